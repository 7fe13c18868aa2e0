/*
 * Shows a signal meter for one access point chosen from the latest scan results. The chosen SSID
 * and BSSID are kept in shared preferences, and updateContent reads them back to refresh the
 * labels, the needle and the LED and sound state. setNeedleLevel maps the monitored dBm to a
 * steady LED off, a steady LED on, or a blink whose period shortens as the signal grows, driven by
 * messages that blinkHandler reposts to itself. onAttach must run before anything that uses prefs,
 * host or meterSound, and createView must run before the view fields are used; onPause stops the
 * meter and cancels any open picker.
 */
package com.alretix.wifi.analyzertwo.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.alretix.wifi.analyzertwo.ApSelectDialog;
import com.alretix.wifi.analyzertwo.DrawableRes;
import com.alretix.wifi.analyzertwo.IdRes;
import com.alretix.wifi.analyzertwo.LayoutIds;
import com.alretix.wifi.analyzertwo.ScanResult;
import com.alretix.wifi.analyzertwo.SignalMeterView;
import com.alretix.wifi.analyzertwo.SoundPlayer;
import com.alretix.wifi.analyzertwo.StringIds;

import java.util.ArrayList;

public class MeterFragment extends BaseFragment{
	public static final int TYPE = 4;
	public static final boolean SNAPSHOT_SUPPORTED = true;
	public static final boolean VIEW_IMAGE_SUPPORTED = true;
	private boolean blinking;
	/**
	 * Bundle key for the needle angle, prefixed with the class name so it stays apart from other
	 * fragments' keys in the same state bundle.
	 */
	private static final String needleAngleKey = MeterFragment.class.getSimpleName() + "-needle_angle";
	private float needleAngle;
	/**
	 * Set by onRestoreState so that onResume puts back the saved needle angle instead of calling
	 * updateContent, which clears it again.
	 */
	boolean needsRestore;
	
	private SignalMeterView meterView;
	private TextView monitoredApLabel;
	private ToggleButton soundToggle;
	private GraphHost host;
	private SharedPreferences prefs;
	
