/*
 * Builds the preference screen from an XML resource bound to a named shared-preferences file, then
 * keeps selected summaries in step with the stored values. A "hide ad" checkbox stores a future
 * timestamp, and on open any stored time that has already passed or is too far ahead is reset to
 * zero. Alias management runs through numbered dialogs whose listeners call back into the import,
 * export and error methods here, and each of those does nothing once the alias database has failed
 * to open. Clicks on some entries add up bit flags that go back to the caller as the activity
 * result.
 */
package com.alretix.wifi.analyzertwo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.MenuItem;
import android.widget.Toast;

import java.io.IOException;
import java.util.Date;

/**
 * Registers itself as the change listener for several preferences and tells them apart by object
 * identity in onPreferenceChange.
 */
public class Settings extends PreferenceActivity implements Preference.OnPreferenceChangeListener {

	/**
	 * Stores now plus intervalToNextAd under the ad-time key and returns that time; commit writes
	 * synchronously. Example: at now = 1,000,000 ms the stored value is 605,800,000.
	 */
	public static long setNextAdTime(SharedPreferences prefs) {
		long nextAdTime = System.currentTimeMillis() + intervalToNextAd;
		SharedPreferences.Editor edit = prefs.edit();
		edit.putLong("next_show_ad_time_millisec", nextAdTime);
		edit.commit();
		return nextAdTime;
	}

	private CheckBoxPreferenceWithView keepScreenPref;
	private CheckBoxPreference hideAdPref;
	private Preference availableChannelsPref;
	private Preference colorsPref;
	private Preference mergeDupPref;
	private Preference groupModePref;
	private Preference showFullSecuritiesPref;
	private SharedPreferences prefs;
	private Preference autoScanIntervalPref;
	private String[] intervalValues;
	private String[] intervalEntries;

	/**
	 * The value and entry resource arrays run in parallel, so a match at index i returns the label
	 * at i; a value that is not found gives an empty string, which blanks the summary.
	 */
	private String getIntervalLabel(String val) {
		String r = "";
		for (int i = 0; i < intervalValues.length; i++) {
			if (intervalValues[i].equals(val)) {
				r = intervalEntries[i];
				break;
			}
		}

		return r;
	}

	/**
	 * Bit set of change markers that only grows while the activity lives; setResult reports it
	 * plus one.
	 */
	private int resultFlags = 0;
	MyApplication app;
	AliasDatabase aliasDatabase;
	/**
	 * Holds the message for the first error dialog, which onCreateDialog reads when
	 * showDialog(999) creates it.
	 */
	private String pendingErrorMessage = "";
	/**
	 * Kept after its first creation so that later errors change its message instead of needing a
	 * new dialog.
	 */
	private AlertDialog errorDialog;

	/**
	 * Shows the alias count in the manage entry's summary and clears the summary when the count is
	 * zero; skipped when the database is unavailable.
	 */
	final void updateAliasCountSummary() {
		if (aliasDatabase != null) {
			int count = aliasDatabase.countAliases();
			findPreference("manage_ap_aliases").setSummary(
					count == 0 ? null : getString(StringIds.formatManageAliasesSummary, count));
		}
	}

	/**
	 * A positive time means hiding is active, so the box is checked and the summary shows that
	 * time as a locale date; zero clears both.
	 */
	private void updateHideAdSummary(long nextShowTime) {
		if (nextShowTime > 0) {
			hideAdPref.setChecked(true);
			Date date = new Date(nextShowTime);
			java.text.DateFormat df = android.text.format.DateFormat.getDateFormat(this);
			hideAdPref.setSummary(getString(StringIds.formatHideAd, df.format(date)));
		} else {
			hideAdPref.setChecked(false);
			hideAdPref.setSummary(null);
		}
	}

	/**
	 * 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms, which fits in an int before it widens to long.
	 */
	public static final long intervalToNextAd = 7 * 24 * 60 * 60 * 1000; // 7 days

