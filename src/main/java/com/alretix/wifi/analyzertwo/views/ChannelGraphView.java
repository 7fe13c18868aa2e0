package com.alretix.wifi.analyzertwo.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.alretix.wifi.analyzertwo.AliasStore;
import com.alretix.wifi.analyzertwo.AndroidVersion;
import com.alretix.wifi.analyzertwo.AnimationResourceIds;
import com.alretix.wifi.analyzertwo.ColorResourceIds;
import com.alretix.wifi.analyzertwo.DimensionResourceIds;
import com.alretix.wifi.analyzertwo.DrawableRes;
import com.alretix.wifi.analyzertwo.IdRes;
import com.alretix.wifi.analyzertwo.IntegerRes;
import com.alretix.wifi.analyzertwo.LayoutIds;
import com.alretix.wifi.analyzertwo.ScanResult;
import com.alretix.wifi.analyzertwo.StringIds;
import com.alretix.wifi.analyzertwo.WifiChannels;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Channel graph screen: one graph per band (2.4 GHz or 5 GHz), a thumbnail of the whole 5 GHz
 * range with a draggable scroll window, and a band icon that fades in and out. The chosen band is
 * kept in shared preferences under "5g_band".
 */
public class ChannelGraphView extends BaseFragment {
  public static final int TYPE = 1;
  public static final boolean SNAPSHOT_SUPPORTED = true;
  /**
   * Bundle keys for the highlighted network; both SSID and BSSID must match for an entry to count
   * as highlighted.
   */
  private static final String highlightSsidKey = ChannelGraphView.class.getSimpleName() + "-hl_ssid";
  private static final String highlightBssidKey = ChannelGraphView.class.getSimpleName() + "-hl_bssid";
  public static final boolean VIEW_IMAGE_SUPPORTED = true;

  String highlightSsid;

  String highlightBssid;

  Dialog dialog;

  private SharedPreferences prefs;
  private View rootView;
  private View twoFourGView;
  private View fiveGView;
  private View thumbnailFrame;
  ChannelGraphView$GraphView graph5g;
  private ChannelGraphView$GraphView graph24g;
  ChannelGraphView$GraphView thumbnailGraph;
  private ChannelGraphView$ScrollWindow scrollWindow;
  private ImageView bandIcon;

  private final DisplayMetrics displayMetrics = new DisplayMetrics();
  private int edgePadding;
  private String fillKey;
  private String openIndicatorKey;

  private int spectrumWidth = 94;
  private List scanResults = Collections.emptyList();

  /**
   * Set from outside before the context menu opens; onCreateContextMenu hit-tests this x position
   * on the graph.
   */
  int contextPosition = -1;

  private View.OnTouchListener touchListener = new GraphTouchListener(this);
  private View.OnLongClickListener longClickListener = new GraphLongClickListener(this);
  private View contextView = null;
  private ArrayList contextResults = null;
  private boolean viewportSet = false;

  /**
   * Centre frequency of the 5 GHz view, or -1 while no position has been chosen yet; layoutGraphs
   * centres on it once it is set.
   */
  int highlightX = -1;

  private View.OnClickListener clickListener = new GraphClickListener(this);

  private IndexCallback scrollCallback = new GraphPositionListener(this);
  private Animation fadeOutAnimation;
  private Animation fadeInAnimation;
  private Handler handler = new Handler();
  /**
   * Read from resources on first use only; -1 means not yet loaded.
   */
  private int bandHeight = -1;
  private Runnable hideBandTask = new GraphRefreshTask(this);
  private Comparator resultOrder = new NetworkStrengthComparator(this);

  GraphHost host;

  public ChannelGraphView() {
    setHasOptionsMenu(true);
  }

  /**
   * Read from preferences on every call, so a band change saved by save5GBand takes effect right
   * away.
   */
  final boolean is5GBand() {
    return host.getSharedPreferences().getBoolean("5g_band", false);
  }

  private boolean hasSeen5G() {
    return host.getSharedPreferences().getBoolean("5g_has_bee_seen", false);
  }