	/**
	 * Latest scan results, replaced as a whole by onScanResultsUpdated; it is a raw list, and its
	 * elements are cast to ScanResult where they are read.
	 */
	private ArrayList scanResults = new ArrayList();
	boolean ledOn = false;
	/**
	 * Runs both on user taps and when called directly from restoreSoundToggle: it saves the
	 * choice, updates the player's volume control and reapplies the current level so the LED and
	 * sound match the new setting.
	 */
	private CompoundButton.OnCheckedChangeListener soundListener = new CompoundButton.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			saveSoundSetting(isChecked);
			meterSound.setVolumeControl(isChecked);
			setNeedleLevel(getMonitoredLevel());
		}
	};

	private String ssidKey;

	private String bssidKey;

	private TextView monitoredSsidView;

	Dialog selectDialog;

	private TextView monitoredBssidView;

	private View monitoredApLayout;

	/**
	 * Each message -1 flips the LED, and turning it on also resumes the sound. The handler reposts
	 * itself after needleDelay ms, so blinking goes on until stopBlinking, showLedOff or showLedOn
	 * removes the pending -1 message.
	 */
	Handler blinkHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == -1){
				if(ledOn){
					ledImage.setImageResource(DrawableRes.meter_led_off);
					ledOn = false;
				}else{
					meterSound.resumePlayback();
					ledImage.setImageResource(DrawableRes.meter_led_on);
					ledOn = true;
				}
				
				blinkHandler.sendEmptyMessageDelayed(-1, needleDelay);
			}		
		}};
	
	ImageView ledImage;
	SoundPlayer meterSound;
	int needleDelay;
	/**
	 * setNeedleLevel derives the blink period as 1500 - 28 * (100 + dBm) ms, so -75 dBm gives 1500
	 * - 28*25 = 800 ms and -51 dBm gives 1500 - 28*49 = 128 ms.
	 */
	final int maxBlinkDelay = 1500;
	final int offsetDb = 100;
	final int strongThreshold = -50;
	final int weakThreshold = -100;
	final int delayStep = 28;
	
	private View.OnClickListener monitorClickListener = new MonitorClickListener(this);
	
	public MeterFragment(){
		setHasOptionsMenu(true);
	}
	
	/**
	 * Both keys are removed first, so a null argument erases the stored value instead of keeping
	 * the old one; commit writes synchronously.
	 */
	void saveAp(String ssid, String bssid){
		SharedPreferences.Editor editor = prefs.edit();
		editor.remove(ssidKey).remove(bssidKey);
		if(ssid != null) editor.putString(ssidKey, ssid);
		if(bssid != null) editor.putString(bssidKey, bssid);
		editor.commit();
	}
	
	private boolean isSoundIndicatorOn(){
		return prefs.getBoolean("indicator_sound", false);
	}
	
	private void saveSoundSetting(boolean on){
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("indicator_sound", on);
		editor.commit();
	}
	
	private String getSavedSsid(){
		return prefs.getString(ssidKey, null);
	}
	
	private String getSavedBssid(){
		return prefs.getString(bssidKey, null);
	}
	
	private void clearSavedAp(){
		prefs.edit().remove(ssidKey).remove(bssidKey).commit();
	}
	
	private void stopMeter(){
		meterView.cancelAnimation();
		stopBlinking();
		meterSound.release();
	}
	
	/**
	 * Returns the level of the first scan result that matches the saved SSID and BSSID, where a
	 * null saved value matches any result. With nothing saved, or with no match, it returns
	 * weakThreshold (-100), which setNeedleLevel shows as LED off.
	 */
	final int getMonitoredLevel(){
		String ssid = getSavedSsid();
		String bssid = getSavedBssid();
		int dBm = weakThreshold;
		if(ssid == null && bssid == null) return dBm;
		for(Object obj: scanResults){
			ScanResult scanRes = (ScanResult) obj;
			if((ssid == null || scanRes.ssid.equals(ssid)) &&
					(bssid == null || scanRes.bssid.equals(bssid))){
				dBm = scanRes.level;
				break;
			}
		}
		return dBm;
	}
	
	private void stopBlinking(){
		blinkHandler.removeMessages(-1);
		blinking = false;
	}
	
	/**
	 * Removes any queued blink so that a pending message cannot flip the steady LED state set
	 * here; showLedOn does the same.
	 */
	private void showLedOff(){
		blinkHandler.removeMessages(-1);
		ledOn = false;
		ledImage.setImageResource(DrawableRes.meter_led_off);
		blinking = false;
		meterSound.stopSound();
	}
	
	private void showLedOn(){
		blinkHandler.removeMessages(-1);
		ledOn = true;
		ledImage.setImageResource(DrawableRes.meter_led_on);
		blinking = false;
		meterSound.startSound();
	}
	
	/**
	 * With nothing saved, or with both values empty, the label is a prompt and monitored is false.
	 * Otherwise it shows the BSSID alone, the SSID alone, or the alias (falling back to the SSID)
	 * formatted together with the BSSID.
	 */
	private MonitorLabel getMonitoredLabel(){
		String ssid = getSavedSsid();
		String bssid = getSavedBssid();
		MonitorLabel monitorLabel;
		if((ssid == null || ssid.length() == 0) && (bssid == null || bssid.length() == 0)){
			monitorLabel = new MonitorLabel(this, false, host.getContext().getString(StringIds.labelMeterSetAPName));
		}else if(ssid == null){
			monitorLabel = new MonitorLabel(this, true, bssid);
		}else if(bssid == null){
			monitorLabel = new MonitorLabel(this, true, ssid);
		}else{
			ssid = host.getAliasOrDefault(ssid, bssid);
			monitorLabel = new MonitorLabel(this, true, host.getContext().getString(StringIds.formatSSID_BSSID, ssid, bssid));
		}
		return monitorLabel;
	}
	
	/**
	 * Layouts that contain monitored_ap_layout show the name and the BSSID in separate views,
	 * hiding the BSSID view when nothing is saved; other layouts use the single label text from
	 * getMonitoredLabel.
	 */
	private void updateLabels(){
		if(monitoredApLayout != null){
			String ssid = getSavedSsid();
			String bssid = getSavedBssid();
			if((ssid == null || ssid.length() == 0) && (bssid == null || bssid.length() == 0)){
				monitoredSsidView.setText(StringIds.labelMeterSetAPName);
				monitoredBssidView.setVisibility(View.GONE);
			}else{
				monitoredSsidView.setText(host.getAliasOrDefault(getSavedSsid(), getSavedBssid()));
				monitoredBssidView.setVisibility(View.VISIBLE);
				monitoredBssidView.setText(bssid);
			}
		}else{
			MonitorLabel monitorLabel = getMonitoredLabel();
			monitoredApLabel.setText(monitorLabel.labelText);
		}
	}

	private void updateNeedle(){
		int dBm = getMonitoredLevel();
		meterView.setSignalLevel(dBm);
	}
	
	/**
	 * setChecked notifies the listener only when the state changes, so when the saved setting and
	 * the toggle are both on, the listener is called directly to reapply volume control.
	 */
	private void restoreSoundToggle(){
		boolean on = isSoundIndicatorOn();
		if(on && soundToggle.isChecked()) soundListener.onCheckedChanged(soundToggle, true);
		soundToggle.setChecked(on);
		setNeedleLevel(getMonitoredLevel());
	}
	
	/**
	 * Ids 402 and 403 must match those handled in onContextItemSelected; both items are left out
	 * when there are no results and nothing is saved.
	 */
	private void addMenuItems(ContextMenu menu){
		boolean hasResults = !scanResults.isEmpty();
		boolean hasSaved = getMonitoredLabel().monitored;
		if(hasResults || hasSaved){
			menu.add(Menu.NONE, 402, Menu.NONE,
				StringIds.optMenuSelectAP)
				.setEnabled(scanResults.size() > 0);
			menu.add(Menu.NONE, 403, Menu.NONE,
					StringIds.labelClear)
					.setEnabled(getMonitoredLabel().monitored);
		}
	}
	
	/**
	 * At or below -100 dBm the LED stays off, and at or above -50 dBm it stays on. In between,
	 * only the first call starts the handler; later calls just change needleDelay, which takes
	 * effect at the next repost.
	 */
	private void setNeedleLevel(int dBm){
		if(dBm <= weakThreshold){
			showLedOff();
		}else if(dBm >= strongThreshold){
			showLedOn();
		}else{
			meterSound.onPause();
			int level = (offsetDb + dBm);
			needleDelay = maxBlinkDelay - delayStep * level;
			if(!blinking){
				blinkHandler.sendEmptyMessage(-1);
				blinking = true;
			}
		}
	}

	/**
	 * Order: labels, then the needle, then the sound toggle, which also reapplies the LED state
	 * from the same level.
	 */
	@Override
	public void updateContent() {
		needsRestore = false;
		updateLabels();
		updateNeedle();
		restoreSoundToggle();
	}

	/**
	 * Returns null before createView has run. Otherwise the bitmap is the meter's size plus a
	 * strip at the bottom for the label, and it draws the background, the meter, the strip and
	 * then the centred label.
	 */
	@Override
	public Bitmap getSnapshot() {
		Bitmap bitmap = null;
		if(meterView != null){
			String labelStr = getMonitoredLabel().labelText;
			Paint paint = new Paint();
			paint.setStrokeWidth(0);
			paint.setAntiAlias(true);
			if(monitoredApLayout != null){
				paint.setTextSize(monitoredSsidView.getTextSize());
			}else{
				paint.setTextSize(monitoredApLabel.getTextSize());
			}
			Rect rect = new Rect();
			paint.getTextBounds(labelStr, 0, labelStr.length(), rect);
			// The strip is twice the text height, and the baseline sits half a text height above
			// the bottom, e.g. 20 px text gives a 40 px strip with its baseline 10 px up.
			int rectHeight = rect.height() * 2;
			int width = meterView.getWidth();
			int height = meterView.getHeight() + rectHeight;
			bitmap = createBitmap(width, height);
			Canvas canvas = new Canvas(bitmap);
			int color = host.getContext().getResources().getColor(android.R.color.background_dark);
			canvas.drawColor(color);
			meterView.onDraw(canvas);
			int rectWidth = rect.width();
			int left = (width - rectWidth) / 2;
			Rect drawRect = new Rect(left, height - rectHeight, left + rectWidth, height);
			paint.setColor(color);
			paint.setStyle(Paint.Style.FILL);
			canvas.drawRect(drawRect, paint);
			paint.setColor(Color.WHITE);
			paint.setTextAlign(Paint.Align.CENTER);
			paint.setStyle(Paint.Style.STROKE);
			canvas.drawText(labelStr, width / 2, height - rect.height() / 2, paint);
		}
		return bitmap;
	}
	
	/**
	 * Preselects the saved access point only when both the SSID and the BSSID are stored; with no
	 * scan results it shows a toast instead.
	 */
	public void showApPicker() {
		if(scanResults.size() > 0){
			android.support.v4.app.FragmentActivity activity = getActivity();
			if(activity != null){
				ScanResult selectedResult = null;
				String ssid = getSavedSsid();
				String bssid = getSavedBssid();
				if(ssid != null && bssid != null){
					selectedResult = new ScanResult();
					ScanResult result = selectedResult;
					result.ssid = ssid;
					result.bssid = bssid;
				}
				selectDialog = ApSelectDialog.createSelectionDialog(activity, new ApSelectCallback(this),
						scanResults, selectedResult,
						host.getContext().getString(StringIds.titleChoose));
				selectDialog.show();
			}
		}else{
			Toast.makeText(host.getContext(), StringIds.toastNothingToSelect, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The activity must implement HostProvider, or the cast throws; the prefs, keys and sound
	 * player set here are needed by most other methods.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		host = ((HostProvider)activity).getHost();
		prefs = host.getSharedPreferences();
		ssidKey = getString(StringIds.keyMeterSSID);
		bssidKey = getString(StringIds.keyMeterBSSID);
		meterSound = new SoundPlayer(activity);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		menu.findItem(IdRes.opt_sort_rating).setVisible(false);
		menu.findItem(IdRes.opt_sort_list).setVisible(false);
		menu.findItem(IdRes.opt_set_my_AP).setVisible(false);
		menu.findItem(IdRes.opt_filter).setVisible(false);
		// Selecting an AP and taking a snapshot are offered only once there are scan results.
		menu.findItem(IdRes.opt_select_AP).setVisible(!scanResults.isEmpty());
		menu.findItem(IdRes.opt_snapshot_take).setVisible(!scanResults.isEmpty());
	}

	@Override
	public void onScanResultsUpdated(ArrayList scanRes) {
		scanResults = scanRes;
		updateContent();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		if(item.getItemId() == IdRes.opt_select_AP){
			showApPicker();
			handled = true;
		}
		return handled;
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item){
		int itemId = item.getItemId();
		boolean handled = true;
		switch(itemId){
		case 402:
			showApPicker();
			break;
		case 403:
			clearSavedAp();
			updateContent();
			break;
		default:
			handled = false;
		}
		
		return handled;
	}
	
	/**
	 * Inflates the layout into the container to find the meter view, then detaches it so the
	 * caller gets an unattached view; returns null without an activity.
	 */
	@Override
	public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		android.support.v4.app.FragmentActivity activity = getActivity();
		if(activity == null){
			return null;
		}
		
		View contentView = inflater.inflate(LayoutIds.meter, container);
		contentView = contentView.findViewById(IdRes.meter);
		container.removeView(contentView);
		
		ViewGroup layout = (ViewGroup) contentView.findViewById(IdRes.Meter_Layout);
		meterView = new SignalMeterView(activity);
		meterView.setSharedDrawingBuffer(host.getDrawingBuffer());
		meterView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		layout.addView(meterView);
		monitoredApLabel = (TextView) contentView.findViewById(IdRes.Meter_MonitoredAP_TextView);
		monitoredApLayout = contentView.findViewById(IdRes.monitered_ap_layout);
		monitoredSsidView = (TextView) contentView.findViewById(IdRes.monitered_ssid);
		monitoredBssidView = (TextView) contentView.findViewById(IdRes.monitered_bssid);
		// Whichever label form the layout has gets the click listener and the context menu, and
		// onCreateContextMenu accepts either id.
		if(monitoredApLayout != null){
			monitoredApLayout.setOnClickListener(monitorClickListener);
			registerForContextMenu(monitoredApLayout);
		}else{
			monitoredApLabel.setOnClickListener(monitorClickListener);
			registerForContextMenu(monitoredApLabel);
		}
		ledImage = (ImageView) contentView.findViewById(IdRes.Meter_LED_ImageView);
		soundToggle = (ToggleButton) contentView.findViewById(IdRes.Meter_Sound_ToggleButton);
		soundToggle.setOnCheckedChangeListener(soundListener);
		
		return contentView;
	}
	
	@Override
	public void onSaveState(Bundle state) {
		// The angle is saved only if the view exists, so a state saved before createView has no
		// angle, and onRestoreState then reads 0.
		if(meterView != null){
			needleAngle = meterView.getNeedleAngle();
			state.putFloat(needleAngleKey, needleAngle);
		}
	}
	
	@Override
	public void onRestoreState(Bundle state) {
		needleAngle = state.getFloat(needleAngleKey);
		needsRestore = true;
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		int id = v.getId();
		if(id == IdRes.Meter_MonitoredAP_TextView || id == IdRes.monitered_ap_layout){
			addMenuItems(menu);
		}
	}
	
	@Override
	public void onLowMemory() {
		super.onLowMemory();
		meterView.recycleBitmap();
	}

	@Override
	public void onResume() {
		super.onResume();
		// After a restore, only the saved angle is set; the needle and LED are refreshed by the
		// next updateContent, for example on new scan results.
		if(needsRestore){
			meterView.setNeedleAngle(needleAngle);
		}else{
			updateContent();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		stopMeter();
		// A RuntimeException from cancel is ignored, so pausing always completes.
		if(selectDialog != null){
			try{
				selectDialog.cancel();
			}catch(RuntimeException e){}
		}
	}
}
