/*
 * Shows Wi-Fi scan results as one colored parabola per network on a channel-frequency axis, in a
 * fragment that switches between a 2.4 GHz graph and a 5 GHz graph by a stored boolean preference.
 * Results arrive through onScanResultsUpdated, updateContent pairs each with a host color, and
 * onScanUpdate filters them by their highlighted flag. From there, either graph24g takes them
 * directly, or layoutGraphs positions the 5 GHz window and, when results overflow it, shows a
 * thumbnail graph with a draggable ScrollWindow. GraphView caches its static frame and animates
 * level changes. onAttach must run before createView, which reads host and edgePadding.
 */
package com.alretix.wifi.analyzertwo.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.alretix.wifi.analyzertwo.AliasStore;
import com.alretix.wifi.analyzertwo.AnimationResourceIds;
import com.alretix.wifi.analyzertwo.ChannelEntry;
import com.alretix.wifi.analyzertwo.ColorResourceIds;
import com.alretix.wifi.analyzertwo.DimensionResourceIds;
import com.alretix.wifi.analyzertwo.DrawableRes;
import com.alretix.wifi.analyzertwo.IdRes;
import com.alretix.wifi.analyzertwo.IntegerRes;
import com.alretix.wifi.analyzertwo.LayoutIds;
import com.alretix.wifi.analyzertwo.ScanResult;
import com.alretix.wifi.analyzertwo.ScanResultAdapter;
import com.alretix.wifi.analyzertwo.ScanResultUtils;
import com.alretix.wifi.analyzertwo.SecurityInfo;
import com.alretix.wifi.analyzertwo.StringIds;
import com.alretix.wifi.analyzertwo.WifiChannels;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Graph state lives partly in fields (the highlight pair, highlightX, viewportSet) and partly in
 * shared preferences (the band choice and the seen flag). The highlight survives recreation
 * through onSaveState and onRestoreState, while the band choice persists across sessions.
 */
public class ChannelGraphView extends BaseFragment {
  public static final int TYPE = 1;
  public static final boolean SNAPSHOT_SUPPORTED = true;
  /**
   * Bundle keys for the highlight pair are prefixed with the simple class name; onSaveState writes
   * them only when non-null, and onRestoreState reads them back as null when absent.
   */
  private static final String highlightSsidKey = ChannelGraphView.class.getSimpleName() + "-hl_ssid";
  private static final String highlightBssidKey = ChannelGraphView.class.getSimpleName() + "-hl_bssid";
  public static final boolean VIEW_IMAGE_SUPPORTED = true;

  /**
   * Identifies the highlighted network together with highlightBssid; every check in this class
   * needs both non-null and both matching, so the same SSID under another BSSID is not
   * highlighted.
   */
  String highlightSsid;

  String highlightBssid;

  /**
   * Holds the most recent picker dialog from applyContextAction so dismissDialog can cancel it on
   * pause.
   */
  Dialog dialog;

  private SharedPreferences prefs;
  private View rootView;
  private View twoFourGView;
  private View fiveGView;
  private View thumbnailFrame;
  GraphView graph5g;
  private GraphView graph24g;
  GraphView thumbnailGraph;
  private ScrollWindow scrollWindow;
  private ImageView bandIcon;

  private final DisplayMetrics displayMetrics = new DisplayMetrics();
  private int edgePadding;
  private String fillKey;
  private String openIndicatorKey;

  /**
   * Width of the 5 GHz main graph's visible window in frequency units; the 94 here is replaced by
   * updateSpectrumWidth during onAttach.
   */
  private int spectrumWidth = 94;
  /**
   * Latest results from onScanResultsUpdated, stored by reference; reset to an empty list in
   * onPause so a resumed view starts without old data.
   */
  private List scanResults = Collections.emptyList();

  /**
   * x coordinate that onCreateContextMenu passes to GraphView.hitTest; starts at -1.
   */
  int contextPosition = -1;

  private View.OnTouchListener touchListener = new GraphTouchListener(this);
  private View.OnLongClickListener longClickListener = new GraphLongClickListener(this);
  private View contextView = null;
  /**
   * Networks under the long-press point, set in onCreateContextMenu and cleared by
   * onContextItemSelected after any item is handled.
   */
  private ArrayList contextResults = null;
  /**
   * False until adjustViewport first sets the thumbnail's frequency range; after that
   * adjustViewport only widens it, and showFiveG keeps graph5g collapsed while this is false.
   */
  private boolean viewportSet = false;

  /**
   * Center frequency of the 5 GHz main window, written by scrollToCenter; -1 tells layoutGraphs
   * that no position has been chosen, so it places the window from the results alone.
   */
  int highlightX = -1;

  private View.OnClickListener clickListener = new GraphClickListener(this);

  private IndexCallback scrollCallback = new GraphPositionListener(this);
  private Animation fadeOutAnimation;
  private Animation fadeInAnimation;
  private Handler handler = new Handler();
  /**
   * Pixel height reserved at the top of the active graph while the band icon shows; -1 until
   * loaded from resources on first use.
   */
  private int bandHeight = -1;
  private Runnable hideBandTask = new HideBandTask(this);
  /**
   * layoutGraphs takes the first and last entry after this sort as the lowest and highest
   * frequency.
   */
  private Comparator resultOrder = new EntryFrequencyComparator(this);

  GraphHost host;

  public ChannelGraphView() {
    setHasOptionsMenu(true);
  }

  /**
   * The band choice persists under 5g_band; an absent key means the 2.4 GHz graph.
   */
  final boolean is5GBand() {
    return host.getSharedPreferences().getBoolean("5g_band", false);
  }

  /**
   * The key spelling must match the one in save5GSeen exactly, or the seen flag would always read
   * false.
   */
  private boolean hasSeen5G() {
    return host.getSharedPreferences().getBoolean("5g_has_bee_seen", false);
  }

  /**
   * Each animation is loaded once and then reused by every show and hide call.
   */
  private void loadFadeAnimations() {
    if (fadeInAnimation == null) {
      fadeInAnimation = AnimationUtils.loadAnimation(host.getContext(), AnimationResourceIds.fade_in_slow);
    }
    if (fadeOutAnimation == null) {
      fadeOutAnimation = AnimationUtils.loadAnimation(host.getContext(), AnimationResourceIds.fade_out_slow);
    }
  }

  /**
   * Visibility 0 is View.VISIBLE, so calls while already shown do nothing. The clip height set on
   * the active graph makes drawGridLines skip dB labels that would sit under the icon.
   */
  private void showBand() {
    if (bandIcon.getVisibility() != 0) {
      loadFadeAnimations();
      bandIcon.startAnimation(fadeInAnimation);
      bandIcon.setVisibility(View.VISIBLE);
      if (bandHeight == -1) {
        bandHeight = getResources().getDimensionPixelSize(DimensionResourceIds.channelgraph_bandview_height);
      }

      (is5GBand() ? graph5g : graph24g).setClipTop(bandHeight);
    }
  }

  /**
   * Resetting clipTop to 0 lets the active graph draw all its dB labels again.
   */
  final void hideBand() {
    if (bandIcon.getVisibility() != View.GONE) {
      loadFadeAnimations();
      bandIcon.startAnimation(fadeOutAnimation);
      bandIcon.setVisibility(View.GONE);
      (is5GBand() ? graph5g : graph24g).setClipTop(0);
    }
  }

  /**
   * Short delay: the icon hides after 3000 ms, provided scheduleBandHide's condition holds.
   */
  private void hideBandSoon() {
    scheduleBandHide(false);
  }

  /**
   * With the thumbnail gone, graph5g takes back the top padding; showThumbnail sets it to 0 again.
   */
  private void hideThumbnail() {
    if (thumbnailFrame.getVisibility() != View.GONE) {
      graph5g.setPadding(0, edgePadding, edgePadding, 0);
      thumbnailFrame.setVisibility(View.GONE);
    }
  }

  /**
   * Fades in only when not already visible, so scans that keep the thumbnail shown do not restart
   * the animation.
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
   * Any RuntimeException from cancel is swallowed, so onPause carries on regardless.
   */
  final void dismissDialog() {
    if (dialog != null) {
      try {
        dialog.cancel();
      } catch (RuntimeException re) {
      }
    }
  }

  /**
   * Curve fill defaults to on when the preference is absent.
   */
  private boolean isFillEnabled() {
    return prefs.getBoolean(fillKey, true);
  }

  /**
   * Defaults to off; passed to GraphView as markUnknown, which appends an asterisk to labels of
   * networks with no parsed encryption.
   */
  private boolean isOpenIndicatorEnabled() {
    return prefs.getBoolean(openIndicatorKey, false);
  }