  private void loadFadeAnimations() {
    if (fadeInAnimation == null) {
      fadeInAnimation = AnimationUtils.loadAnimation(host.getContext(), AnimationResourceIds.fade_in_slow);
    }
    if (fadeOutAnimation == null) {
      fadeOutAnimation = AnimationUtils.loadAnimation(host.getContext(), AnimationResourceIds.fade_out_slow);
    }
  }

  /**
   * Only acts when the icon is hidden. While it shows, the graph of the current band is clipped by
   * the icon height so dB labels under the icon are skipped.
   */
  private void showBand() {
    if (bandIcon.getVisibility() != 0) {
      loadFadeAnimations();
      bandIcon.startAnimation(fadeInAnimation);
      bandIcon.setVisibility(0);
      if (bandHeight == -1) {
        bandHeight = getResources().getDimensionPixelSize(DimensionResourceIds.channelgraph_bandview_height);
      }

      (is5GBand() ? graph5g : graph24g).setClipTop(bandHeight);
    }
  }

  /**
   * The reverse of showBand: removes the clip so all dB labels draw again.
   */
  final void hideBand() {
    if (bandIcon.getVisibility() != View.GONE) {
      loadFadeAnimations();
      bandIcon.startAnimation(fadeOutAnimation);
      bandIcon.setVisibility(View.GONE);
      (is5GBand() ? graph5g : graph24g).setClipTop(0);
    }
  }

  private void hideBandSoon() {
    scheduleBandHide(false);
  }

  /**
   * With no thumbnail above it, the 5 GHz graph gets the same top padding as the 2.4 GHz graph.
   */
  private void hideThumbnail() {
    if (thumbnailFrame.getVisibility() != View.GONE) {
      graph5g.setPadding(0, edgePadding, edgePadding, 0);
      thumbnailFrame.setVisibility(View.GONE);
    }
  }

  /**
   * The 5 GHz graph drops its top padding here because the thumbnail frame sits above it.
   */
  private void showThumbnail() {
    if (thumbnailFrame.getVisibility() != View.VISIBLE) {
      graph5g.setPadding(0, 0, edgePadding, 0);
      loadFadeAnimations();
      thumbnailFrame.startAnimation(fadeInAnimation);
      thumbnailFrame.setVisibility(View.VISIBLE);
    }
  }

  private void applyDisplayConfig() {
    updateSpectrumWidth(this.getResources().getConfiguration());
  }

  /**
   * Exceptions from cancel are swallowed, because this also runs from onPause when the dialog may
   * already be gone.
   */
  final void dismissDialog() {
    if (dialog != null) {
      try {
        dialog.cancel();
      } catch (RuntimeException re) {
      }
    }
  }

  private boolean isFillEnabled() {
    return prefs.getBoolean(fillKey, true);
  }

  private boolean isOpenIndicatorEnabled() {
    return prefs.getBoolean(openIndicatorKey, false);
  }

  /**
   * Shown when a tap hits more than one network. Alias mode uses choice mode 0 (none). Highlight
   * mode uses 1 (single) and pre-checks the entry that is already highlighted.
   */
  private Dialog buildHighlightDialog(final List results, HighlightMode mode) {

    android.support.v4.app.class_ activity = getActivity();

    ListView listView = new ListView(activity);
    listView.setCacheColorHint(0);

    // On SDK levels below 9 the list gets an explicit background colour.
    if (AndroidVersion.sdkInt < 9) {
      listView.setBackgroundColor(getResources().getColor(ColorResourceIds.dialogContentBackground));
    }

    int oClass = mode == HighlightMode.Alias ? 0 : 1;
    listView.setChoiceMode(oClass);

    ChannelGraphAdapter adapter = new ChannelGraphAdapter(this, results, mode == HighlightMode.Highlight);
    listView.setAdapter(adapter);
    listView.setOnItemClickListener(new ItemClickHandler(this, results, mode));

    int titleId;
    if (mode == HighlightMode.Highlight) {
      titleId = StringIds.titleHighlight;
      if (highlightSsid != null && highlightBssid != null) {
        for (int i = 0; i < results.size(); i++) {
          ScanResult entry = (ScanResult)results.get(i);
          if (entry.ssid.equals(highlightSsid) && entry.bssid.equals(highlightBssid)) {
            listView.setItemChecked(i, true);
          }
        }
      }
    } else {
      titleId = StringIds.setAlias;
    }

    final AlertDialog.Builder oBuilder = new AlertDialog.Builder(activity).setTitle(titleId).setView(listView).setOnCancelListener(new CancelDialogListener(this));

    if (mode == HighlightMode.Highlight) {
      DialogInterface.OnClickListener clickListener = new DialogClickListener(this, mode);
      oBuilder.setNegativeButton(StringIds.buttonCancelHighlight, clickListener);
    }

    return oBuilder.create();
  }

