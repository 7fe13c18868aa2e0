/*
 * Lets the user pick one of three icons for a home-screen shortcut that opens MainScreen under the
 * app's name. When started with ACTION_CREATE_SHORTCUT, it returns the shortcut description as its
 * activity result. Otherwise it broadcasts it with the launcher's install-shortcut action and
 * shows a toast. Either way the screen finishes after a single pick.
 */
package com.alretix.wifi.analyzertwo;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Toast;

public class CreateShortcutScreen extends ListActivity implements AdapterView.OnItemClickListener {
	/**
	 * Created at field initialisation with this activity as context, before onCreate runs.
	 */
	private ListAdapter adapter = new ShortcutIconAdapter(this);
	boolean isCreateShortcutAction;
	
	/**
	 * Parallel arrays indexed by list position; the position clicked selects the icon resource.
	 */
	static int []iconResources = {DrawableRes.icon1, DrawableRes.icon, DrawableRes.icon2};
	static int []iconLabels = { StringIds.labelOldIcon, StringIds.labelByAlessandro, StringIds.labelByAlessandro };

	private Intent createShortcutIntent(int position) {
		Intent shortcutIntent = new Intent();
		Intent intent = new Intent(this, MainScreen.class);
		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(this, iconResources[position]));
		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(StringIds.app_name));
		return shortcutIntent;
	}
		
	private MyApplication app;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		app = (MyApplication) getApplicationContext();
		super.onCreate(savedInstanceState);		
		// Decides between returning a result to the caller and broadcasting an install request.
		isCreateShortcutAction = getIntent().getAction().equals(Intent.ACTION_CREATE_SHORTCUT);
		
		if (!isCreateShortcutAction) {
			ActivityHelper.setDisplayHomeAsUp(this, true);
		}

		setTitle(StringIds.labelSelectIcon);
		setListAdapter(adapter);
		getListView().setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		if (isCreateShortcutAction) {
			// The caller receives the shortcut extras as the result, and finish() below delivers
			// it.
			setResult(Activity.RESULT_OK, createShortcutIntent(position));
		} else {
			sendBroadcast(createShortcutIntent(position).setAction("com.android.launcher.action.INSTALL_SHORTCUT"));
			Toast.makeText(this, StringIds.toastShorcurCreated,	Toast.LENGTH_LONG).show();
		}		
		
		finish();

	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;		

		switch (item.getItemId()) {
		case android.R.id.home:
			Intent intent = new Intent(this, Settings.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;		
			
		default:
			// Unhandled items return false so the framework can process them.
			result = false;
		}

		return result;
	}

	

	@Override
	public void onPause() {
		super.onPause();
		app.onActivityPause(this);
	}
	@Override
	public void onResume() {
		super.onResume();
		app.onActivityResume(this);
	}
}