  /**
   * Builds a dialog listing the several networks found under one long-press point; a click goes to
   * ItemClickHandler with the same mode. Highlight mode adds a cancel-highlight button, while
   * alias mode has no buttons.
   */
  private Dialog buildHighlightDialog(final List results, HighlightMode mode) {

    android.support.v4.app.FragmentActivity activity = getActivity();

    ListView listView = new ListView(activity);
    listView.setCacheColorHint(0);

    // On API levels below 9 the list gets an explicit background color from resources.
    if (Build.VERSION.SDK_INT < 9) {
      listView.setBackgroundColor(getResources().getColor(ColorResourceIds.dialogContentBackground));
    }

    // Choice mode 0 is ListView.CHOICE_MODE_NONE and 1 is CHOICE_MODE_SINGLE, so only highlight
    // mode shows a checked row.
    int oClass = mode == HighlightMode.Alias ? 0 : 1;
    listView.setChoiceMode(oClass);

    ScanResultAdapter adapter = new ScanResultAdapter(activity, results);
    listView.setAdapter(adapter);
    listView.setOnItemClickListener(new ItemClickHandler(this, results, mode));

    int titleId;
    if (mode == HighlightMode.Highlight) {
      titleId = StringIds.titleHighlight;
      // Pre-checks the row matching the current highlight; with either field null no row starts
      // checked.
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
   * Builds a new list of new ColoredScanResult objects through the copying constructor. graph5g's
   * setData clamps levels and diffAndAnimate rewrites them, so those writes land on separate
   * objects from the list that layoutGraphs and thumbnailGraph use. Null in gives null out.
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

  /**
   * Static entry point to the private applyContextAction for code that holds a ChannelGraphView.
   */
  static void applySelection(ChannelGraphView view, List results, HighlightMode mode) {
    view.applyContextAction(results, mode);
  }

  /**
   * Only graph24g receives data here; the 2.4 GHz path has no thumbnail or scrolling.
   */
  private void pushToGraphs(List entries, boolean isThisNetworkLive, String ssid, String bssid, boolean showFill, boolean showSsid, boolean markUnknown, GraphHost host) {
    this.graph24g.setData(entries, isThisNetworkLive, ssid, bssid, showFill, showSsid, markUnknown, host);
  }

  /**
   * Starts from the 5 GHz spectrum width resource. In orientation 2
   * (Configuration.ORIENTATION_LANDSCAPE), it scales by the display's width-to-height ratio and
   * rounds up to an even number, so currentSpan / 2 and getCenter stay exact. Example: 94 on a
   * 1280 by 720 display gives 94 × 1.778 ≈ 167.1, which rounds to 167 and is bumped to 168.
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
   * Removes, in place, every entry whose highlighted flag is false, walking backward so removals
   * do not shift unvisited indices. An empty list has nothing to remove, so the immutable empty
   * list from updateContent passes through.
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
   * One hit acts directly: highlight mode toggles the pair (picking the highlighted network again
   * clears it), and alias mode opens the alias editor for its BSSID; the view then refreshes if
   * still attached. Several hits open a picker dialog if an activity exists. No hits do nothing.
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
          AliasStore.showForBssid(getFragmentManager(), bssid);
          break;
        default:
          break;
      }

      if (isAdded()) {
        updateContent();
      }
    } else if (results.size() > 0 && getActivity() != null) {
      dialog = buildHighlightDialog(results, mode);
      dialog.show();
    }

  }

  /**
   * Gives graph5g a copy and lays out the window from the originals. The thumbnail, while visible,
   * gets the originals without animation, SSID labels or the open marker; a hidden thumbnail is
   * emptied. Null entries skip layout and leave the graphs' data in place.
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
   * Sets the thumbnail range on the first call; later calls only widen it to cover [minX, maxX]
   * and return whether anything changed. Example: a range of 5170 to 5330 and a request of 5150 to
   * 5300 grows only the left edge, giving 5150 to 5330, span 180, and true.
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
   * Opposite of keepFiveGOnly: removes every entry whose highlighted flag is true, backward and in
   * place.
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
   * Narrows the thumbnail range to [minX, maxX] on each side where that is tighter, keeping the
   * current edge otherwise, and returns whether it changed. Example: a range of 5150 to 5330 and a
   * fit of 5160 to 5340 moves only the left edge, giving 5160 to 5330 and true.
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
   * freeSpace is the results' width minus the window span, zero or negative when they fit. Moving
   * the window left by half the unused width centers them, clamped at the graph's lowest
   * frequency. Example: scanMinX 5170 and freeSpace -40 give an offset of 20 and minFreq 5150.
   * highlightX then records the new center.
   */
  private void scrollToCenter(int minX, int freeSpace) {
    int offset = -freeSpace / 2;
    int newMinX = Math.max(minX - offset, graph5g.getMinX());
    graph5g.setMinFreq(newMinX);
    highlightX = graph5g.getCenter();
  }

  /**
   * While the seen flag is off, the first scan with any flagged entry stores the flag, shows the
   * band icon on the long delay and shows a toast. Then, by the stored band, it keeps only flagged
   * entries for graph5g or drops them for graph24g. onResume passes null, which skips the check,
   * keeps the graphs' data and only refreshes display flags.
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
   * Chooses graph5g's visible window. With no position yet, results that fit are centered; wider
   * ones start at their lowest edge, with the thumbnail and scroll window shown. With a position,
   * the window stays around highlightX. Results inside it are re-centered only on a span change.
   * Otherwise the thumbnail covers the union of window and results, and after a span change it may
   * shrink and hide. Empty entries change only the span.
   */
  private void layoutGraphs(List entries) {
    int previousSpan = this.graph5g.getSpan();
    this.graph5g.setSpan(this.spectrumWidth);
    int currentSpan = this.graph5g.getSpan();
    if (!entries.isEmpty()) {
      this.graph5g.setCollapsed(false);
      int halfItem = this.graph5g.getItemWidth() / 2;

      // Sorts the caller's list in place; the thumbnail later receives this same sorted list.
      Collections.sort(entries, this.resultOrder);
      ColoredScanResult firstEntry = (ColoredScanResult)entries.get(0);
      ColoredScanResult lastEntry = (ColoredScanResult)entries.get(entries.size() - 1);
      // Edges include half a curve width and are clamped to the channel table's range. Example:
      // halfItem 10 with entries at 5180 and 5320 gives 5170 and 5330; with a span of 94,
      // remaining is 160 - 94 = 66, so the results overflow.
      int scanMinX = Math.max(firstEntry.scanResult.frequency - halfItem, this.graph5g.getMinX());
      int scanMaxX = Math.min(lastEntry.scanResult.frequency + halfItem, this.graph5g.getMaxX());
      int remaining = scanMaxX - scanMinX - currentSpan;
      if (this.highlightX == -1) {
        // remaining of zero or less means all results fit inside one window.
        if (remaining <= 0) {
          this.scrollToCenter(scanMinX, remaining);
        } else {
          this.graph5g.setMinFreq(scanMinX);
          this.showThumbnail();
          this.adjustViewport(scanMinX, scanMaxX);
          // Offset 0 puts the scroll window at the left end, matching minFreq set to scanMinX.
          this.scrollWindow.setRange(this.thumbnailGraph.getSpan(), currentSpan, 0);
        }
      } else {
        // Window centered on highlightX, with its left edge never below the graph's lowest
        // frequency.
        int viewMinX = Math.max(this.highlightX - currentSpan / 2, this.graph5g.getMinX());
        int viewMaxX = viewMinX + currentSpan;
        // These two form the union of the results' range and the window; they equal the window's
        // own edges exactly when the results lie inside it.
        int viewportOutsideScanResults = Math.min(scanMinX, viewMinX);
        int scanResultOutsideViewport = Math.max(scanMaxX, viewMaxX);
        if (viewportOutsideScanResults >= viewMinX && scanResultOutsideViewport <= viewMaxX) {
          // Without a span change the current position is left as it is.
          if (previousSpan != currentSpan) {
            this.hideThumbnail();
            this.scrollToCenter(scanMinX, remaining);
          }
        } else {
          this.showThumbnail();
          boolean updateWindow = this.adjustViewport(viewportOutsideScanResults, scanResultOutsideViewport);
          if (previousSpan != currentSpan) {
            // Tightest thumbnail range that still lets a window of the current span center on the
            // outermost curves' peaks, clamped to the channel table.
            int fitMinX = Math.max(this.graph5g.getMinX(), scanMinX + halfItem - currentSpan / 2);
            int fitMaxX = Math.min(this.graph5g.getMaxX(), scanMaxX - halfItem + currentSpan / 2);
            // If fitting changed the range and the thumbnail now spans no more than one window, it
            // hides and the results are re-centered; otherwise the scroll window is refreshed.
            if (this.fitViewport(fitMinX, fitMaxX) && this.thumbnailGraph.getSpan() <= currentSpan) {
              this.hideThumbnail();
              this.scrollToCenter(scanMinX, remaining);
              updateWindow = false;
            } else {
              updateWindow = true;
            }
          }

          if (updateWindow) {
            // Offset of the window's left edge from the thumbnail start. Example: highlightX 5250,
            // span 94 and thumbnail start 5150 give 5250 - 47 - 5150 = 53; setRange clamps it.
            int scrollWindowOffset = this.highlightX - currentSpan / 2 - this.thumbnailGraph.getMinFreq();
            this.scrollWindow.setRange(this.thumbnailGraph.getSpan(), currentSpan, scrollWindowOffset);
          }
        }
      }
    }

  }

  /**
   * commit writes synchronously, and is5GBand reads the value straight back in later calls.
   */
  private void save5GBand(boolean enabled) {
    this.host.getSharedPreferences().edit().putBoolean("5g_band", enabled).commit();
  }

  private void save5GSeen(boolean seen) {
    this.host.getSharedPreferences().edit().putBoolean("5g_has_bee_seen", seen).commit();
  }

  /**
   * Acts only when the seen flag or the 5 GHz band is set. It cancels any pending hide, shows the
   * icon and schedules a hide after 6000 ms on the long delay or 3000 ms otherwise, so each call
   * restarts the timer.
   */
  private void scheduleBandHide(boolean longDelay) {
    if (hasSeen5G() || is5GBand()) {
      handler.removeCallbacks(hideBandTask);
      showBand();
      handler.postDelayed(hideBandTask, (longDelay ? 2 : 1) * 3000L);
    }
  }

  /**
   * Wraps each stored ScanResult in a ColoredScanResult with a color from the host's color
   * manager. A fresh list is built per call because the filters and graphs change it; empty input
   * yields the immutable empty list.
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
        allEntries.add(new ColoredScanResult(scanResult, this.host.getColorManager().getColor(scanResult, true)));
      }
      entries = allEntries;
    }

    this.onScanUpdate(entries);
  }

  /**
   * Renders the active graph into a new bitmap of its size over the platform's dark background.
   * onDraw is called directly, so both the cached frame and the curves land in it. Returns null
   * when the graph field is unset, as before createView.
   */
  @Override
  public Bitmap getSnapshot() {
    GraphView targetGraph = is5GBand() ? graph5g : graph24g;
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
    // Leaving the preview hides the band icon after the short delay.
    hideBandSoon();
  }

  @Override
  public void onPreviewShown() {
    // Clearing all three graphs first makes the refill take setData's replace path instead of
    // animating from old data.
    graph24g.clearData();
    graph5g.clearData();
    thumbnailGraph.clearData();
    updateContent();
  }

  /**
   * Switches without the fade-in animation.
   */
  public void showFiveG() {
    showFiveG(false);
  }

  public void show24G() {
    show24G(false);
  }

  /**
   * Display metrics, preference keys and the 5 dp edge padding are fixed here. The activity must
   * implement HostProvider, or the cast throws ClassCastException.
   */
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    fillKey = getString(StringIds.keyChannelGraphFill);
    openIndicatorKey = getString(StringIds.keyShowOpenNetworkIndicator);
    // 5 dp in pixels.
    edgePadding = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5.0F, displayMetrics));
    host = ((HostProvider)activity).getHost();
    prefs = host.getSharedPreferences();
    applyDisplayConfig();
  }

  /**
   * Hides the list-only options on this graph and offers a snapshot only when results exist.
   */
  @Override
  public void onPrepareOptionsMenu(Menu menu) {
    menu.findItem(IdRes.opt_sort_rating).setVisible(false);
    menu.findItem(IdRes.opt_sort_list).setVisible(false);
    menu.findItem(IdRes.opt_set_my_AP).setVisible(false);
    menu.findItem(IdRes.opt_filter).setVisible(false);
    menu.findItem(IdRes.opt_select_AP).setVisible(false);
    menu.findItem(IdRes.opt_snapshot_take).setVisible(!this.scanResults.isEmpty());
  }

  /**
   * Stores the list by reference and redraws at once.
   */
  @Override
  public void onScanResultsUpdated(ArrayList results) {
    this.scanResults = results;
    this.updateContent();
  }

  /**
   * Returns false only for points inside a shown thumbnail frame, with left and top edges
   * inclusive and right and bottom exclusive; while the thumbnail is gone it always returns true.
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

  /**
   * Persists the band, swaps the icon, stops any running fades and hides the 5 GHz view. It fades
   * in the 2.4 GHz view when animate is set, then redraws from the stored results.
   */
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

  /**
   * Items 102 and 103 are the ones added in onCreateContextMenu. The pending long-press state is
   * cleared after any item; with none pending, false lets other handlers take the item.
   */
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

  /**
   * The widths 22 and 20 become each graph's curve width. Both main graphs share the host's
   * drawing buffer and register for context menus, and the thumbnail is a legend-less,
   * transparent, gridded 5 GHz graph. The thumbnail is hidden before the band is chosen.
   */
  @Override
  public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
    this.rootView = inflater.inflate(LayoutIds.channel_graph, null);
    this.twoFourGView = this.rootView.findViewById(IdRes.view_2_4g);
    this.fiveGView = this.rootView.findViewById(IdRes.view_5g);
    this.graph24g = (GraphView)this.rootView.findViewById(IdRes.main_graph_2_4g);
    this.graph5g = (GraphView)this.rootView.findViewById(IdRes.main_graph_5g);
    this.thumbnailFrame = this.rootView.findViewById(IdRes.thumbnail_frame);
    this.thumbnailGraph = (GraphView)this.rootView.findViewById(IdRes.thumbnail_graph);
    this.scrollWindow = (ScrollWindow)this.rootView.findViewById(IdRes.scroll_window);
    this.bandIcon = (ImageView)this.rootView.findViewById(IdRes.band);
    this.bandIcon.setOnClickListener(clickListener);
    this.graph24g.setPadding(0, this.edgePadding, this.edgePadding, 0);
    this.graph24g.setOnTouchListener(touchListener);
    this.graph24g.setOnLongClickListener(longClickListener);
    this.graph24g.setChannels(WifiChannels.CHANNELS_2_4GHZ, 22);
    this.graph24g.setRenderer(this.host.getDrawingBuffer());
    this.registerForContextMenu(this.graph24g);
    this.graph5g.setOnTouchListener(touchListener);
    this.graph5g.setOnLongClickListener(longClickListener);
    this.graph5g.setChannels(WifiChannels.CHANNELS_5GHZ, 20);
    this.graph5g.setRenderer(this.host.getDrawingBuffer());
    this.registerForContextMenu(this.graph5g);
    this.thumbnailGraph.setChannels(WifiChannels.CHANNELS_5GHZ, 20);
    this.thumbnailGraph.setShowLegend(false);
    this.thumbnailGraph.setBackgroundColor(0);
    this.thumbnailGraph.setShowGrid(true);
    this.thumbnailGraph.setBorderColor(-7829368);
    this.scrollWindow.setListener(this.scrollCallback);
    this.hideThumbnail();
    if (this.is5GBand()) {
      this.showFiveG();
    } else {
      this.show24G();
    }

    return this.rootView;
  }

  /**
   * Only non-null values are written, so a missing key restores as null, meaning no highlight.
   */
  @Override
  public void onSaveState(Bundle state) {
    if (this.highlightBssid != null) {
      state.putString(highlightBssidKey, this.highlightBssid);
    }

    if (this.highlightSsid != null) {
      state.putString(highlightSsidKey, this.highlightSsid);
    }

  }

  /**
   * Besides mirroring show24G, it aligns the scroll window (one pixel further right) and the
   * thumbnail with graph5g's plot edges, using getLeftInset and graph5g's right padding. Before
   * the first viewport, the thumbnail stays hidden and graph5g is collapsed, drawing an ellipsis
   * instead of channel numbers.
   */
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
    this.scrollWindow.setPadding(this.graph5g.getLeftInset() + 1, 0, this.graph5g.getPaddingRight(), 0);
    this.thumbnailGraph.setPadding(this.graph5g.getLeftInset(), 0, this.graph5g.getPaddingRight(), this.thumbnailGraph.getPaddingBottom());
    if (!this.viewportSet) {
      this.hideThumbnail();
      this.graph5g.setCollapsed(true);
    }

    this.updateContent();
  }

  @Override
  public void onRestoreState(Bundle state) {
    // Absent keys give null, which clears any highlight held before.
    this.highlightBssid = state.getString(highlightBssidKey);
    this.highlightSsid = state.getString(highlightSsidKey);
  }

  /**
   * Recomputes the window width for the new orientation and lays out again; layoutGraphs sees the
   * span change and re-fits.
   */
  @Override
  public void onConfigurationChanged(Configuration configuration) {
    super.onConfigurationChanged(configuration);
    this.updateSpectrumWidth(configuration);
    this.updateContent();
  }

  /**
   * Records the view and the networks under contextPosition. One hit gives a header of the host's
   * getAliasOrDefault name and the BSSID, plus a toggle label. Several hits give one asterisk per
   * hit, at most 10. An empty hit list takes that branch with an empty header.
   */
  @Override
  public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo info) {
    contextView = view;
    contextResults = ((GraphView)view).hitTest(contextPosition);

    String headerTitle;
    boolean highlighted;
    if (contextResults.size() == 1) {
      ScanResult entry = (ScanResult)contextResults.get(0);
      highlighted = (highlightSsid != null && highlightBssid != null && highlightSsid.equals(entry.ssid) && highlightBssid.equals(entry.bssid));
      headerTitle = getString(StringIds.formatSSID_BSSID, new Object[]{host.getAliasOrDefault(entry.ssid, entry.bssid), entry.bssid});
    } else {
      char[] headerChars = new char[Math.min(10, contextResults.size())];
      Arrays.fill(headerChars, '*');
      headerTitle = new String(headerChars);
      highlighted = false;
    }

    menu.setHeaderTitle(headerTitle);
    menu.add(0, 102, 0, highlighted ? StringIds.buttonCancelHighlight : StringIds.titleHighlight);
    menu.add(0, 103, 0, StringIds.contextAlias);
  }

  /**
   * Frees only the graphs' private cached bitmaps, which drawCached rebuilds on the next draw; a
   * shared renderer is left alone.
   */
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
    // Null entries refresh display flags without new data before the band icon is scheduled to
    // hide.
    this.onScanUpdate((List)null);
    this.hideBandSoon();
  }

  @Override
  public void onPause() {
    super.onPause();
    // Drops stored results, fading curves and pending animations, cancels any dialog and any
    // pending band hide.
    this.scanResults = Collections.emptyList();
    this.graph24g.clearAll();
    this.graph5g.clearAll();
    this.thumbnailGraph.clearAll();
    this.dismissDialog();
    this.handler.removeCallbacks(this.hideBandTask);
  }