  /**
   * Makes a per-entry copy so the 5 GHz graph can change levels and frequencies during animation
   * without touching the list the thumbnail gets. Returns null for null input.
   */
  private List copyEntries(List entries) {
    if (entries != null) {
      ArrayList copy = new ArrayList(entries.size());
      Iterator oIterator = entries.iterator();

      while (oIterator.hasNext()) {
        ColoredScanResult entry = (ColoredScanResult)oIterator.next();
        ColoredScanResult newEntry = new ColoredScanResult(entry);
        copy.add(newEntry);
      }

      return copy;
    } else {
      return null;
    }
  }

  static void applySelection(ChannelGraphView view, List results, HighlightMode mode) {
    view.applyContextAction(results, mode);
  }

  /**
   * Only the 2.4 GHz graph gets data here; the thumbnail and viewport stay as they are.
   */
  private void pushToGraphs(List entries, boolean isThisNetworkLive, String ssid, String bssid, boolean showFill, boolean showSsid, boolean markUnknown, GraphHost host) {
    this.graph24g.setData(entries, isThisNetworkLive, ssid, bssid, showFill, showSsid, markUnknown, host);
  }

  /**
   * Starts from the span resource. In landscape (orientation 2) it scales by width/height and
   * rounds up to an even number. Example: base 94 at aspect 1.6 gives round(150.4) = 150, which is
   * already even.
   */
  private void updateSpectrumWidth(Configuration configuration) {
    this.spectrumWidth = this.getResources().getInteger(IntegerRes.channelgraph_maingraph_spectrum_width_5g);
    if (configuration.orientation == 2) {
      Display display = this.getActivity().getWindowManager().getDefaultDisplay();
      float aspectRatio = (float)display.getWidth() / display.getHeight();
      if (aspectRatio > 1.0F) {
        this.spectrumWidth = Math.round(aspectRatio * this.spectrumWidth);
        if (this.spectrumWidth % 2 != 0) {
          this.spectrumWidth++;
        }
      }
    }

  }

  /**
   * Removes non-highlighted entries in place, going backwards so removals don't shift indexes
   * still to be checked. Here the `highlighted` flag marks 5 GHz entries, not the user highlight.
   */
  private void keepFiveGOnly(List entries) {
    if (entries != null) {
      for (int index = entries.size() - 1; index >= 0; index--) {
        ColoredScanResult entry = (ColoredScanResult)entries.get(index);
        if (!entry.highlighted) {
          entries.remove(index);
        }
      }
    }
  }

  /**
   * With exactly one network, acts at once. Highlight toggles: picking the network that is already
   * highlighted clears it. With several networks, shows a picker dialog, but only while an
   * activity is attached. An empty list does nothing.
   */
  private void applyContextAction(List results, HighlightMode mode) {
    if (results.size() == 1) {
      String bssid = ((ScanResult)results.get(0)).bssid;
      String ssid = ((ScanResult)results.get(0)).ssid;
      switch(mode) {
        case Highlight:
          if (highlightSsid != null && highlightBssid != null && highlightSsid.equals(ssid) && highlightBssid.equals(bssid)) {
            highlightSsid = null;
            highlightBssid = null;
            break;
          }
          highlightBssid = bssid;
          highlightSsid = ssid;
          break;
        case Alias:
          AliasStore.setAlias(getActivityContext(), bssid);
          break;
        default:
          break;
      }

      if (isReady()) {
        updateContent();
      }
    } else if (results.size() > 0 && getActivity() != null) {
      dialog = buildHighlightDialog(results, mode);
      dialog.show();
    }

  }