	@Override
	public void onCreate(Bundle savedInstanceState) {
		app = (MyApplication) getApplicationContext();
		super.onCreate(savedInstanceState);

		ActivityHelper.setDisplayHomeAsUp(this, true);

		PreferenceManager p = getPreferenceManager();
		// The file name must be set before the XML is inflated so that every preference reads and
		// writes this file and not the default one.
		p.setSharedPreferencesName("preference_name");

		addPreferencesFromResource(XmlIds.settings);

		prefs = getPreferenceManager().getSharedPreferences();

		// If opening fails, aliases are switched off in the stored settings and the field is left
		// null, which every alias method checks.
		try {
			aliasDatabase = new AliasDatabase(app);
			aliasDatabase.open();
		} catch (RuntimeException e) {
			Toast.makeText(app, StringIds.toastUnableToOpenDatabaseFile,
					Toast.LENGTH_LONG).show();
			prefs.edit().putBoolean("enable_wifi_ap_aliases", false).commit();
			aliasDatabase = null;
		}

		keepScreenPref = (CheckBoxPreferenceWithView) findPreference(getString(StringIds.keyKeepScreenOn));
		keepScreenPref.setOnPreferenceChangeListener(this);
		availableChannelsPref = findPreference(getString(StringIds.keyAvailableChannels_2_4g));
		colorsPref = findPreference(getString(StringIds.keyColors));
		mergeDupPref = findPreference(getString(StringIds.keyMergeDup));
		groupModePref = findPreference(getString(StringIds.keyGroupModeForList));
		showFullSecuritiesPref = findPreference(getString(StringIds.keyShowFullSecurities));

		autoScanIntervalPref = findPreference(getString(StringIds.keyAutoScanInterval));
		autoScanIntervalPref.setOnPreferenceChangeListener(this);
		intervalValues = this.getResources().getStringArray(SettingsArrayIds.settingsAutoScanIntervalEntryValues);
		intervalEntries = this.getResources().getStringArray(SettingsArrayIds.settingsAutoScanIntervalEntries);

		hideAdPref = (CheckBoxPreference) findPreference(getString(StringIds.keyHideAd));
		// hideAdPref was looked up before the category is removed, so the calls below still have
		// an object to act on.
		if (!app.isEnabled()) {
			PreferenceScreen screen = getPreferenceScreen();
			screen.removePreference(findPreference("hide_ad_category"));
		}

		// Worked cases: a stored 0 gives a negative interval and stays 0; a time 3 days ahead is
		// kept; a time already passed, or more than 7 days ahead, is reset to 0 so hiding shows as
		// off.
		long nextShowTime = prefs.getLong("next_show_ad_time_millisec", 0);
		long interval = nextShowTime - System.currentTimeMillis();
		if (nextShowTime < 0 || interval <= 0 || interval > intervalToNextAd) {
			SharedPreferences.Editor edit = prefs.edit();
			edit.putLong("next_show_ad_time_millisec", 0);
			edit.commit();
			nextShowTime = 0;
		}

		updateHideAdSummary(nextShowTime);
		hideAdPref.setOnPreferenceChangeListener(this);
		updateAliasCountSummary();

	}