/**
 * Plots entries as parabolas over a frequency window [minFreq, minFreq + span] and a level range
 * of -100 to -20: setData clamps levels to -20, and peak height is (level + 100) times the pixels
 * per unit. Background, legend, axis and border are cached in a bitmap that each setter affecting
 * them must clear through invalidateCache; curves are drawn fresh on every onDraw, clipped inside
 * the border.
 */
static class GraphView extends View {

  /**
   * Left edge of the visible window; span is its width, both in the units of
   * ChannelEntry.frequency.
   */
  private int minFreq;
  private int span;
  /**
   * Width of each network's curve in frequency units, set by setChannels.
   */
  private int itemWidth;
  private boolean showLegend;
  private boolean collapsed;
  private boolean showGrid;
  private boolean showFill;
  private boolean showSsid;
  private boolean markUnknown;
  private String highlightSsid;
  private String highlightBssid;
  private OffscreenBitmap renderer;
  private final Paint labelPaint;
  private final Paint measurePaint;
  private final float pad;
  private final float ssidBottomGap;
  private final String signalLabel;
  private final String channelLabel;
  private final float minGap;
  private final int signalLabelWidth;
  private final int signalLabelHeight;
  private final int channelLabelWidth;
  private final int channelLabelHeight;
  private final float topOffset;
  private final int dbLabelWidth;
  private final int dbLabelHeight;
  private final int rightInset;
  private final int maxDbHeight;
  private final int ellipsisWidth;
  private final int ellipsisHeight;
  private final String ellipsisText;
  private Bitmap cachedBitmap;
  private int backgroundColor;
  private int borderColor;
  private final float singleUnit;
  private final float doubleUnit;
  private final float borderStroke;
  private final float gridStroke;
  private final Paint backgroundPaint;
  private final Paint borderPaint;
  private final Paint gridDashPaint;
  private final Paint curvePaint;
  private Paint gridPaint;
  private Paint axisTextPaint;
  private ChannelEntry[] channels;
  private final DisplayMetrics metrics;
  /**
   * Entries currently drawn; setData either replaces this list or diffs into it.
   */
  List entries;
  /**
   * Entries animating down to -100 after leaving the scan; clearAll removes them from entries.
   */
  List fadingEntries;
  /**
   * Receives messages with what == 1 carrying AnimatedEntry lists; clearAll and clearData drop
   * pending ones.
   */
  private Handler animHandler;