  /**
   * The main graph gets a copy because setData may keep the list and animate it. The thumbnail
   * gets the originals, or has its data cleared while it is hidden.
   */
  private void updateGraphs(List entries, boolean isThisNetworkLive, String ssid, String bssid, boolean showFill, boolean showSsid, boolean markUnknown, GraphHost host) {
    this.graph5g.setData(this.copyEntries(entries), isThisNetworkLive, ssid, bssid, showFill, showSsid, markUnknown, host);
    if (entries != null) {
      this.layoutGraphs(entries);
    }

    if (this.thumbnailFrame.getVisibility() == View.VISIBLE) {
      this.thumbnailGraph.setData(entries, false, this.highlightSsid, this.highlightBssid, showFill, false, false, host);
    } else {
      this.thumbnailGraph.clearData();
    }
  }

  /**
   * On the first call, sets the thumbnail range to [minX, maxX]. After that it only grows the
   * range, never shrinks it. Returns whether the range changed. Example: range 5000..5200, request
   * 4990..5100 gives 4990..5200.
   */
  private boolean adjustViewport(int minX, int maxX) {
    boolean isChanged = true;
    if (!this.viewportSet) {
      this.thumbnailGraph.setMinFreq(minX);
      this.thumbnailGraph.setSpan(maxX - minX);
      this.viewportSet = true;
    } else {
      int bandMinX = this.thumbnailGraph.getMinFreq();
      int bandMaxX = this.thumbnailGraph.getSpan() + bandMinX;
      boolean grewLeft = false;
      if (minX < bandMinX) {
        grewLeft = true;
      } else {
        minX = bandMinX;
      }

      if (maxX <= bandMaxX) {
        isChanged = grewLeft;
        maxX = bandMaxX;
      }

      if (isChanged) {
        this.thumbnailGraph.setMinFreq(minX);
        this.thumbnailGraph.setSpan(maxX - minX);
      }
    }

    return isChanged;
  }

  /**
   * The opposite of keepFiveGOnly: drops flagged (5 GHz) entries in place, going backwards.
   */
  private void removeFiveG(List entries) {
    if (entries != null) {
      for (int index = entries.size() - 1; index >= 0; index--) {
        ColoredScanResult entry = (ColoredScanResult)entries.get(index);
        if (entry.highlighted) {
          entries.remove(index);
        }
      }
    }
  }

  /**
   * Shrinks the thumbnail range to fit inside [minX, maxX] and returns whether it changed. A range
   * that is already inside is kept.
   */
  private boolean fitViewport(int minX, int maxX) {
    boolean isChanged = false;
    int bandMinX = thumbnailGraph.getMinFreq();
    int bandMaxX = bandMinX + thumbnailGraph.getSpan();
    if (bandMinX < minX) {
      isChanged = true;
    } else {
      minX = bandMinX;
    }

    if (bandMaxX <= maxX) {
      maxX = bandMaxX;
    } else {
      isChanged = true;
    }

    if (isChanged) {
      thumbnailGraph.setMinFreq(minX);
      thumbnailGraph.setSpan(maxX - minX);
    }

    return isChanged;
  }

  /**
   * freeSpace is zero or negative when the networks fit. Moving minX left by half the free space
   * centres them; the result is never below the graph minimum.
   */
  private void scrollToCenter(int minX, int freeSpace) {
    int offset = -freeSpace / 2;
    int newMinX = Math.max(minX - offset, graph5g.getMinX());
    graph5g.setMinFreq(newMinX);
    highlightX = graph5g.getCenter();
  }

