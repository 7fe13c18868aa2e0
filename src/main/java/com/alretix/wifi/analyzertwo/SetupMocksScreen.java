/*
 * Lets the user build a list of hand-entered scan results, saves it to a file on external storage
 * and hands it back to the caller as the activity result. The list is loaded from that file at
 * creation, and the click listeners created here receive this activity. The file holds a count
 * followed by each record's SSID, BSSID, capabilities and frequency, so reading must follow the
 * exact order of writing.
 */
package com.alretix.wifi.analyzertwo;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public class SetupMocksScreen extends ListActivity {

	/**
	 * One fixed location shared by load and save; a save replaces the whole file.
	 */
	private static final File backupFile = new File(Environment.getExternalStorageDirectory(), "Wifianalyzertwo_Mocks.Backup");
	EditText ssidInput;
	EditText bssidInput;
	EditText frequencyInput;
	EditText securityInput;
	private Button addButton;
	private Button mockButton;
	private Button wifiMockButton;

	private AdapterView.OnItemClickListener itemClickListener = new MockItemClickListener(this);
	private AdapterView.OnItemLongClickListener itemLongClickListener = new MockItemLongClickListener(this);
	private View.OnClickListener addClickListener = new AddMockClickListener(this);
	private View.OnClickListener mockClickListener = new MockClickListener(this);
	private View.OnClickListener wifiMockClickListener = new WifiMockClickListener(this);

	BaseAdapter adapter = new MocksAdapter(this);
	/**
	 * Raw list of ScanResult objects; loadScanResults swaps in a new list instead of filling this
	 * one in place.
	 */
	ArrayList scanResults = new ArrayList();

	/**
	 * Field order mirrors writeScanResult, so any change must be made in both methods.
	 */
	private ScanResult readScanResult(ObjectInputStream in) throws IOException {
		ScanResult scanResult = new ScanResult();
		scanResult.ssid = in.readUTF();
		scanResult.bssid = in.readUTF();
		scanResult.capabilities = in.readUTF();
		scanResult.frequency = in.readInt();
		return scanResult;
	}

	private void writeScanResult(ScanResult scanResult, ObjectOutputStream out) throws IOException {
		out.writeUTF(scanResult.ssid);
		out.writeUTF(scanResult.bssid);
		out.writeUTF(scanResult.capabilities);
		out.writeInt(scanResult.frequency);
	}

	/**
	 * Example: two results are written as the int 2 followed by two four-field records.
	 */
	private void writeScanResults(ArrayList results, ObjectOutputStream out) throws IOException {
		out.writeInt(results.size());
		for (Object item : results) {
			writeScanResult((ScanResult) item, out);
		}
	}

	/**
	 * -1 is Activity.RESULT_OK; the flag tells the caller which mock mode was chosen, and the
	 * whole list goes along as a serializable extra.
	 */
	void returnResult(boolean wifiMock) {
		Intent intent = new Intent();
		intent.putExtra("com.alretix.wifi.analyzertwo.extra.WIFI_MOCK", wifiMock);
		intent.putExtra("com.alretix.wifi.analyzertwo.extra.SCAN_RESULTS", scanResults);
		setResult(-1, intent);
	}

	/**
	 * Truncates and rewrites the file, and closes the stream even when writing fails; an
	 * IOException becomes a toast and a false result.
	 */
	final boolean saveScanResults() {
		try {
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(backupFile, false));
			try {
				writeScanResults(scanResults, out);
			} finally {
				out.close();
			}
			return true;
		} catch (IOException e) {
			Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
		}
		return false;
	}

	/**
	 * Pre-sizes the list from the stored count, then reads exactly that many records.
	 */
	private ArrayList readScanResults(ObjectInputStream in) throws IOException {
		int length = in.readInt();
		ArrayList results = new ArrayList(length);
		for (int i = 0; i < length; i++) {
			results.add(readScanResult(in));
		}
		return results;
	}

	/**
	 * A missing file returns false with no message and leaves the current list as it was; other
	 * read errors show as a toast.
	 */
	private boolean loadScanResults() {
		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(backupFile));
			try {
				scanResults = readScanResults(in);
			} finally {
				in.close();
			}
			return true;
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
			Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
		}
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before the layout is set, so the stored list is in place when the adapter is
		// attached.
		loadScanResults();

		setContentView(LayoutIds.setup_mocks);
		setListAdapter(adapter);
		ssidInput = (EditText) findViewById(IdRes.ssid);
		bssidInput = (EditText) findViewById(IdRes.bssid);
		frequencyInput = (EditText) findViewById(IdRes.frequency);
		securityInput = (EditText) findViewById(IdRes.security);
		addButton = (Button) findViewById(IdRes.add);
		addButton.setOnClickListener(addClickListener);
		getListView().setOnItemLongClickListener(itemLongClickListener);
		getListView().setOnItemClickListener(itemClickListener);
		mockButton = (Button) findViewById(IdRes.mock);
		wifiMockButton = (Button) findViewById(IdRes.wifi_mock);
		mockButton.setOnClickListener(mockClickListener);
		wifiMockButton.setOnClickListener(wifiMockClickListener);
	}

}