  /**
   * Top edge in parent coordinates; dB labels not below it are skipped.
   */
  private int clipTop;
  private GraphHost host;
  private Resources resources;
  private static final DashPathEffect shortDash = new DashPathEffect(new float[] { 1.0F, 2.0F }, 1.0F);
  private static final DashPathEffect longDash = new DashPathEffect(new float[] { 2.0F, 1.0F }, 1.0F);
  /**
   * One instance reused by every drawNetwork call; parseInto overwrites it, so its fields hold
   * only the current entry's data.
   */
  private static SecurityInfo securityInfo = new SecurityInfo();

  /**
   * Text metrics are measured once here: label sizes for layout, 1.5 times the height of j as room
   * above the highest peak, and the height of 999 for the channel-number row.
   */
  public GraphView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.fadingEntries = new ArrayList();
    this.metrics = new DisplayMetrics();
    this.span = 94;
    this.showLegend = true;
    this.collapsed = false;
    this.showGrid = false;
    this.labelPaint = new Paint();
    this.measurePaint = new Paint();
    this.ellipsisText = ". . .  . . .";
    this.borderColor = -1;
    this.borderPaint = new Paint();
    this.gridDashPaint = new Paint();
    this.curvePaint = new Paint();
    this.backgroundPaint = new Paint();
    this.channels = WifiChannels.CHANNELS_2_4GHZ;
    this.entries = new ArrayList();
    this.animHandler = new AnimationHandler(this);
    this.clipTop = 0;
    this.resources = this.getResources();
    WindowManager windowManager = (WindowManager)context.getSystemService("window");
    windowManager.getDefaultDisplay().getMetrics(this.metrics);
    this.signalLabel = this.resources.getString(StringIds.graphSignalStrength);
    this.channelLabel = this.resources.getString(StringIds.graphWifiChannel);
    this.backgroundColor = this.resources.getColor(ColorResourceIds.channelGraphBackground);
    this.borderStroke = this.resources.getDimension(DimensionResourceIds.channelgraph_graphview_border_stroke_width);
    this.gridStroke = this.resources.getDimension(DimensionResourceIds.channelgraph_graphview_gridline_stroke_width);
    this.initPaints(this.resources);
    Rect bounds = new Rect();
    this.labelPaint.getTextBounds(this.signalLabel, 0, this.signalLabel.length(), bounds);
    this.signalLabelHeight = bounds.height();
    this.signalLabelWidth = bounds.width();
    this.measurePaint.getTextBounds("j", 0, 1, bounds);
    this.topOffset = (float)bounds.height() * 1.5F;
    this.labelPaint.getTextBounds(this.channelLabel, 0, this.channelLabel.length(), bounds);
    this.channelLabelWidth = bounds.width();
    this.channelLabelHeight = bounds.height();
    this.labelPaint.getTextBounds(". . .  . . .", 0, ". . .  . . .".length(), bounds);
    this.ellipsisWidth = bounds.width();
    this.ellipsisHeight = bounds.height();
    this.labelPaint.getTextBounds("-90", 0, "-90".length(), bounds);
    this.dbLabelWidth = bounds.width();
    this.dbLabelHeight = bounds.height();
    this.labelPaint.getTextBounds("999", 0, "999".length(), bounds);
    this.maxDbHeight = bounds.height();
    this.pad = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3.0F, this.metrics);
    this.minGap = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5.0F, this.metrics);
    this.ssidBottomGap = this.resources.getDimension(DimensionResourceIds.channelgraph_ssid_bottom_gap);
    this.singleUnit = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.0F, this.metrics);
    this.doubleUnit = this.singleUnit * 2.0F;
    this.rightInset = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5.0F, this.metrics));
  }

  /**
   * Animation step for a level change: one fifteenth of the difference above 7.5, otherwise 0.5.
   * Example: 30 gives 2.0 and 5 gives 0.5.
   */
  private float scaleFactor(float diff) {
    return diff > 7.5F ? diff / 15.0F : 0.5F;
  }

  /**
   * Shifts the left edge by getLeftInset. With the legend on, it also raises the bottom to leave
   * room for the channel-number row and the axis title below it.
   */
  private Rect plotRect(Rect content) {
    Rect plot = new Rect(content);
    plot.left += this.getLeftInset();
    if (this.showLegend) {
      plot.bottom = (int)((float)plot.bottom - (this.pad + (float)this.channelLabelHeight * 1.5F + this.pad + (float)this.maxDbHeight + this.pad));
    }

    return plot;
  }

  /**
   * Merges new entries into entries and returns the animations needed. Each existing entry, walked
   * backward, claims at most one new entry for the same network and nulls its slot. A level change
   * over 0.5 copies capabilities and frequency and animates toward the new level. Unmatched
   * entries fade to -100, or are removed if already within 0.5 of it. Leftover new entries join at
   * -100 and animate up. Example: -60 to -75 animates with step 1.0.
   */
  private List diffAndAnimate(List newEntries) {
    List remaining = new ArrayList(newEntries);
    List animations = new ArrayList();
    int size = this.entries.size();
    int newCount = remaining.size();

    for (int i = size - 1; i >= 0; i--) {
      ColoredScanResult current = (ColoredScanResult)this.entries.get(i);
      int j = newCount - 1;
      boolean matched;
      while (true) {
        if (j < 0) {
          matched = false;
          break;
        }
        ColoredScanResult candidate = (ColoredScanResult)remaining.get(j);
        if (candidate == null || !ScanResultUtils.isSameNetwork(candidate.scanResult, current.scanResult)) {
          j--;
          continue;
        }
        remaining.set(j, null);
        float diff = Math.abs(current.level - candidate.level);
        if (diff > 0.5) {
          float step = this.scaleFactor(diff);
          current.scanResult.capabilities = candidate.scanResult.capabilities;
          current.scanResult.frequency = candidate.scanResult.frequency;
          animations.add(new AnimatedEntry(current, candidate.level, step, false));
        }
        matched = true;
        break;
      }

      if (!matched) {
        // Distance above the -100 floor.
        float diff = current.level - -100.0F;
        if (diff > 0.5) {
          float step = this.scaleFactor(diff);
          animations.add(new AnimatedEntry(current, -100.0F, step, true));
          this.fadingEntries.add(current);
        } else {
          this.entries.remove(i);
        }
      }
    }

    for (Object item : remaining) {
      ColoredScanResult added = (ColoredScanResult)item;
      if (added != null) {
        float targetLevel = added.level;
        // New curves start flat so they rise from the baseline.
        added.level = -100.0F;
        this.entries.add(added);
        float diff = targetLevel - -100.0F;
        if (diff > 0.5) {
          float step = this.scaleFactor(diff);
          animations.add(new AnimatedEntry(added, targetLevel, step, false));
        }
      }
    }

    return animations;
  }

  /**
   * Sets up paints from resources and current colors; setBorderColor and setBackgroundColor update
   * their paints later.
   */
  private void initPaints(Resources res) {
    this.labelPaint.setTextSize(res.getDimension(DimensionResourceIds.text_size_tiny));
    this.labelPaint.setColor(-7829368);
    this.labelPaint.setStyle(Paint.Style.STROKE);
    this.labelPaint.setStrokeWidth(0.0F);
    this.labelPaint.setAntiAlias(true);
    this.measurePaint.setTextSize(res.getDimension(DimensionResourceIds.text_size_small));
    this.measurePaint.setStyle(Paint.Style.STROKE);
    this.measurePaint.setStrokeWidth(0.0F);
    this.measurePaint.setAntiAlias(true);
    this.borderPaint.setColor(this.borderColor);
    this.borderPaint.setStyle(Paint.Style.STROKE);
    this.borderPaint.setStrokeWidth(this.borderStroke);
    this.borderPaint.setAntiAlias(false);
    this.gridDashPaint.setColor(-1);
    this.gridDashPaint.setStyle(Paint.Style.STROKE);
    this.gridDashPaint.setStrokeWidth(this.gridStroke);
    this.gridDashPaint.setAntiAlias(false);
    this.gridDashPaint.setPathEffect(shortDash);
    this.curvePaint.setAntiAlias(true);
    this.backgroundPaint.setColor(this.backgroundColor);
    this.backgroundPaint.setStyle(Paint.Style.FILL);
  }

  // Draws a parabola through (startX, startY), (endX, endY) and (peakX, peakY).
  private void drawCurve(Canvas canvas, float startX, float startY, float endX, float endY, float peakX, float peakY, boolean fill, boolean thick, boolean dashed, int color) {
    // Solves y = a·x² + b·x + c through the three points, using differences from the start point.
    // startX, endX and peakX must differ, which drawNetwork's left < center < right gives when
    // width and scale are positive. With equal start and end heights and peakX midway, as
    // drawNetwork passes, the apex lies at peakX.
    float peakSq = peakX * peakX - startX * startX;
    float endSq = endX * endX - startX * startX;
    float coefB = ((peakY - startY) * endSq - (endY - startY) * peakSq) / (peakSq * (startX - endX) + (peakX - startX) * endSq);
    float coefA = (endY - startY - (endX - startX) * coefB) / endSq;
    float coefC = startY - coefA * startX * startX - coefB * startX;
    Path path = new Path();
    path.moveTo(startX, coefA * startX * startX + coefB * startX + coefC);

    // Samples one point per integer x between the ends, then ends exactly at endX.
    for (int x = Math.round(startX) + 1; (float)x < endX; x++) {
      path.lineTo((float)x, (float)x * coefA * (float)x + (float)x * coefB + coefC);
    }

    path.lineTo(endX, coefA * endX * endX + coefB * endX + coefC);
    // curvePaint is shared by every curve, so a dash effect left by a previous dashed curve is
    // reset first.
    this.curvePaint.setPathEffect(null);
    if (fill) {
      this.curvePaint.setStyle(Paint.Style.FILL);
      // The fill uses the curve color at alpha 40 of 255, so overlapping networks stay visible.
      this.curvePaint.setColor(Color.argb(40, Color.red(color), Color.green(color), Color.blue(color)));
      canvas.drawPath(path, this.curvePaint);
    }

    if (dashed) {
      this.curvePaint.setPathEffect(longDash);
    }

    this.curvePaint.setColor(color);
    this.curvePaint.setStyle(Paint.Style.STROKE);
    this.curvePaint.setStrokeWidth(thick ? this.doubleUnit : this.singleUnit);
    canvas.drawPath(path, this.curvePaint);
  }

  /**
   * Draws seven ticks at each eighth of the width, skipping the edges. It then draws the first,
   * middle and last frequency of the window, with the MHz suffix only on the middle one. Needs
   * gridPaint and axisTextPaint, which setShowGrid(true) creates before drawAll can reach this.
   */
  private void drawAxis(Canvas canvas, Rect rect) {
    int cellWidth = rect.width() / 8;
    int startX = rect.left + cellWidth;
    int top = rect.top;
    Path path = new Path();

    for (int i = 0; i < 7; ++i) {
      path.reset();
      float x = (float)(i * cellWidth + startX);
      path.moveTo(x, (float)top);
      path.lineTo(x, (float)(this.rightInset + top));
      canvas.drawPath(path, this.gridPaint);
    }

    Rect bounds = new Rect();
    String minLabel = String.valueOf(this.minFreq);
    this.axisTextPaint.getTextBounds(minLabel, 0, minLabel.length(), bounds);
    int labelY = rect.top + this.rightInset + bounds.height() + 5;
    canvas.drawText(minLabel, (float)(rect.left + 2), (float)labelY, this.axisTextPaint);
    String midLabel = this.formatMhz(this.minFreq + this.span / 2);
    this.axisTextPaint.getTextBounds(midLabel, 0, midLabel.length(), bounds);
    canvas.drawText(midLabel, (float)(rect.left + rect.width() / 2 + 2 - bounds.width() / 2), (float)labelY, this.axisTextPaint);
    String maxLabel = String.valueOf(this.minFreq + this.span);
    this.axisTextPaint.getTextBounds(maxLabel, 0, maxLabel.length(), bounds);
    canvas.drawText(maxLabel, (float)(rect.right - bounds.width() - 2), (float)labelY, this.axisTextPaint);
  }

  /**
   * The highlighted entry is skipped in the first pass and drawn last and thick, so it sits on
   * top.
   */
  private void drawNetworks(Canvas canvas, Rect rect, float yScale, float xScale) {
    int highlighted = this.findHighlighted();
    int size = this.entries.size();

    for (int i = 0; i < size; i++) {
      if (i != highlighted) {
        this.drawNetwork(canvas, rect, yScale, xScale, (ColoredScanResult)this.entries.get(i), false);
      }
    }

    if (highlighted != -1) {
      this.drawNetwork(canvas, rect, yScale, xScale, (ColoredScanResult)this.entries.get(highlighted), true);
    }

  }

  /**
   * Example mapping: minFreq 5170, frequency 5180, itemWidth 20 and xScale 5 put left at
   * plot.left, right 100 pixels later and center at 50. The peak is at bottom minus (level + 100)
   * × yScale, but never above the top offset plus half the stroke. Ad-hoc (ibss) networks are
   * dashed; with labels on, the name is centered over the peak.
   */
  private void drawNetwork(Canvas canvas, Rect rect, float yScale, float xScale, ColoredScanResult entry, boolean isHighlighted) {
    float left = (float)rect.left + (float)(entry.scanResult.frequency - this.itemWidth / 2 - this.minFreq) * xScale;
    float right = left + (float)this.itemWidth * xScale;
    float center = (left + right) / 2.0F;
    float bottom = (float)rect.bottom;
    float peakY = Math.max((isHighlighted ? this.doubleUnit : this.singleUnit) / 2.0F + (float)rect.top + this.topOffset, (float)rect.bottom - (entry.level - -100.0F) * yScale);
    SecurityInfo.parseInto(entry.scanResult.capabilities, securityInfo);
    this.drawCurve(canvas, left, bottom, right, bottom, center, peakY, this.showFill, isHighlighted, securityInfo.ibss, entry.color);
    if (this.showSsid) {
      String label = this.host.getAliasOrDefault(entry.scanResult.ssid, entry.scanResult.bssid);
      this.measurePaint.setColor(entry.color);
      Rect bounds = new Rect();
      if (this.markUnknown && securityInfo.encryption == null) {
        label = label + "*";
      }

      this.measurePaint.getTextBounds(label, 0, label.length(), bounds);
      canvas.drawText(label, center - (float)(bounds.width() / 2), peakY - this.ssidBottomGap, this.measurePaint);
    }

  }

  /**
   * Static part of the picture, cached by drawCached: the plot background, the dB grid and labels
   * when the legend is on, the frequency axis when the grid is on, and the border last so it is on
   * top.
   */
  private void drawAll(Canvas canvas, Rect content, Rect plot, float yScale, float xScale) {
    canvas.drawRect(plot, this.backgroundPaint);
    if (this.showLegend) {
      this.drawGridLines(canvas, content, plot, yScale);
      this.drawLabels(canvas, content, plot, xScale);
    }

    if (this.showGrid) {
      this.drawAxis(canvas, plot);
    }

    canvas.drawRect(plot, this.borderPaint);
  }

  /**
   * 80 is the range from -100 to -20 that setData's clamp allows, so a full-strength curve reaches
   * the plot top.
   */
  private float dpPerDb(Rect rect) {
    return (float)rect.height() / 80.0F;
  }

  /**
   * Draws the axis title centered under the plot, then an ellipsis when collapsed or channel
   * numbers otherwise, and nothing more when channels is null. binarySearch on the
   * frequency-sorted table finds the first channel at or above minFreq, using the insertion point
   * when none matches exactly.
   */
  private void drawLabels(Canvas canvas, Rect rect, Rect plot, float xScale) {
    int x = plot.left + plot.width() / 2 - this.channelLabelWidth / 2;
    int y = (int)((float)plot.bottom + this.pad + (float)this.maxDbHeight * 1.5F + this.pad + (float)this.channelLabelHeight);
    canvas.drawText(this.channelLabel, (float)x, (float)y, this.labelPaint);
    if (this.channels != null) {
      if (!this.collapsed) {
        int index = Arrays.binarySearch(this.channels, ChannelEntry.withFrequency(this.minFreq), WifiChannels.FREQUENCY_COMPARATOR);
        if (index < 0) {
          index = -index - 1;
        }

        float labelY = (float)plot.bottom + this.pad + (float)this.maxDbHeight;
        float lastLabelRight = (float)plot.left;

        // Skip labels too close to the previous one; stop at the right edge.
        for (; index < this.channels.length; index++) {
          ChannelEntry entry = this.channels[index];
          int channelNumber = entry.channel;
          float left = (float)plot.left;
          float centerX = (float)(entry.frequency - this.minFreq) * xScale + left;
          String label = String.valueOf(channelNumber);
          Rect bounds = new Rect();
          this.labelPaint.getTextBounds(label, 0, label.length(), bounds);
          float labelLeft = centerX - (float)(bounds.width() / 2);
          float labelRight = (float)bounds.width() + labelLeft;
          if (labelRight > (float)plot.right) {
            return;
          }

          if (labelLeft - lastLabelRight > this.minGap) {
            canvas.drawText(label, labelLeft, labelY, this.labelPaint);
            lastLabelRight = labelRight;
          }
        }
        return;
      }
      canvas.drawText(this.ellipsisText, (float)
          (plot.left + plot.width() / 2 - this.ellipsisWidth / 2),
          (float)plot.bottom + this.pad + (float)this.ellipsisHeight, this.labelPaint);
    }
  }

  /**
   * With a shared renderer, the frame is redrawn only when ensureBitmap returns false, then the
   * renderer copies it onto the canvas. Without one, a private ARGB_8888 bitmap is rebuilt when
   * missing or of another size and is reused otherwise. Either way, frame changes show only after
   * invalidateCache.
   */
  private void drawCached(Canvas canvas, Rect content, Rect plot, float yScale, float xScale) {
    int width = this.getWidth();
    int height = this.getHeight();
    if (this.renderer != null) {
      if (!this.renderer.ensureBitmap(width, height, this)) {
        Canvas offscreen = new Canvas();
        this.renderer.attachCanvas(offscreen);
        this.drawAll(offscreen, content, plot, yScale, xScale);
      }

      Rect area = new Rect(0, 0, width, height);
      this.renderer.drawOnto(canvas, area, area);
    } else {
      if (this.cachedBitmap == null || this.cachedBitmap.getWidth() != width || this.cachedBitmap.getHeight() != height) {
        if (this.cachedBitmap != null) {
          this.cachedBitmap.recycle();
        }

        this.cachedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        this.drawAll(new Canvas(this.cachedBitmap), content, plot, yScale, xScale);
      }

      canvas.drawBitmap(this.cachedBitmap, 0.0F, 0.0F, (Paint)null);
    }

  }

  /**
   * Pixels per frequency unit; for example, 470 pixels over a span of 94 gives 5.
   */
  private float xScale(Rect rect) {
    return (float)rect.width() / (float)this.span;
  }

  private String formatMhz(int frequency) {
    return frequency + " MHz";
  }

  /**
   * Recycles the private bitmap; the next drawCached call builds a new one.
   */
  final void releaseBitmap() {
    if (this.cachedBitmap != null) {
      this.cachedBitmap.recycle();
      this.cachedBitmap = null;
    }

  }

  /**
   * Clears whichever cache is in use: the renderer's or the private bitmap.
   */
  private void invalidateCache() {
    if (this.renderer != null) {
      this.renderer.invalidate();
    } else {
      this.releaseBitmap();
    }

  }

  /**
   * Index of the first entry matching both highlight fields; null fields match nothing, since
   * equals(null) is false, giving -1.
   */
  private int findHighlighted() {
    int size = this.entries.size();

    for (int i = 0; i < size; ++i) {
      ColoredScanResult entry = (ColoredScanResult)this.entries.get(i);
      if (entry.scanResult.ssid.equals(this.highlightSsid) && entry.scanResult.bssid.equals(this.highlightBssid)) {
        return i;
      }
    }

    return -1;
  }

  /**
   * View bounds minus padding, in view coordinates.
   */
  private Rect contentRect() {
    int width = getWidth();
    int height = getHeight();
    int paddingLeft = getPaddingLeft();
    int paddingTop = getPaddingTop();
    int paddingRight = getPaddingRight();
    int paddingBottom = getPaddingBottom();
    return new Rect(paddingLeft, paddingTop, width - paddingRight, height - paddingBottom);
  }

  /**
   * Drops only fading entries and pending animation messages; live entries keep their current
   * levels.
   */
  public void clearAll() {
    this.entries.removeAll(this.fadingEntries);
    this.fadingEntries.clear();
    this.animHandler.removeMessages(1);
  }

  /**
   * Unlike setSpan, always clears the cache, even for an unchanged value.
   */
  public void setMinFreq(int minFreq) {
    this.minFreq = minFreq;
    this.invalidateCache();
    this.invalidate();
  }

  /**
   * Draws the rotated signal label centered on the content's left edge, then a dashed line every
   * 10 dB from the top. The top is -20, so the first line is -30. Example: a plot 240 pixels high
   * gives 3 pixels per unit, step 30, and lines from 30 to 210 labelled -30 to -90. A label is
   * skipped when its top, moved to parent coordinates by getTop, is not below clipTop.
   */
  void drawGridLines(Canvas canvas, Rect content, Rect plot, float yScale) {
    int titleX = content.left + Math.round(this.pad) + this.signalLabelHeight;
    int titleY = content.bottom - content.height() / 2 + this.signalLabelWidth / 2;
    canvas.save();
    canvas.rotate(-90.0F, (float)titleX, (float)titleY);
    canvas.drawText(this.signalLabel, (float)titleX, (float)titleY, this.labelPaint);
    canvas.restore();
    int db = -30;
    float step = yScale * 10.0F;
    float labelX = (float)plot.left - this.pad - (float)this.dbLabelWidth;
    Path path = new Path();

    for (float lineY = (float)plot.top + step; lineY < (float)plot.bottom; lineY += step) {
      path.moveTo((float)plot.left, lineY);
      path.lineTo((float)plot.right, lineY);
      canvas.drawPath(path, this.gridDashPaint);
      String label = String.valueOf(db);
      if (lineY - (float)(this.dbLabelHeight / 2) + (float)this.getTop() > (float)this.clipTop) {
        canvas.drawText(label, labelX, (float)(this.dbLabelHeight / 2) + lineY, this.labelPaint);
      }

      db -= 10;
      path.reset();
    }

  }

  /**
   * Switching to a shared renderer frees the private bitmap first.
   */
  public void setRenderer(OffscreenBitmap renderer) {
    this.releaseBitmap();
    this.renderer = renderer;
    this.invalidate();
  }

  /**
   * Clamps every level above -20 down to -20 in place, then stores the display flags and host. It
   * animates from the old entries only when isThisNetworkLive is set and both old and new data
   * exist. Otherwise non-null entries replace the list by reference, sharing it with the caller.
   * Null entries keep the current data.
   */
  public void setData(List entries, boolean isThisNetworkLive, String highlightSsid, String highlightBssid, boolean showFill, boolean showSsid, boolean markUnknown, GraphHost host) {
    if (entries != null) {
      for (Object item : entries) {
        ColoredScanResult entry = (ColoredScanResult)item;
        if (entry.level > -20.0F) {
          entry.level = -20.0F;
        }
      }
    }

    this.highlightSsid = highlightSsid;
    this.highlightBssid = highlightBssid;
    this.showFill = showFill;
    this.showSsid = showSsid;
    this.markUnknown = markUnknown;
    this.host = host;
    this.invalidate();
    Collections.emptyList();
    if (isThisNetworkLive && entries != null && !this.entries.isEmpty()) {
      // Curves still fading from an earlier diff are dropped before diffing, so only live curves
      // are matched.
      this.clearAll();
      List animationList = this.diffAndAnimate(entries);
      if (!animationList.isEmpty()) {
        Message oMessage = Message.obtain();
        oMessage.what = 1;
        oMessage.obj = animationList;
        this.animHandler.sendMessage(oMessage);
      }
    } else if (entries != null) {
      this.entries = entries;
    }
  }

  public void setShowLegend(boolean showLegend) {
    if (this.showLegend != showLegend) {
      this.showLegend = showLegend;
      this.invalidateCache();
      this.invalidate();
    }

  }

  /**
   * Resets the window to the whole table: minFreq is half a width below the first channel, and the
   * span reaches half a width past the last.
   */
  public void setChannels(ChannelEntry[] channels, int width) {
    this.channels = channels;
    this.itemWidth = width;
    this.minFreq = this.getMinX();
    this.span = this.getMaxX() - this.minFreq;
    this.invalidateCache();
    this.invalidate();
  }

  /**
   * Empties the graph and cancels animations, so the next setData replaces instead of diffing.
   */
  public void clearData() {
    this.entries.clear();
    this.fadingEntries.clear();
    this.animHandler.removeMessages(1);
  }

  public void setSpan(int span) {
    if (span != this.span) {
      this.span = span;
      this.invalidateCache();
      this.invalidate();
    }

  }

  public void setCollapsed(boolean collapsed) {
    if (this.collapsed != collapsed) {
      this.collapsed = collapsed;
      this.invalidateCache();
      this.invalidate();
    }

  }

  public int getMinFreq() {
    return this.minFreq;
  }

  public void setBorderColor(int borderColor) {
    if (this.borderColor != borderColor) {
      this.borderColor = borderColor;
      this.borderPaint.setColor(this.borderColor);
      this.invalidateCache();
      this.invalidate();
    }

  }

  /**
   * Grid paints are created on first enable and kept after disabling.
   */
  public void setShowGrid(boolean showGrid) {
    if (this.showGrid != showGrid) {
      if (showGrid) {
        if (this.gridPaint == null) {
          this.gridPaint = new Paint();
          this.gridPaint.setColor(-7829368);
          this.gridPaint.setStyle(Paint.Style.STROKE);
          this.gridPaint.setStrokeWidth(2.0F);
          this.gridPaint.setAntiAlias(false);
        }
        if (this.axisTextPaint == null) {
          this.axisTextPaint = new Paint();
          this.axisTextPaint.setTextSize(this.resources.getDimension(DimensionResourceIds.text_size_tiny));
          this.axisTextPaint.setColor(-7829368);
          this.axisTextPaint.setStyle(Paint.Style.STROKE);
          this.axisTextPaint.setStrokeWidth(0.0F);
          this.axisTextPaint.setAntiAlias(true);
        }
      }
      this.showGrid = showGrid;
      this.invalidateCache();
      this.invalidate();
    }
  }

  /**
   * Integer center of the window; with an odd span the half is rounded down.
   */
  public int getCenter() {
    return this.minFreq + this.span / 2;
  }

  /**
   * Changes which dB labels are drawn, so the cached frame is cleared.
   */
  public void setClipTop(int clipTop) {
    if (this.clipTop != clipTop) {
      this.clipTop = clipTop;
      this.invalidateCache();
      this.invalidate();
    }

  }

  public int getSpan() {
    return this.span;
  }

  /**
   * Returns the ScanResult of every entry whose curve's horizontal extent contains x, edges
   * included, using the same mapping as drawNetwork. Fading entries are still in entries and can
   * be hit.
   */
  public ArrayList hitTest(int x) {
    Rect plot = this.plotRect(this.contentRect());
    float xScale = this.xScale(plot);
    ArrayList hits = new ArrayList();

    for (Object item : this.entries) {
      ColoredScanResult entry = (ColoredScanResult)item;
      float left = (float)plot.left + (float)(entry.scanResult.frequency - this.itemWidth / 2 - this.minFreq) * xScale;
      float right = (float)plot.left + (float)(entry.scanResult.frequency + this.itemWidth / 2 - this.minFreq) * xScale;
      if (x >= left && x <= right) {
        hits.add(entry.scanResult);
      }
    }

    return hits;
  }

  public int getItemWidth() {
    return this.itemWidth;
  }

  /**
   * Half a curve width below the first channel's frequency; needs a non-empty channels array, as
   * getMaxX does for the last channel.
   */
  public int getMinX() {
    return this.channels[0].frequency - this.itemWidth / 2;
  }

  public int getMaxX() {
    return this.channels[this.channels.length - 1].frequency + this.itemWidth / 2;
  }

  /**
   * Room left of the plot for the rotated label, the dB labels and three pads, plus the left
   * padding; 0 without a legend.
   */
  public int getLeftInset() {
    if (this.showLegend) {
      return this.getPaddingLeft() + Math.round(this.pad + (float)this.signalLabelHeight * 1.5F + this.pad + (float)this.dbLabelWidth + this.pad);
    } else {
      return 0;
    }
  }

  /**
   * Draws the cached frame, then clips to the plot inset by half the border stroke, with one more
   * pixel on the left and top, so curves and fills never cover the border.
   */
  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    Rect contentRect = this.contentRect();
    Rect plot = this.plotRect(contentRect);
    float dpPerDb = this.dpPerDb(plot);
    float xScale = this.xScale(plot);
    this.drawCached(canvas, contentRect, plot, dpPerDb, xScale);
    Rect clip = new Rect(plot);

    int halfStroke = Math.round(this.borderStroke / 2.0F);
    clip.left += halfStroke + 1;
    clip.right -= halfStroke;
    clip.top += halfStroke + 1;
    clip.bottom -= halfStroke;
    canvas.clipRect(clip, Region.Op.INTERSECT);
    this.drawNetworks(canvas, plot, dpPerDb, xScale);
  }

  /**
   * Overrides View.setBackgroundColor without calling super: the color only paints the plot
   * rectangle, and the thumbnail passes 0, which is fully transparent.
   */
  @Override
  public void setBackgroundColor(int color) {
    if (this.backgroundColor != color) {
      this.backgroundColor = color;
      this.backgroundPaint.setColor(this.backgroundColor);
      this.invalidateCache();
      this.invalidate();
    }

  }
}