  /**
   * The first time a flagged (5 GHz) entry shows up, records that 5 GHz has been seen, shows the
   * band icon for the longer time, and shows a toast. After that only the chosen band's entries
   * are sent on. Called with null from onResume to refresh without new data.
   */
  private void onScanUpdate(List entries) {

    if (entries != null && !hasSeen5G()) {
      Iterator iterator = entries.iterator();

      while (iterator.hasNext()) {
        ColoredScanResult entry = (ColoredScanResult)iterator.next();
        if (entry.highlighted) {
          save5GSeen(true);
          scheduleBandHide(true);
          Toast.makeText(host.getContext(), StringIds.toast5GAvailable, Toast.LENGTH_LONG).show();
          break;
        }
      }
    }
    boolean fillCurves = this.isFillEnabled();
    boolean showOpenIndicator = this.isOpenIndicatorEnabled();
    if (this.is5GBand()) {
      this.keepFiveGOnly(entries);
      this.updateGraphs(entries, true, this.highlightSsid, this.highlightBssid, fillCurves, true, showOpenIndicator, this.host);
    } else {
      this.removeFiveG(entries);
      this.pushToGraphs(entries, true, this.highlightSsid, this.highlightBssid, fillCurves, true, showOpenIndicator, this.host);
    }

  }

  /**
   * Lays out the 5 GHz view. If the networks fit in the span, it centres them. Otherwise it shows
   * the thumbnail and a scroll window over the whole band. Once the user has scrolled (highlightX
   * set), that position is kept unless a span change lets everything fit again.
   */
  private void layoutGraphs(List entries) {
    int previousSpan = this.graph5g.getSpan();
    this.graph5g.setSpan(this.spectrumWidth);
    int currentSpan = this.graph5g.getSpan();
    if (!entries.isEmpty()) {
      this.graph5g.setCollapsed(false);
      int halfItem = this.graph5g.getItemWidth() / 2;

      // After sorting, the first and last entries give the frequency range covered by networks;
      // this relies on resultOrder ordering by frequency.
      Collections.sort(entries, this.resultOrder);
      ColoredScanResult firstEntry = (ColoredScanResult)entries.get(0);
      ColoredScanResult lastEntry = (ColoredScanResult)entries.get(entries.size() - 1);
      int scanMinX = Math.max(firstEntry.scanResult.frequency - halfItem, this.graph5g.getMinX());
      int scanMaxX = Math.min(lastEntry.scanResult.frequency + halfItem, this.graph5g.getMaxX());
      // Positive means the networks are wider than the visible span and scrolling is needed.
      int remaining = scanMaxX - scanMinX - currentSpan;
      if (this.highlightX == -1) {
        if (remaining <= 0) {
          this.scrollToCenter(scanMinX, remaining);
        } else {
          this.graph5g.setMinFreq(scanMinX);
          this.showThumbnail();
          this.adjustViewport(scanMinX, scanMaxX);
          this.scrollWindow.setRange(this.thumbnailGraph.getSpan(), currentSpan, 0);
        }
      } else {
        int viewMinX = Math.max(this.highlightX - currentSpan / 2, this.graph5g.getMinX());
        int viewMaxX = viewMinX + currentSpan;
        int viewportOutsideScanResults = Math.min(scanMinX, viewMinX);
        int scanResultOutsideViewport = Math.max(scanMaxX, viewMaxX);
        // Both bounds unchanged means the current view already holds every network.
        if (viewportOutsideScanResults >= viewMinX && scanResultOutsideViewport <= viewMaxX) {
          if (previousSpan != currentSpan) {
            this.hideThumbnail();
            this.scrollToCenter(scanMinX, remaining);
          }
        } else {
          this.showThumbnail();
          boolean updateWindow = this.adjustViewport(viewportOutsideScanResults, scanResultOutsideViewport);
          if (previousSpan != currentSpan) {
            // The range a window can move through while keeping the outer networks' centres inside
            // half a span.
            int fitMinX = Math.max(this.graph5g.getMinX(), scanMinX + halfItem - currentSpan / 2);
            int fitMaxX = Math.min(this.graph5g.getMaxX(), scanMaxX - halfItem + currentSpan / 2);
            if (this.fitViewport(fitMinX, fitMaxX) && this.thumbnailGraph.getSpan() <= currentSpan) {
              this.hideThumbnail();
              this.scrollToCenter(scanMinX, remaining);
              updateWindow = false;
            } else {
              updateWindow = true;
            }
          }

          if (updateWindow) {
            // Window offset is measured from the thumbnail start. Example: highlightX 5500, span
            // 100, thumbnail min 5170 gives 5500 - 50 - 5170 = 280.
            int scrollWindowOffset = this.highlightX - currentSpan / 2 - this.thumbnailGraph.getMinFreq();
            this.scrollWindow.setRange(this.thumbnailGraph.getSpan(), currentSpan, scrollWindowOffset);
          }
        }
      }
    }

  }

