/*
 * Rates each Wi‑Fi channel in the band of a user-chosen access point and lists channels rated well
 * above that access point's channel. Scan results arrive through onScanResultsUpdated.
 * updateRatings then picks the band, channel table and enabled-channel list from the chosen access
 * point's frequency. refreshView scores the channels with ChannelScoreCalculator, sorts them and
 * switches the header views. The chosen access point, its snapshot backup, the sort order and the
 * enabled-channel lists all live in the host's SharedPreferences, so onAttach must run before
 * anything reads them. onResume loads the channel settings before calling updateContent.
 */
package com.alretix.wifi.analyzertwo.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alretix.wifi.analyzertwo.ApSelectDialog;
import com.alretix.wifi.analyzertwo.ChannelEntry;
import com.alretix.wifi.analyzertwo.ChannelInfo;
import com.alretix.wifi.analyzertwo.ChannelRating;
import com.alretix.wifi.analyzertwo.ChannelScoreCalculator;
import com.alretix.wifi.analyzertwo.DrawableRes;
import com.alretix.wifi.analyzertwo.IdRes;
import com.alretix.wifi.analyzertwo.LayoutIds;
import com.alretix.wifi.analyzertwo.MyRatingBar;
import com.alretix.wifi.analyzertwo.ScanResult;
import com.alretix.wifi.analyzertwo.StringIds;
import com.alretix.wifi.analyzertwo.WifiChannels;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ChannelRatingFragment
  extends BaseFragment
{
  public static final boolean SNAPSHOT_SUPPORTED = true;
  /**
   * Preference keys for the enabled channel lists. They are static and are resolved from string
   * resources once, in the first onAttach.
   */
  public static String availableChannels24gKey;
  public static String availableChannels5gKey;
  public static final int[] defaultChannels24g = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14 };
  public static final int[] defaultChannels5g = { 36, 40, 44, 48, 149, 153, 157, 161 };
  public static final boolean VIEW_IMAGE_SUPPORTED = false;
  public static final int TYPE = 2;
  private ChannelRatingAdapter adapter;
  /**
   * betterChannels is a reused buffer rebuilt on every refreshView. channelInfo is a reused
   * out-parameter that WifiChannels.fillChannelInfo fills with the channel number and band.
   */
  private List betterChannels = new ArrayList(); private ChannelInfo channelInfo;
  /**
   * Kept only so that onPause can cancel a chooser that is still open.
   */
  private Dialog dialog;
  /**
   * The enabled channel arrays are kept sorted ascending because refreshView searches them with
   * Arrays.binarySearch. channels24gPref and channels5gPref hold the preference strings they were
   * parsed from, so an unchanged string is not parsed again.
   */
  private int[] channels24g;
  private int[] channels5g;
  private String channels24gPref;
  private String channels5gPref;
  /**
   * Channel table of the current band, passed to ChannelScoreCalculator.
   */
  private ChannelEntry[] channelFilter;
  private final Comparator channelComparator = new ChannelNumberComparator(this);

  public ChannelRatingFragment()
  {
    this.channelInfo = new ChannelInfo();
    setHasOptionsMenu(true);
  }
  /**
   * use5g is set from the chosen access point's frequency in updateRatings. preferences is
   * assigned in onAttach, and every preference helper below needs it.
   */
  private ListView listView; private boolean use5g; private SharedPreferences preferences;
  /**
   * Range value passed to the score calculator: 22 for 2.4 GHz and 20 for 5 GHz.
   */
  private int rangeValue;
  /**
   * Starts as an empty list so that the isEmpty checks work before the first scan arrives.
   */
  private List scanResults = Collections.emptyList();

  /**
   * Keeps a copy of the chosen access point so updateContent can bring it back once the snapshot
   * is left; nothing is written unless both SSID and BSSID are set.
   */
  final void backupMyAp()
  {
    String ssid = getMyApSsid();
    String bssid = getMyApBssid();
    int freq = getMyApFrequency();
    if ((ssid == null) || (bssid == null)) return;
    this.preferences.edit().putString("my_ap_ssid_backup", ssid).putString("my_ap_bssid_backup", bssid).putInt("my_ap_frequency_backup", freq).commit();
  }

  /**
   * Turns a comma-separated string into an int array, for example "11,1,6" into {1, 6, 11}. An
   * empty string yields null so that callers fall back to the defaults. A non-numeric entry, or
   * one with a stray space, throws NumberFormatException.
   */
  private static int[] parseChannels(String str)
  {
    int[] result = null;
    if (str.length() > 0) {
      String[] channelStrings = str.split(",");
      int n = channelStrings.length;
      result = new int[n];
      for (int i = 0; i < n; i++) {
        result[i] = Integer.valueOf(channelStrings[i]).intValue();
      }
    }

    if (result != null) {
      // The sort is required because refreshView looks channels up with Arrays.binarySearch.
      Arrays.sort(result);
    }
    return result;
  }

  private static View findViewById(Activity activity, int id) {
    return activity.findViewById(id);
  }

  /**
   * Divides a score by ten for the rating bar, so 85 gives 8.5. The result is capped at 10, so 130
   * also gives 10.0; negative values pass through unchanged.
   */
  public static float toRating(int rating) {
    float res = rating / 10.0F;
    if (res > 10.0D) res = 10.0F;
    return res;
  }

  /**
   * 0 means sort by channel and 1 means sort by rating. sortRatings leaves the order untouched for
   * any other value.
   */
  private int getSortBy()
  {
    return this.preferences.getInt("sort_rating_by", 0);
  }

  private String getChannels24gPref()
  {
    return this.preferences.getString(availableChannels24gKey, "");
  }

  private String getChannels5gPref()
  {
    return this.preferences.getString(availableChannels5gKey, "");
  }

  /**
   * An empty stored string is treated as unset, here and in getMyApBssid, so callers need only a
   * null check.
   */
  private String getMyApSsid()
  {
    String ssid = this.preferences.getString("my_ap_ssid", null);
    if ((ssid != null) && (ssid.length() == 0)) {
      ssid = null;
    }

    return ssid;
  }

  private String getMyApBssid()
  {
    String bssid = this.preferences.getString("my_ap_bssid", null);
    if ((bssid != null) && (bssid.length() == 0)) {
      bssid = null;
    }

    return bssid;
  }

  /**
   * -1 marks that no frequency is stored. hasMyApBackup and restoreMyAp use the same sentinel for
   * the backup key.
   */
  private int getMyApFrequency()
  {
    return this.preferences.getInt("my_ap_frequency", -1);
  }

  /**
   * Removes the chosen access point but leaves any snapshot backup in place.
   */
  private void clearMyAp()
  {
    this.preferences.edit().remove("my_ap_ssid").remove("my_ap_bssid").remove("my_ap_frequency").commit();
  }

  private void selectSortOption(int sortBy, MenuItem item)
  {
    item.setChecked(true);
    boolean desc = isSortRatingAsc();

    // This must be read before saveSortBy below; afterwards the stored value would already equal
    // sortBy and every pick would count as a repeat.
    boolean newChoice = getSortBy() != sortBy;

    saveSortBy(sortBy);

    // Picking the current sort option again flips the direction; a new option starts ascending.
    save(newChoice ? true : true ^ desc);

    refreshView();
  }

  /**
   * Parses again only when no array is loaded yet or the preference string has changed since the
   * last parse. An empty or missing preference falls back to the fourteen default channels.
   */
  private void loadChannels24g() {
    String channelsPref = getChannels24gPref();
    if ((this.channels24g != null) && (channelsPref.equals(this.channels24gPref))) {
      return;
    }
    this.channels24gPref = channelsPref;
    this.channels24g = parseChannels(this.channels24gPref);

    if (this.channels24g == null) {
      this.channels24g = defaultChannels24g;
    }
  }

  /**
   * Uses the same caching as loadChannels24g and falls back to the eight default 5 GHz channels.
   */
  private void loadChannels5g()
  {
    String channelsPref = getChannels5gPref();
    if ((this.channels5g != null) && (channelsPref.equals(this.channels5gPref))) {
      return;
    }
    this.channels5gPref = channelsPref;
    this.channels5g = parseChannels(this.channels5gPref);

    if (this.channels5g == null)
      this.channels5g = defaultChannels5g;
  }

  private void loadChannelSettings()
  {
    loadChannels24g();
    loadChannels5g();
  }

  /**
   * True only when the backup holds an SSID, a BSSID and a frequency other than -1.
   */
  final boolean hasMyApBackup()
  {
    return (this.preferences.getString("my_ap_ssid_backup", null) != null) && (this.preferences.getString("my_ap_bssid_backup", null) != null) && (this.preferences.getInt("my_ap_frequency_backup", -1) != -1);
  }

  /**
   * Clears the current SSID and BSSID and the backup SSID and BSSID, then writes the backup values
   * back only if all three are present. Once the backup names are gone, hasMyApBackup returns
   * false, so updateContent restores only once after a snapshot is left.
   */
  private void restoreMyAp()
  {
    String ssid = this.preferences.getString("my_ap_ssid_backup", null);
    String bssid = this.preferences.getString("my_ap_bssid_backup", null);
    int freq = this.preferences.getInt("my_ap_frequency_backup", -1);
    SharedPreferences.Editor editor = this.preferences.edit();
    editor.remove("my_ap_ssid").remove("my_ap_bssid").remove("my_ap_ssid_backup").remove("my_ap_bssid_backup");
    if ((ssid != null) && (bssid != null) && (freq != -1)) {
      editor.putString("my_ap_ssid", ssid).putString("my_ap_bssid", bssid).putInt("my_ap_frequency", freq);
    }
    editor.commit();
  }

  /**
   * A null SSID or BSSID removes that key instead of storing it. The frequency is always written,
   * so passing -1 marks it unknown.
   */
  void saveMyAp(String ssid, String bssid, int freq) {
    SharedPreferences.Editor editor = this.preferences.edit();
    if (ssid != null)
      editor.putString("my_ap_ssid", ssid);
    else {
      editor.remove("my_ap_ssid");
    }
    if (bssid != null)
      editor.putString("my_ap_bssid", bssid);
    else {
      editor.remove("my_ap_bssid");
    }
    editor.putInt("my_ap_frequency", freq);
    editor.commit();
  }

  /**
   * Defaults to true when no sort direction has been saved.
   */
  final boolean isSortRatingAsc()
  {
    return this.preferences.getBoolean("sort_rating_asc", true);
  }

  /**
   * Rebuilds and sorts the ratings, then sets the header views for three cases. With no access
   * point chosen, it shows the prompt to choose one. With a chosen access point that is absent
   * from the scan, it shows a warning and the no-signal text. Otherwise it shows the access
   * point's channel, its rating and up to three better channels. updateRatings must already have
   * set channelFilter, rangeValue and selectedChannels.
   */
  private void refreshView() {
    FragmentActivity activity = getActivity();
    // Nothing is updated while the fragment is detached from an activity.
    if (activity == null) {
      return;
    }
    String myApBssid = getMyApBssid();
    String myApSsid = getMyApSsid();

    TextView statusTextView = (TextView)findViewById(activity, IdRes.ChannelRating_SSIDAndStatusImageTextView);

    TextView ssidView = (TextView)findViewById(activity, IdRes.rating_ssid);

    TextView bssidView = (TextView)findViewById(activity, IdRes.rating_bssid);

    updateRatingList(myApBssid);
    sortRatings();

    if (this.scanResults.isEmpty()) {
      // With no scans and no chosen access point, only the prompt to choose one is shown.
      if ((myApSsid == null) && (myApBssid == null)) {
        findViewById(activity, IdRes.ChannelRating_analyzertwoesultLayout).setVisibility(View.GONE);

        findViewById(activity, IdRes.ChannelRating_YourAPNotSetTextView).setVisibility(View.VISIBLE);
      }
      else
      {
        findViewById(activity, IdRes.ChannelRating_analyzertwoesultLayout).setVisibility(View.VISIBLE);
        findViewById(activity, IdRes.ChannelRating_MyChannelAndRating).setVisibility(View.GONE);

        findViewById(activity, IdRes.ChannelRating_BetterChannelsLayout).setVisibility(View.GONE);

        findViewById(activity, IdRes.ChannelRating_NoSignalTextView).setVisibility(View.VISIBLE);

        findViewById(activity, IdRes.ChannelRating_YourAPNotSetTextView).setVisibility(View.GONE);

        // When the layout has a separate SSID view, the SSID and BSSID views take the names, a top
        // warning icon and a right-hand 5 GHz badge, and the combined status line is hidden.
        // Otherwise the status line shows both names with the warning on its left. bssidView must
        // exist whenever ssidView does.
        if (ssidView != null) {
          ssidView.setCompoundDrawablesWithIntrinsicBounds(0, DrawableRes.warning, this.use5g ? DrawableRes.ic_list_5g : 0, 0);

          ssidView.setText(this.host.getAliasOrDefault(myApSsid, myApBssid));

          bssidView.setText(myApBssid);
          statusTextView.setVisibility(View.GONE);
        }
        else {
          statusTextView.setText(getString(StringIds.formatSSID_BSSID, new Object[] { this.host.getAliasOrDefault(myApSsid, myApBssid), myApBssid }));

          statusTextView.setCompoundDrawablesWithIntrinsicBounds(DrawableRes.warning, 0, this.use5g ? DrawableRes.ic_list_5g : 0, 0);
        }

      }

    }
    else
    {
      findViewById(activity, IdRes.ChannelRating_analyzertwoesultLayout).setVisibility(View.VISIBLE);
      findViewById(activity, IdRes.ChannelRating_NoSignalTextView).setVisibility(View.GONE);
      findViewById(activity, IdRes.ChannelRating_BetterChannelsLayout).setVisibility(View.GONE);

      if ((myApSsid == null) && (myApBssid == null)) {
        findViewById(activity, IdRes.ChannelRating_analyzertwoesultLayout).setVisibility(View.GONE);
        findViewById(activity, IdRes.ChannelRating_YourAPNotSetTextView).setVisibility(View.VISIBLE);
      }
      else
      {
        findViewById(activity, IdRes.ChannelRating_analyzertwoesultLayout).setVisibility(View.VISIBLE);

        findViewById(activity, IdRes.ChannelRating_YourAPNotSetTextView).setVisibility(View.GONE);
        if (ssidView != null) {
          ssidView.setText(this.host.getAliasOrDefault(myApSsid, myApBssid));

          bssidView.setText(myApBssid);
          statusTextView.setVisibility(View.GONE);
        }
        else {
          statusTextView.setText(getString(StringIds.formatSSID_BSSID, new Object[] { this.host.getAliasOrDefault(myApSsid, myApBssid), myApBssid }));
        }

	ScanResult myAp = null;
	// The chosen access point counts as seen only when both its BSSID and SSID match a scan
	// result. Each result's bssid and ssid must be non-null here.
	for (ScanResult res : (List<ScanResult>) this.scanResults) {
	  if ((res.bssid.equals(myApBssid)) && (res.ssid.equals(myApSsid))) {
	    myAp = res;
	    break;
	  }
	}

        // The access point is chosen but was not heard in this scan, so the view warns and hides
        // the channel and rating row.
        if (myAp == null) {
          findViewById(activity, IdRes.ChannelRating_NoSignalTextView).setVisibility(View.VISIBLE);
          if (ssidView != null) {
            ssidView.setCompoundDrawablesWithIntrinsicBounds(0, DrawableRes.warning, this.use5g ? DrawableRes.ic_list_5g : 0, 0);

            statusTextView.setVisibility(View.GONE);
          }
          else {
            statusTextView.setCompoundDrawablesWithIntrinsicBounds(DrawableRes.warning, 0, this.use5g ? DrawableRes.ic_list_5g : 0, 0);
          }

          findViewById(activity, IdRes.ChannelRating_MyChannelAndRating).setVisibility(View.GONE);
        }
        else {
          findViewById(activity, IdRes.ChannelRating_MyChannelAndRating).setVisibility(View.VISIBLE);

          // Channel of the chosen access point, derived from the frequency seen in this scan.
          int myChannel = WifiChannels.fillChannelInfo(myAp.frequency, this.channelInfo).channel;

          // Stays 0 when no rating entry has that channel.
          int myChannelRating = 0;
          for (ChannelRating curr: this.ratings) {
            if (curr.channel == myChannel) {
              myChannelRating = curr.rating;
              break;
            }
          }

          ((TextView)findViewById(activity, IdRes.ChannelRating_MyChannelNoTextView)).setText(String.valueOf(myChannel));

          ((MyRatingBar)findViewById(activity, IdRes.ChannelRating_MyChannelRatingBar)).setRating(toRating(myChannelRating));

          this.betterChannels.clear();

          for (ChannelRating candidate : this.ratings) {

            // Example: with the current channel at 60, a candidate at 80 qualifies (the difference
            // is 20) but 75 does not (15 is not above 15). At 85 or more only a 100 qualifies, and
            // at 100 nothing does, so the current channel never qualifies as better than itself.
            // Candidates outside selectedChannels are skipped.
            int r = candidate.rating;

            // Enabled channels rated clearly higher than the current one, or perfect while the current one is not.
            if ((Arrays.binarySearch(this.selectedChannels, candidate.channel) >= 0) && (((myChannelRating < 85) && (r - myChannelRating > 15)) || ((myChannelRating != 100) && (r == 100))))
            {
              this.betterChannels.add(candidate);
            }
          }
          int betterSize = this.betterChannels.size();
          if (betterSize > 0) {
            findViewById(activity, IdRes.ChannelRating_BetterChannelsLayout).setVisibility(View.VISIBLE);

            if (ssidView != null) {
              ssidView.setCompoundDrawablesWithIntrinsicBounds(0, DrawableRes.warning, this.use5g ? DrawableRes.ic_list_5g : 0, 0);

              statusTextView.setVisibility(View.GONE);
            }
            else {
              statusTextView.setCompoundDrawablesWithIntrinsicBounds(DrawableRes.warning, 0, this.use5g ? DrawableRes.ic_list_5g : 0, 0);
            }

            TextView betterText = (TextView)findViewById(activity, IdRes.ChannelRating_BetterChannelsTextView);

            // Singular or plural label, chosen by the count of qualifying channels before the list
            // is trimmed to three.
            betterText.setText(betterSize > 1 ? StringIds.labelBetterChannels : StringIds.labelBetterChannel);

            // Ranks the candidates by rating, highest first, keeps the best three, then sorts
            // those by channel number for display. For example, better channels 1:90, 6:100, 11:95
            // and 13:92 keep 6, 11 and 13, which show as "6, 11, 13" with the and-more note
            // because four qualified.
            Collections.sort(this.betterChannels, this.ratingComparator);

            int rsize = betterSize > 3 ? 3 : betterSize;

            this.betterChannels.subList(rsize, betterSize).clear();

            Collections.sort(this.betterChannels, this.channelComparator);

            StringBuilder sb = new StringBuilder();
            sb.append(((ChannelRating)this.betterChannels.get(0)).channel);

            for (int i = 1; (i < 3) && (i < betterSize); i++) {
              sb.append(", ").append(((ChannelRating)this.betterChannels.get(i)).channel);
            }

            ((TextView)findViewById(activity, IdRes.ChannelRating_BetterChannelNoTextView)).setText(sb.toString());

            // 0 and 8 are View.VISIBLE and View.GONE, so the note shows only when more than three
            // channels qualified.
            findViewById(activity, IdRes.ChannelRating_AndMoreTextView).setVisibility(betterSize > 3 ? 0 : 8);
          }
          else
          {
            // With no better channel, the access point gets the ok icon instead of the warning.
            findViewById(activity, IdRes.ChannelRating_BetterChannelsLayout).setVisibility(View.GONE);

            if (ssidView != null) {
              ssidView.setCompoundDrawablesWithIntrinsicBounds(0, DrawableRes.ok, this.use5g ? DrawableRes.ic_list_5g : 0, 0);

              statusTextView.setVisibility(View.GONE);
            }
            else {
              statusTextView.setCompoundDrawablesWithIntrinsicBounds(DrawableRes.ok, 0, this.use5g ? DrawableRes.ic_list_5g : 0, 0);
            }

          }
        }
      }
    }
    // adapter must be non-null here; onDestroyView sets it to null.
    this.adapter.notifyDataSetChanged();
  }

  /**
   * If the chosen access point shows up on a different frequency than the stored one, for example
   * after moving from a 2.4 GHz to a 5 GHz channel, the new frequency is saved. The band chosen
   * below then follows the access point as it was last heard.
   */
  private void updateRatings()
  {
    int accessPointFrequency = getMyApFrequency();
    for (ScanResult r : (List<ScanResult>) this.scanResults) {
      if ((r.bssid.equals(getMyApBssid())) && (r.ssid.equals(getMyApSsid())))
      {
        if (r.frequency != accessPointFrequency) {
          accessPointFrequency = r.frequency;

          saveMyAp(r.ssid, r.bssid, r.frequency);
        }
      }
    }

    // The band decides the channel table, the range value and the enabled-channel list. With no
    // access point chosen, the stored -1 is passed on as it is.
    this.use5g = WifiChannels.fillChannelInfo(accessPointFrequency, this.channelInfo).fiveGhz;

    this.rangeValue = 22;
    this.channelFilter = WifiChannels.CHANNELS_2_4GHZ;

    if (this.use5g) {
      this.channelFilter = WifiChannels.CHANNELS_5GHZ;
      this.rangeValue = 20;
    }

    // Takes the arrays loaded by loadChannelSettings, which onResume runs before updateContent.
    this.selectedChannels = (this.use5g ? this.channels5g : this.channels24g);
  }

  /**
   * Ratings of the current band, replaced on every refreshView. The array starts empty so that
   * loops over it work before the first calculation.
   */
  ChannelRating[] ratings = new ChannelRating[0];
  int[] selectedChannels;
  /**
   * ratingComparator ranks the better-channel candidates. setApClickListener is shared by the
   * access point header and the not-set prompt.
   */
  final Comparator ratingComparator = new RatingDescComparator(this);
  private View.OnClickListener setApClickListener = new SetApClickListener(this);
  /**
   * Set in onAttach; supplies the preferences, the context, the aliases and the snapshot state.
   */
  GraphHost host;

  private void save(boolean asc)
  {
    this.preferences.edit().putBoolean("sort_rating_asc", asc).commit();
  }

  private void saveSortBy(int sortById)
  {
    this.preferences.edit().putInt("sort_rating_by", sortById).commit();
  }

  /**
   * With no scan results, only a toast is shown. Otherwise the chooser opens with the scan results
   * and, when both are stored, a ScanResult holding just the current SSID and BSSID.
   * AccessPointSelectListener saves the pick.
   */
  final void showSetMyApDialog()
  {
    if (this.scanResults.isEmpty()) {
      Toast.makeText(this.host.getContext(), StringIds.toastNothingToSelect, Toast.LENGTH_SHORT).show();
    }
    else
    {
      String ssid = getMyApSsid();
      String bssid = getMyApBssid();
      ScanResult myAp = null;
      if ((ssid != null) && (bssid != null)) {
        myAp = new ScanResult();
        myAp.ssid = ssid;
        myAp.bssid = bssid;
      }

      this.dialog = ApSelectDialog.createSelectionDialog(getActivity(), new AccessPointSelectListener(this), this.scanResults, myAp, this.host.getContext().getString(StringIds.titleChoose));

      this.dialog.show();
    }
  }

  /**
   * Sort 0 orders the ratings by channel in the saved direction. Sort 1 orders them by channel
   * number first and then by rating. Arrays.sort on objects is stable, so channels with equal
   * ratings stay in channel order: two 70s on channels 3 and 9 keep 3 before 9.
   */
  private void sortRatings() {
    switch (getSortBy()) {
    case 0:
      Arrays.sort(this.ratings, new ChannelSortComparator(this));
      break;
    case 1:
      Arrays.sort(this.ratings, this.channelComparator);
      Arrays.sort(this.ratings, new RatingSortComparator(this));
    }
  }

  /**
   * bssid is the chosen access point's BSSID, or empty when called from createView.
   */
  private void updateRatingList(String bssid)
  {
    this.ratings = ChannelScoreCalculator.calculateScores(this.scanResults, bssid, this.channelFilter, this.rangeValue);
  }

  /**
   * Computes an initial band and rating list, inflates the layout into the container, then removes
   * the root from the container and returns it. The access point header and the not-set prompt
   * both open the chooser on click and get the set/clear context menu.
   */
  @Override
  public View createView(LayoutInflater inflater, ViewGroup container, Bundle args)
  {
    updateRatings();
    updateRatingList("");

    View vg = inflater.inflate(LayoutIds.channel_rating_view, container);

    View v = vg.findViewById(IdRes.channel_rating_view);
    container.removeView(v);

    this.listView = ((ListView)v.findViewById(IdRes.ChannelRating_ListView));

    View yourAPNotSetTextView = v.findViewById(IdRes.ChannelRating_YourAPNotSetTextView);
    yourAPNotSetTextView.setOnClickListener(this.setApClickListener);
    View analyzertwoesultLayout = v.findViewById(IdRes.ChannelRating_analyzertwoesultLayout);
    analyzertwoesultLayout.setOnClickListener(this.setApClickListener);
    registerForContextMenu(analyzertwoesultLayout);
    registerForContextMenu(yourAPNotSetTextView);
    return v;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View rv = super.onCreateView(inflater, container, savedInstanceState);
    // listView must already have been assigned by createView at this point, or setAdapter below
    // throws.
    this.adapter = new ChannelRatingAdapter(this);
    this.listView.setAdapter(this.adapter);
    return rv;
  }

  @Override
  public void onDestroyView()
  {
    super.onDestroyView();
    this.adapter = null;
    this.listView.setAdapter(null);
  }

  /**
   * Once no snapshot is shown, a saved backup replaces the chosen access point before the ratings
   * are rebuilt.
   */
  @Override
  public void updateContent()
  {
    // The order matters: the backup is restored before updateRatings reads the chosen access
    // point's frequency to pick the band.
    if ((!this.host.isViewingSnapshot()) && 
      (hasMyApBackup())) {
      restoreMyAp();
    }

    updateRatings();
    refreshView();
  }

  @Override
  public Bitmap getSnapshot()
  {
    // This view produces no bitmap, so it returns null.
    return null;
  }

  @Override
  public void onAttach(Activity activity)
  {
    super.onAttach(activity);
    // The activity must implement HostProvider, or this cast throws ClassCastException. The
    // preferences come from the host, so the preference helpers work only after this point.
    this.host = ((HostProvider)activity).getHost();
    this.preferences = this.host.getSharedPreferences();

    // Resolved only while still null, because the keys are static and shared by all instances.
    if (availableChannels24gKey == null)
      availableChannels24gKey = getString(StringIds.keyAvailableChannels_2_4g);
    if (availableChannels5gKey == null)
      availableChannels5gKey = getString(StringIds.keyAvailableChannels_5g);
  }

  @Override
  public void onPrepareOptionsMenu(Menu menu)
  {
    menu.findItem(IdRes.opt_sort_rating).setVisible(true);

    menu.findItem(IdRes.opt_sort_list).setVisible(false);
    menu.findItem(IdRes.opt_sort_rating).setVisible(true);

    menu.findItem(IdRes.opt_filter).setVisible(false);
    menu.findItem(IdRes.opt_select_AP).setVisible(false);

    // Setting the access point and taking a snapshot are offered only when scan results exist.
    menu.findItem(IdRes.opt_set_my_AP).setVisible(!this.scanResults.isEmpty());
    menu.findItem(IdRes.opt_snapshot_take).setVisible(!this.scanResults.isEmpty());

    // Checks the menu entry that matches the stored sort; for any other stored value neither entry
    // is checked here.
    switch (getSortBy()) {
    case 0:
      menu.findItem(IdRes.opt_sort_rating_by_channel).setChecked(true);
      break;
    case 1:
      menu.findItem(IdRes.opt_sort_rating_by_rating).setChecked(true);
    }
  }

  @Override
  public void onScanResultsUpdated(ArrayList results)
  {
    // The list is stored as given and the view is redrawn at once. The chooser and the menus read
    // the same list later.
    this.scanResults = results;
    refreshView();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    boolean result;
    // The two sort entries map to sort 0 and sort 1, and the set-access-point entry opens the
    // chooser. Any other item returns false so that other handlers can take it.
    if (item.getItemId() == IdRes.opt_sort_rating_by_channel) {
      selectSortOption(0, item);
      result = true;
    } else if (item.getItemId() == IdRes.opt_sort_rating_by_rating) {
      selectSortOption(1, item);
      result = true;
    } else {
      if (item.getItemId() != IdRes.opt_set_my_AP) {
        result = false;
      }
      else {
        showSetMyApDialog();
        result = true;
      }
    }
    return result;
  }

  @Override
  public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
  {
    super.onCreateContextMenu(menu, v, menuInfo);

    int id = v.getId();
    if ((id == IdRes.ChannelRating_analyzertwoesultLayout) || (id == IdRes.ChannelRating_YourAPNotSetTextView)) {
      // Set is enabled only when scan results exist, and Clear only when an SSID or BSSID is
      // stored. When neither applies, no entries are added.
      boolean hasNothingToSelect = this.scanResults.isEmpty();
      boolean hasMyAp = (getMyApSsid() != null) || (getMyApBssid() != null);
      if (!hasNothingToSelect || hasMyAp) {
        menu.add(0, 202, 0, StringIds.optMenuSetMyAP).setEnabled(!hasNothingToSelect);

        menu.add(0, 203, 0, StringIds.labelClear).setEnabled(hasMyAp);
      }
    }
  }

  @Override
  public boolean onContextItemSelected(MenuItem item)
  {
    boolean result = true;
    // 202 and 203 are the ids given to the entries in onCreateContextMenu.
    switch (item.getItemId()) {
    case 202:
      showSetMyApDialog();
      break;
    case 203:
      // updateContent follows so that the header and the ratings reflect the cleared choice. Any
      // backup is kept and can still be restored.
      clearMyAp();
      updateContent();
      break;
    default:
      result = false;
    }
    return result;
  }

  @Override
  public void onResume()
  {
    super.onResume();
    // The channel lists are reloaded first so that a changed enabled-channel preference applies to
    // this refresh.
    loadChannelSettings();
    updateContent();
  }

  @Override
  public void onPause()
  {
    super.onPause();
    // Closes a chooser that is still open; a RuntimeException from cancel is ignored.
    if (this.dialog != null)
      try {
        this.dialog.cancel();
      } catch (RuntimeException e) {
      }
  }
}