/**
 * Draws a window of windowSize units inside a track of virtualSize units, placed offset units from
 * the start and joined to the track's bottom corners by curves, with a notch on top. Dragging maps
 * the finger back to an offset in [0, virtualSize - windowSize] and reports it to the listener, as
 * does every setRange call.
 */
static class ScrollWindow extends View {
  /**
   * Total length of the scrollable range; setRange requires it to be at least windowSize.
   */
  private int virtualSize;
  /**
   * 窗口的大小
   */
  private int windowSize;
  private final DisplayMetrics metrics;
  /**
   * Window start within the virtual range, kept in [0, maxOffset()].
   */
  private int offset;
  /**
   * Track rectangle inside the padding, recomputed on every onDraw and read again by touch
   * handling.
   */
  private Rect thumbRect;
  private final Paint fillPaint;
  private final Paint strokePaint;
  /**
   * Distance from the window center to the finger at press time, so a drag does not snap the
   * center to the finger.
   */
  private float touchOffset;
  private final float padding;
  private final float curveControlX;
  private final float curveControlY;
  private final float indicatorSize;
  private final float cornerSize;
  private final Drawable arrows;
  private final int backgroundColor;
  private int leftInset = 0;
  private int rightInset = 0;
  private IndexCallback listener;

  public ScrollWindow(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);
    this.virtualSize = 100;
    this.windowSize = 30;
    this.metrics = new DisplayMetrics();
    this.offset = 0;
    this.fillPaint = new Paint();
    this.strokePaint = new Paint();
    this.thumbRect = new Rect();
    this.touchOffset = 0.0F;
    WindowManager windowManager = (WindowManager)context.getSystemService("window");
    windowManager.getDefaultDisplay().getMetrics(this.metrics);
    Resources res = this.getResources();
    this.padding = res.getDimension(DimensionResourceIds.channelgraph_scrollwindow_padding);
    this.curveControlX = res.getDimension(DimensionResourceIds.channelgraph_curve_controlpoint_max_x_offset);
    this.curveControlY = res.getDimension(DimensionResourceIds.channelgraph_curve_controlpoint_y_offset);
    this.indicatorSize = res.getDimension(DimensionResourceIds.channelgraph_scrollwindow_indicator_size);
    this.cornerSize = res.getDimension(DimensionResourceIds.channelgraph_scrollwindow_corner_size);
    this.backgroundColor = res.getColor(ColorResourceIds.channelGraphBackground);
    this.arrows = res.getDrawable(DrawableRes.arrows);
    this.initPaints();
  }

  /**
   * Pixel left edge of the window: the free track width times offset over maxOffset, added to the
   * track start. Equal sizes give 0 instead of dividing by zero. Example: a track at 10, 300 wide,
   * a window 156 wide and offset 43 of 86 give 72 + 10 = 82.
   */
  private float thumbLeft(float width) {
    return (this.virtualSize == this.windowSize ? 0.0F : ((float)this.thumbRect.width() - width) * (float)this.offset / (float)(this.virtualSize - this.windowSize)) + (float)this.thumbRect.left;
  }

  private void initPaints() {
    this.strokePaint.setStyle(Paint.Style.STROKE);
    this.strokePaint.setColor(-1);
    this.strokePaint.setStrokeWidth(2.0F);
    this.strokePaint.setAntiAlias(true);
    this.fillPaint.setStyle(Paint.Style.FILL);
    this.fillPaint.setColor(this.backgroundColor);
    this.fillPaint.setAntiAlias(true);
  }

  /**
   * Track width scaled by windowSize / virtualSize in integer arithmetic; 300 × 94 / 180 truncates
   * to 156.
   */
  private float thumbWidth() {
    return (float)(this.thumbRect.width() * this.windowSize / this.virtualSize);
  }

  /**
   * Pins offset to [0, maxOffset()].
   */
  private void clampOffset() {
    int maxOffset = this.maxOffset();
    if (this.offset > maxOffset) {
      this.offset = maxOffset;
    } else if (this.offset < 0) {
      this.offset = 0;
    }

  }

  /**
   * Reports the current offset; with no listener set, nothing is reported.
   */
  public void notifyListener() {
    if (this.listener != null) {
      this.listener.onIndexSelected(this.offset);
    }

  }

  /**
   * Throws IllegalArgumentException when virtualSize < windowSize, changing nothing. Otherwise it
   * clamps the offset and notifies the listener on every call, even when nothing changed.
   */
  public void setRange(int virtualSize, int windowSize, int offset) {
    if (virtualSize < windowSize) {
      throw new IllegalArgumentException("Virtual size must >= window size!");
    } else {
      this.virtualSize = virtualSize;
      this.windowSize = windowSize;
      this.offset = offset;
      this.clampOffset();
      this.notifyListener();
      this.invalidate();
    }
  }

  public void setListener(IndexCallback listener) {
      this.listener = listener;
  }

  /**
   * Zero when the window fills the whole track.
   */
  public int maxOffset() {
      return this.virtualSize - this.windowSize;
  }

  /**
   * Builds one open path: a cubic curve from the track's bottom-left to the window's lower left,
   * then up the left side to a cut corner. It runs along the top with a notch of indicatorSize at
   * the center, down the right side, and through a mirrored curve to the bottom-right. Each
   * curve's control offset scales with the window's distance from its track end over the track
   * width.
   */
  @Override
  public void onDraw(Canvas canvas) {
    int paddingLeft = this.getPaddingLeft();
    int paddingTop = this.getPaddingTop();
    int paddingRight = this.getPaddingRight();
    int paddingBottom = this.getPaddingBottom();
    this.thumbRect.set(paddingLeft, paddingTop, this.getWidth() - paddingRight, this.getHeight() - paddingBottom);
    float windowWidth = this.thumbWidth();
    float windowLeft = this.thumbLeft(windowWidth);
    Path path = new Path();
    float startX = (float)(this.thumbRect.left + this.leftInset);
    float startY = (float)this.thumbRect.bottom;
    float windowBottom = (float)this.thumbRect.bottom - this.padding;
    float controlX = this.curveControlX;
    float leftDistance = Math.abs(startX - windowLeft);
    float trackWidth = (float)(this.thumbRect.width() - this.leftInset - this.rightInset);
    // A near-zero track width gives control offset 0 instead of dividing by it.
    if (Math.abs(trackWidth - 0.0F) < 0.01) {
      controlX = 0.0F;
    } else if (leftDistance < trackWidth) {
      controlX = this.curveControlX * leftDistance / trackWidth;
    }

    path.moveTo(startX, startY);
    path.cubicTo(startX - controlX, startY - this.curveControlY, windowLeft + controlX, this.curveControlY + windowBottom, windowLeft, windowBottom);
    path.lineTo(windowLeft, (float)this.thumbRect.top + this.indicatorSize + this.cornerSize);
    path.lineTo(this.cornerSize + windowLeft, (float)this.thumbRect.top + this.indicatorSize);
    path.lineTo(windowWidth / 2.0F + windowLeft - this.indicatorSize / 2.0F, (float)this.thumbRect.top + this.indicatorSize);
    path.lineTo(windowWidth / 2.0F + windowLeft, (float)this.thumbRect.top);
    path.lineTo(windowWidth / 2.0F + windowLeft + this.indicatorSize / 2.0F, (float)this.thumbRect.top + this.indicatorSize);
    path.lineTo(windowLeft + windowWidth - this.cornerSize, (float)this.thumbRect.top + this.indicatorSize);
    path.lineTo(windowLeft + windowWidth, (float)this.thumbRect.top + this.indicatorSize + this.cornerSize);
    path.lineTo(windowLeft + windowWidth, (float)this.thumbRect.bottom - this.padding);
    float windowRight = windowLeft + windowWidth;
    float rightBottom = (float)this.thumbRect.bottom - this.padding;
    float endX = (float)(this.thumbRect.right - this.rightInset);
    float endY = (float)this.thumbRect.bottom;
    float rightDistance = Math.abs(windowRight - endX);
    if (Math.abs(trackWidth - 0.0F) < 0.01) {
      controlX = 0.0F;
    } else if (rightDistance < trackWidth) {
      controlX = rightDistance * this.curveControlX / trackWidth;
    }

    path.cubicTo(windowRight - controlX, rightBottom + this.curveControlY, endX + controlX, endY - this.curveControlY, endX, endY);
    // The open path is filled first (a fill closes it implicitly), then stroked and the arrows
    // drawn, so the fill covers neither the outline nor the arrows.
    canvas.drawPath(path, this.fillPaint);
    canvas.drawPath(path, this.strokePaint);
    // Arrows are drawn across the window below the notch only when the window is wider than the
    // drawable.
    if (windowWidth > (float)this.arrows.getIntrinsicWidth()) {
      this.arrows
          .setBounds((int)windowLeft, (int)((float)this.thumbRect.top + this.indicatorSize), (int)(windowLeft + windowWidth),
                     (int)((float)this.thumbRect.top + this.indicatorSize) + this.arrows.getIntrinsicHeight());
      this.arrows.draw(canvas);
    }
  }

  /**
   * Actions 0, 1 and 2 are MotionEvent.ACTION_DOWN, ACTION_UP and ACTION_MOVE. A down inside the
   * window only records touchOffset, an up resets it, and any other action returns false
   * unhandled.
   */
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    int action = event.getAction();
    float x = event.getX();
    float windowWidth = this.thumbWidth();
    float windowLeft = this.thumbLeft(windowWidth);
    if (action == 0) {
      if (x > windowLeft && x < windowLeft + windowWidth) {
        this.touchOffset = x - (windowWidth / 2.0F + windowLeft);
        return true;
      }
    } else {
      if (action == 1) {
        this.touchOffset = 0.0F;
        return true;
      }
      if (action != 2) {
        return false;
      }
    }

    // A press outside the window jumps it to the touched position.
    this.offset = Math.round((x - windowWidth / 2.0F - this.touchOffset - (float)this.thumbRect.left) / ((float)this.thumbRect.width() - windowWidth) * (float)(this.virtualSize - this.windowSize));
    // The offset computed above inverts thumbLeft: the finger position less half the window and
    // touchOffset, relative to the track, over the free track width, times maxOffset. Example: x
    // 160 on a track from 10 to 310 with a window 156 wide gives 72 / 144 × 86 = 43, which is then
    // clamped.
    this.offset = Math.min(Math.max(this.offset, 0), this.virtualSize - this.windowSize);
    this.notifyListener();
    this.invalidate();
    return true;
  }
}
}