  private void save5GBand(boolean enabled) {
    this.host.getSharedPreferences().edit().putBoolean("5g_band", enabled).commit();
  }

  private void save5GSeen(boolean seen) {
    this.host.getSharedPreferences().edit().putBoolean("5g_has_bee_seen", seen).commit();
  }

  /**
   * Only when 5 GHz has been seen or is selected: restarts the timer and shows the icon, which
   * then hides after 3 s, or 6 s with longDelay.
   */
  private void scheduleBandHide(boolean longDelay) {
    if (hasSeen5G() || is5GBand()) {
      handler.removeCallbacks(hideBandTask);
      showBand();
      handler.postDelayed(hideBandTask, (longDelay ? 2 : 1) * 3000L);
    }
  }

  /**
   * Wraps each scan result with its colour. An empty input gives the shared immutable empty list,
   * which the later in-place removals never change since there is nothing to remove.
   */
  @Override
  public void updateContent() {
    List entries;
    if (this.scanResults.isEmpty()) {
      entries = Collections.emptyList();
    } else {
      ArrayList allEntries = new ArrayList(this.scanResults.size());
      Iterator iterator = this.scanResults.iterator();

      while (iterator.hasNext()) {
        ScanResult scanResult = (ScanResult)iterator.next();
        allEntries.add(new ColoredScanResult(scanResult, this.host.getColorManager().colorFor(scanResult)));
      }
      entries = allEntries;
    }

    this.onScanUpdate(entries);
  }

  /**
   * Renders the current band's graph onto a dark background; returns null if the view has not been
   * created.
   */
  @Override
  public Bitmap getSnapshot() {
    ChannelGraphView$GraphView targetGraph = is5GBand() ? graph5g : graph24g;
    Bitmap bitmap = null;
    if (targetGraph != null) {
      bitmap = createBitmap(targetGraph.getWidth(), targetGraph.getHeight());
      Canvas canvas = new Canvas(bitmap);
      canvas.drawColor(host.getContext().getResources().getColor(android.R.color.background_dark));
      targetGraph.onDraw(canvas);
    }

    return bitmap;
  }

  @Override
  public void onPreviewHidden() {
    hideBandSoon();
  }

  /**
   * Clears all three graphs so the next update sets data directly rather than animating from the
   * old state.
   */
  @Override
  public void onPreviewShown() {
    graph24g.clearData();
    graph5g.clearData();
    thumbnailGraph.clearData();
    updateContent();
  }

  public void showFiveG() {
    showFiveG(false);
  }

  public void show24G() {
    show24G(false);
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    fillKey = getString(StringIds.keyChannelGraphFill);
    openIndicatorKey = getString(StringIds.keyShowOpenNetworkIndicator);
    // 5 dp in pixels (unit 1 is dip).
    edgePadding = Math.round(TypedValue.applyDimension(1, 5.0F, displayMetrics));
    host = ((HostProvider)activity).getHost();
    prefs = host.getSharedPreferences();
    applyDisplayConfig();
  }

  @Override
  public void updateMenu(Menu menu) {
    menu.findItem(IdRes.opt_sort_rating).setVisible(false);
    menu.findItem(IdRes.opt_sort_list).setVisible(false);
    menu.findItem(IdRes.opt_set_my_AP).setVisible(false);
    menu.findItem(IdRes.opt_filter).setVisible(false);
    menu.findItem(IdRes.opt_select_AP).setVisible(false);
    menu.findItem(IdRes.opt_snapshot_take).setVisible(!this.scanResults.isEmpty());
  }

  @Override
  public void onScanResultsUpdated(ArrayList results) {
    this.scanResults = results;
    this.updateContent();
  }