	@Override
	public Dialog onCreateDialog(int id) {
		switch (id) {
		case 1:
			return new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert).setTitle(StringIds.titleDeleteAllAliases)
					.setMessage(StringIds.dialogDeleteAllAliases).setPositiveButton(android.R.string.ok, new ClearAliasesDialogListener(this))
					.setNegativeButton(android.R.string.cancel, null).create();
		case 2:
			return new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert).setTitle(StringIds.titleOverwrite)
					.setMessage(getString(StringIds.formatOverwriteAliasFile, AliasFileIO.aliasFile.getPath()))
					.setPositiveButton(android.R.string.yes, new ExportOverwriteListener(this))
					.setNegativeButton(android.R.string.no, null).create();
		case 3:
			return new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert).setTitle(StringIds.titleOverwrite)
					.setMessage(StringIds.overwriteAliases)
					.setPositiveButton(android.R.string.yes, new ImportOverwriteListener(this))
					.setNegativeButton(android.R.string.no, null).create();
		case 4:
			return new AlertDialog.Builder(this)
					.setItems(
							new String[] { getString(StringIds.settingsClearAliases), getString(StringIds.settingsExportAliases),
									getString(StringIds.settingsImportAliases) }, new ManageAliasesItemListener(this)).create();
		case 999:
			return errorDialog = new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert).setTitle(StringIds.error)
					.setMessage(pendingErrorMessage).setPositiveButton(android.R.string.ok, null).create();
		default:
			return null;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (aliasDatabase != null)
			aliasDatabase.close();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// CLEAR_TOP brings an existing main screen forward and finishes the activities above
			// it instead of stacking a new copy.
			Intent intent = new Intent(this, MainScreen.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			return true;
		default:
			return false;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		app.onActivityPause(this);
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		if (preference == keepScreenPref) {
			keepScreenPref.getView().setKeepScreenOn((Boolean) newValue);
		} else if (preference == hideAdPref) {
			long nextAdTime = 0;
			// Checking stores a time 7 days ahead and unchecking stores 0; the summary follows
			// whichever value results.
			if ((Boolean) newValue) {
				nextAdTime = setNextAdTime(prefs);
			} else {
				SharedPreferences.Editor edit = prefs.edit();
				edit.putLong("next_show_ad_time_millisec", 0);
				edit.commit();
			}
			updateHideAdSummary(nextAdTime);
		} else if (preference == autoScanIntervalPref) {
			updateAutoScanSummary((String) newValue);
		}

		return true;

	}

	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
		String k = preference.getKey();
		if (preference == colorsPref) {
			resultFlags |= 2;
			setResult(resultFlags + 1);
		} else if (preference == mergeDupPref) {
			resultFlags |= 4;
			setResult(resultFlags + 1);
		} else if ("manage_ap_aliases".equals(k)) {
			showDialog(4);
		}

		return super.onPreferenceTreeClick(preferenceScreen, preference);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshed on every resume from the stored value, which defaults to "3000" when nothing
		// is stored.
		updateAutoScanSummary(getPreferenceManager().getSharedPreferences()
				.getString(getString(StringIds.keyAutoScanInterval), "3000"));
		app.onActivityResume(this);
	}

	private void updateAutoScanSummary(String val) {
		autoScanIntervalPref.setSummary(getIntervalLabel(val));
	}

	/**
	 * Reports whether anything was imported and refreshes the count; read failures and format
	 * failures become the error dialog, and a format error names the file path and the failing
	 * line.
	 */
	final void importAliases() {
		if (aliasDatabase != null) {
			try {
				boolean result = AliasFileIO.loadAliases(app, aliasDatabase);
				Toast.makeText(app, result ? StringIds.imported : StringIds.noAliasToImport, Toast.LENGTH_LONG).show();
				updateAliasCountSummary();
			} catch (IOException e) {
				showErrorDialog(e.toString());
			} catch (AliasFileFormatException e) {
				showErrorDialog(getString(StringIds.formatAliasFileFormatError, AliasFileIO.aliasFile.getPath(), e.lineNumber));
			}
		}
	}

	/**
	 * Writes every alias to the shared alias file and shows its path; a write failure goes to the
	 * error dialog.
	 */
	final void exportAliases() {
		if (aliasDatabase != null) {
			try {
				AliasFileIO.saveAliases(app, aliasDatabase);
				Toast.makeText(app, getString(StringIds.formatExportedTo, AliasFileIO.aliasFile.getPath()), Toast.LENGTH_LONG).show();
			} catch (IOException e) {
				showErrorDialog(e.toString());
			}
		}
	}

	/**
	 * On first use the dialog does not exist yet, so the message is parked for onCreateDialog;
	 * after that showDialog reuses the managed dialog, so its message is set directly.
	 */
	final void showErrorDialog(String message) {
		if (errorDialog == null) {
			pendingErrorMessage = message;
		} else {
			errorDialog.setMessage(message);
		}
		showDialog(999);
	}

}