  /**
   * Returns false only for a point inside the visible thumbnail frame, so touches there go to the
   * scroll window.
   */
  @Override
  public boolean hitTest(float x, float y) {
    boolean outsideThumbnail = true;
    if (thumbnailFrame.getVisibility() != View.GONE) {
      Rect bounds = new Rect();
      getAbsoluteBounds(this.thumbnailFrame, bounds);
      if (!(x < bounds.left) && !(x >= bounds.right) && !(y < bounds.top) && !(y >= bounds.bottom)) {
        outsideThumbnail = false;
      }
    }

    return outsideThumbnail;
  }

  public void show24G(boolean animate) {
    this.save5GBand(false);
    this.bandIcon.setImageResource(DrawableRes.ic_graph_2_4g);
    this.twoFourGView.clearAnimation();
    this.fiveGView.clearAnimation();
    this.fiveGView.setVisibility(View.GONE);
    if (animate) {
      this.loadFadeAnimations();
      this.twoFourGView.startAnimation(this.fadeInAnimation);
    }

    this.twoFourGView.setVisibility(View.VISIBLE);
    this.updateContent();
  }

  @Override
  public boolean onContextItemSelected(MenuItem item) {
    boolean handled;
    if (contextView != null && contextResults != null) {
      switch(item.getItemId()) {
        case 102:
          applyContextAction(contextResults, HighlightMode.Highlight);
          break;
        case 103:
          applyContextAction(contextResults, HighlightMode.Alias);
          break;
        default:
          break;
      }

      contextView = null;
      contextResults = null;
      handled = true;
    } else {
      handled = false;
    }

    return handled;
  }

  @Override
  public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
    this.rootView = inflater.inflate(LayoutIds.channel_graph, null);
    this.twoFourGView = this.rootView.findViewById(IdRes.view_2_4g);
    this.fiveGView = this.rootView.findViewById(IdRes.view_5g);
    this.graph24g = (ChannelGraphView$GraphView)this.rootView.findViewById(IdRes.main_graph_2_4g);
    this.graph5g = (ChannelGraphView$GraphView)this.rootView.findViewById(IdRes.main_graph_5g);
    this.thumbnailFrame = this.rootView.findViewById(IdRes.thumbnail_frame);
    this.thumbnailGraph = (ChannelGraphView$GraphView)this.rootView.findViewById(IdRes.thumbnail_graph);
    this.scrollWindow = (ChannelGraphView$ScrollWindow)this.rootView.findViewById(IdRes.scroll_window);
    this.bandIcon = (ImageView)this.rootView.findViewById(IdRes.band);
    this.bandIcon.setOnClickListener(clickListener);
    this.graph24g.setPadding(0, this.edgePadding, this.edgePadding, 0);
    this.graph24g.setOnTouchListener(touchListener);
    this.graph24g.setOnLongClickListener(longClickListener);
    // Item widths in MHz per band: 22 for 2.4 GHz and 20 for 5 GHz.
    this.graph24g.setChannels(WifiChannels.CHANNELS_2_4GHZ, 22);
    this.graph24g.setRenderer(this.host.getGraphRenderer());
    this.registerForContextMenu(this.graph24g);
    this.graph5g.setOnTouchListener(touchListener);
    this.graph5g.setOnLongClickListener(longClickListener);
    this.graph5g.setChannels(WifiChannels.CHANNELS_5GHZ, 20);
    this.graph5g.setRenderer(this.host.getGraphRenderer());
    this.registerForContextMenu(this.graph5g);
    this.thumbnailGraph.setChannels(WifiChannels.CHANNELS_5GHZ, 20);
    this.thumbnailGraph.setShowLegend(false);
    this.thumbnailGraph.setBackgroundColor(0);
    this.thumbnailGraph.setShowGrid(true);
    // -7829368 is opaque gray (0xFF888888).
    this.thumbnailGraph.setBorderColor(-7829368);
    this.scrollWindow.setListener(this.scrollCallback);
    // The thumbnail starts hidden; layoutGraphs shows it only when networks spread past the
    // visible span.
    this.hideThumbnail();
    if (this.is5GBand()) {
      this.showFiveG();
    } else {
      this.show24G();
    }

    return this.rootView;
  }

  @Override
  public void onSaveState(Bundle state) {
    if (this.highlightBssid != null) {
      state.putString(highlightBssidKey, this.highlightBssid);
    }

    if (this.highlightSsid != null) {
      state.putString(highlightSsidKey, this.highlightSsid);
    }

  }

  public void showFiveG(boolean animate) {
    this.save5GBand(true);
    this.bandIcon.setImageResource(DrawableRes.ic_graph_5g);
    this.fiveGView.clearAnimation();
    this.twoFourGView.clearAnimation();
    this.twoFourGView.setVisibility(View.GONE);
    if (animate) {
      this.loadFadeAnimations();
      this.fiveGView.startAnimation(this.fadeInAnimation);
      this.fiveGView.setVisibility(View.VISIBLE);
    }

    this.fiveGView.setVisibility(View.VISIBLE);
    // The window and the thumbnail line up with the 5 GHz plot area, so the window maps onto the
    // same frequency scale.
    this.scrollWindow.setPadding(this.graph5g.getLeftInset() + 1, 0, this.graph5g.getPaddingRight(), 0);
    this.thumbnailGraph.setPadding(this.graph5g.getLeftInset(), 0, this.graph5g.getPaddingRight(), this.thumbnailGraph.getPaddingBottom());
    // Before any viewport exists, the graph collapses its channel labels into an ellipsis.
    if (!this.viewportSet) {
      this.hideThumbnail();
      this.graph5g.setCollapsed(true);
    }

    this.updateContent();
  }

  @Override
  public void onRestoreState(Bundle state) {
    this.highlightBssid = state.getString(highlightBssidKey);
    this.highlightSsid = state.getString(highlightSsidKey);
  }

  @Override
  public void onConfigurationChanged(Configuration configuration) {
    super.onConfigurationChanged(configuration);
    this.updateSpectrumWidth(configuration);
    this.updateContent();
  }

  @Override
  public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo info) {
    // The hit list is kept so the menu action runs on the same networks even if data changes while
    // the menu is open.
    contextView = view;
    contextResults = ((ChannelGraphView$GraphView)view).hitTest(contextPosition);

    String headerTitle;
    boolean highlighted;
    if (contextResults.size() == 1) {
      ScanResult entry = (ScanResult)contextResults.get(0);
      highlighted = (highlightSsid != null && highlightBssid != null && highlightSsid.equals(entry.ssid) && highlightBssid.equals(entry.bssid));
      headerTitle = getString(StringIds.formatSSID_BSSID, new Object[]{host.getPreferenceOrDefault(entry.ssid, entry.bssid), entry.bssid});
    } else {
      // For several networks the header is asterisks, one per network up to 10.
      char[] headerChars = new char[Math.min(10, contextResults.size())];
      Arrays.fill(headerChars, '*');
      headerTitle = new String(headerChars);
      highlighted = false;
    }

    menu.setHeaderTitle(headerTitle);
    // Item ids 102 and 103 match the cases in onContextItemSelected.
    menu.add(0, 102, 0, highlighted ? StringIds.buttonCancelHighlight : StringIds.titleHighlight);
    menu.add(0, 103, 0, StringIds.contextAlias);
  }

  @Override
  public void onLowMemory() {
    super.onLowMemory();
    this.graph24g.releaseBitmap();
    this.graph5g.releaseBitmap();
    this.thumbnailGraph.releaseBitmap();
  }

  @Override
  public void onResume() {
    super.onResume();
    // A null list leaves the graph data unchanged but still updates the options.
    this.onScanUpdate((List)null);
    this.hideBandSoon();
  }

  @Override
  public void onPause() {
    super.onPause();
    // The views are cleared and pending animation and band-hide work is cancelled, so nothing runs
    // while paused.
    this.scanResults = Collections.emptyList();
    this.graph24g.clearAll();
    this.graph5g.clearAll();
    this.thumbnailGraph.clearAll();
    this.dismissDialog();
    this.handler.removeCallbacks(this.hideBandTask);
  }
}
