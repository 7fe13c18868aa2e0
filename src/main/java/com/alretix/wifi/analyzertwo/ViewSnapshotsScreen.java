/*
 * Lists snapshot files (CSV scan exports and PNG images) from a fixed folder on external storage,
 * and lets the user open, send, rename or delete them. Its static helpers write scan results to
 * CSV and parse them back, both sides sharing the line format that scanLinePattern matches. Each
 * resume checks the storage and starts a background listing thread, whose results arrive through
 * the Handler. Opening a CSV returns its name and parsed results to the calling activity as the
 * activity result; rename and delete go through dialogs and their listener classes.
 */
package com.alretix.wifi.analyzertwo;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ViewSnapshotsScreen extends ListActivity implements AdapterView.OnItemClickListener {

    /**
     * A fixed folder under the external storage root; writers call ensureStorageDir first, which
     * confirms the media is mounted and creates the folder.
     */
    public static final File snapshotDirectory = new File(Environment.getExternalStorageDirectory(), "Wifianalyzertwo_Snapshot");
    /**
     * The default extension filter, used when the launching intent supplies none.
     */
    public static final String[] snapshotExtensions = new String[] { "csv", "png" };
    public static ArrayList snapshots = new ArrayList();
    /**
     * The files on show, indexed by list position; it is null until assigned, which the context
     * menu checks.
     */
    File[] files;
    /**
     * The extensions to list, taken from the FILTER extra or from snapshotExtensions.
     */
    String[] filters;
    // One CSV line: "SSID",BSSID,capabilities,<freq> MHz,Channel <n>,<level> dBm
    private static final Pattern scanLinePattern = Pattern.compile("^\"(.*)\"\\,(.*?)\\,(.*?)\\,([0-9]+) MHz\\,Channel [0-9]+\\,([\\-]?[0-9]+) dBm$");
    SnapshotEntryAdapter adapter;
    ProgressBar progressBar;
    TextView emptyView;
    private MyApplication app;
    /**
     * Created on the UI thread during construction, so messages from the listing thread are
     * handled by SnapshotListHandler on that thread.
     */
    final Handler handler = new Handler(new SnapshotListHandler(this));
    Thread loadThread;
    /**
     * Set when a listing starts and cleared in onPause.
     */
    boolean loading = false;
    private AlertDialog renameDialog;
    private AlertDialog deleteDialog;

    FilenameFilter fileFilter = new ExtensionFilter(this);

    /**
     * Writes one UTF-8 line ending in CRLF per result, and returns the snapshot name actually
     * used, which can differ from the one requested.
     */
    public static String exportScanResults(Context context, String snapshotName, List results) throws IOException {
        ensureStorageDir(context);
        File snapshotFile = new File(snapshotDirectory.getPath() + "/" + snapshotName + ".csv");
        // An existing file makes createNewFile return false; a unique temporary file is then
        // created from the requested name instead of overwriting the old one.
        if (!snapshotFile.createNewFile()) {
            // File.createTempFile rejects prefixes shorter than three characters, so "ab" becomes
            // "ab__" before the random part is added.
            snapshotName = snapshotName.length() < 3 ? snapshotName + "__" : snapshotName;
            snapshotFile = File.createTempFile(snapshotName, ".csv", snapshotDirectory);
        }
        FileOutputStream f = new FileOutputStream(snapshotFile);
        OutputStreamWriter fout = new OutputStreamWriter(f, "UTF-8");
        try {
            for (Iterator i = results.iterator(); i.hasNext();) {
                ScanResult res = (ScanResult) i.next();
                String ssid = res.ssid;
                String address = res.bssid;
                // The field order and units must stay in step with scanLinePattern; the channel
                // column is derived from the frequency and ignored when reading.
                fout.append("\"" + ssid + "\"").append(',')
                        .append(address).append(',')
                        .append(res.capabilities).append(',')
                        .append(res.frequency + " MHz").append(',')
                        .append("Channel " + WifiChannels.fillChannelInfo(res.frequency, null).channel).append(',')
                        .append(res.level + " dBm")
                        .append("\r\n");
            }
        } finally {
            fout.close();
        }
        // After a name clash, the returned name is the temporary one, such as "home" followed by
        // random digits.
        return stripExtension(snapshotFile.getName());
    }

    /**
     * Drops everything from the last dot: "scan.2.csv" gives "scan.2", and a name without a dot is
     * returned unchanged.
     */
    public static String stripExtension(String filename) {
        String stripped = filename;
        int extensionStart = stripped.lastIndexOf('.');
        if (extensionStart != -1)
        {
            stripped = stripped.substring(0, extensionStart);
        }
        return stripped;
    }

    /**
     * Parses a whole CSV snapshot into ScanResult objects. It returns null if any line fails the
     * pattern or reading fails, and an empty list for an empty file.
     */
    public static ArrayList readScanResults(File snapshotFile) {
        ArrayList results = null;
        try {
            LineNumberReader f = new LineNumberReader(new InputStreamReader(new FileInputStream(snapshotFile), "UTF-8"));
            ArrayList loaded;
            try {
                loaded = new ArrayList();
                String line = f.readLine();
                while (line != null) {
                    Matcher m = scanLinePattern.matcher(line);
                    // One malformed line rejects the whole file, and the finally block still
                    // closes the reader.
                    if (!m.matches()) {
                        return null;
                    }
                    ScanResult res = new ScanResult();
                    res.ssid = m.group(1);
                    res.bssid = m.group(2);
                    res.capabilities = m.group(3);
                    // The groups hold only digits, but a value too large for an int throws
                    // NumberFormatException, which also yields null.
                    res.frequency = Integer.valueOf(m.group(4));
                    res.level = Integer.valueOf(m.group(5));
                    loaded.add(res);
                    line = f.readLine();
                }
            }
            finally {
                f.close();
            }
            results = loaded;
        } catch (FileNotFoundException e) {
        } catch (UnsupportedEncodingException e) {
        } catch (IOException e) {
        } catch (NumberFormatException e) {
        }
        return results;
    }

    /**
     * Verifies storage before listing; if storage is unusable, the error is shown and the screen
     * closes.
     */
    final void refreshSnapshots() {
        try {
            ViewSnapshotsScreen.ensureStorageDir(ViewSnapshotsScreen.this);
        }
        catch (IOException e) {
            MainScreen.showError(ViewSnapshotsScreen.this, e, "");
            ViewSnapshotsScreen.this.finish();
            return;
        }
        if (loadThread == null) {
            // The progress bar replaces the empty-list message until the listing thread reports
            // back.
            progressBar.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            loading = true;
            Thread thread = new SnapshotListThread(this);
            // The Uncaught handler receives any exception that escapes the listing thread.
            thread.setUncaughtExceptionHandler(new Uncaught(this));
            thread.setName("listing file");
            thread.start();
        }
        else {
            finish();
        }
    }

    /**
     * Throws an IOException with a localized message when external storage is not mounted or the
     * folder cannot be created; an existing folder is left as it is.
     */
    public static void ensureStorageDir(Context context) throws IOException {
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            throw new IOException(context.getString(StringIds.SDCardUnavailable));
        }
        if (!snapshotDirectory.exists()) {
            if (!snapshotDirectory.mkdirs()) {
                throw new IOException(context.getString(StringIds.formatCannotCreateDir, snapshotDirectory.getPath()));
            }
        }
    }

    private void openSnapshot(File file) {
        // PNG files are handed to an image viewer, and any other file is parsed as CSV.
        if (file.getName().toLowerCase().endsWith(".png")) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(file), "image/png");
            try {
                startActivity(intent);
            }
            catch (ActivityNotFoundException e) {
                Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
            }
        }
        else {
            ArrayList results = readScanResults(file);
            // If parsing fails, no result is set, so the caller gets the default RESULT_CANCELED.
            if (results != null) {
                Intent intent = new Intent();
                intent.putExtra("com.alretix.wifi.analyzertwo.Snapshot.extra.SNAPSHOT_NAME", stripExtension(file.getName()));
                intent.putParcelableArrayListExtra("com.alretix.wifi.analyzertwo.Snapshot.extra.SCAN_RESULTS", results);
                setResult(RESULT_OK, intent);
            }
        }
        // Closes the screen in every case, including after launching the image viewer.
        finish();
    }

    private void shareSnapshot(File file) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(StringIds.formatSendExportTile, file.getName()));
        // The stream is a file URI built from the path; the message/rfc822 type directs the
        // chooser toward mail apps.
        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + file.getPath()));
        try {
            startActivity(Intent.createChooser(intent, getString(StringIds.labelSendExportChooserTitle)));
        }
        catch (ActivityNotFoundException e) {
            Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
        }
    }

    final void showRenameDialog(final File file) {
        View content = View.inflate(this, LayoutIds.export_dialog, null);
        final EditText nameInput = (EditText) content.findViewById(IdRes.Export_Filename_EditText);
        String filename =  file.getName();
        // Any file not ending in .csv is treated as PNG; this extension is passed to
        // RenameSnapshotListener along with the base name.
        String extension = filename.toLowerCase().endsWith(".csv") ? ".csv" : ".png";
        int extensionStart = filename.lastIndexOf('.');
        // The base name is everything before the last dot, so "scan.csv" gives "scan", and it is
        // shown as the hint in the input field.
        final String baseName = filename.substring(0, extensionStart == -1 ? filename.length() : extensionStart);
        nameInput.setHint(baseName);
        renameDialog = new AlertDialog.Builder(this)
            .setTitle(this.getString(StringIds.formatRename, stripExtension(file.getName())))
            .setView(content)
            .setPositiveButton(StringIds.buttonOK, new RenameSnapshotListener(this, nameInput, baseName, file, extension))
            .setNegativeButton(android.R.string.cancel, null)
            .create();
        // The owner is set and the reference kept so that onPause can dismiss the dialog.
        renameDialog.setOwnerActivity(this);
        renameDialog.show();
    }

    private void showDeleteDialog(File file) {
        deleteDialog = new AlertDialog.Builder(this)
            .setTitle(stripExtension(file.getName()))
            .setMessage(StringIds.dialogDoYouWantToDelete)
            .setPositiveButton(StringIds.buttonDelete, new DeleteSnapshotListener(this, file))
            .setNegativeButton(android.R.string.cancel, null)
            .create();
        deleteDialog.setOwnerActivity(this);
        deleteDialog.show();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean result = false;
        if (item.getMenuInfo() instanceof AdapterView.AdapterContextMenuInfo) {
            AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
            int position = info.position;
            // Guards against a listing that has not arrived yet and against a position beyond the
            // current file array.
            if (files != null && position < files.length) {
                result = true;
                File file = files[position];
                switch (item.getItemId()) {
                // Item ids 2 to 5 must match the ones added in onCreateContextMenu.
                case 2:
                    openSnapshot(file);
                    break;
                case 3:
                    shareSnapshot(file);
                    break;
                case 4:
                    showRenameDialog(file);
                    break;
                case 5:
                    showDeleteDialog(file);
                    break;
                default:
                    result = super.onContextItemSelected(item);
                }
            }
        }
        else {
            result = super.onContextItemSelected(item);
        }
        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        app = (MyApplication) getApplicationContext();

        // Window features must be requested before any content is set, so this call comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.view_snapshots);

        progressBar = (ProgressBar) findViewById(IdRes.ViewSnapshots_ProgressBar);
        emptyView = (TextView) findViewById(IdRes.ViewSnapshots_Empty);
        adapter = new SnapshotEntryAdapter(this);
        setListAdapter(adapter);
        ListView listView = getListView();
        // On older API levels the list gets an explicit background colour.
        if (Build.VERSION.SDK_INT < 9) {
            listView.setBackgroundColor(getResources().getColor(ColorResourceIds.dialogContentBackground));
        }
        listView.setOnItemClickListener(this);
        registerForContextMenu(listView);
        findViewById(IdRes.ViewSnapshot_Cancel).setOnClickListener(new SnapshotsCloseListener(this));
        // A caller may restrict which extensions are listed; without the extra, the default pair
        // from snapshotExtensions is used.
        filters = this.getIntent().getStringArrayExtra("com.alretix.wifi.analyzertwo.Snapshot.extra.FILTER");
        if (filters == null) {
            filters = snapshotExtensions;
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.add(0, 2, 0, StringIds.contextMenuView);
        menu.add(0, 3, 0, StringIds.contextMenuSend);
        menu.add(0, 4, 0, StringIds.contextMenuRename);
        menu.add(0, 5, 0, StringIds.contextMenuDelete);
    }

    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id) {
        // A tap opens the file directly, the same as the View context item.
        openSnapshot(files[position]);
    }

    @Override
    public void onPause() {
        super.onPause();
        app.onActivityPause(this);
        loading = false;
        // Showing dialogs are dismissed so they do not outlive the paused activity's window; a
        // reference is dropped only when its dialog was showing.
        if (renameDialog != null && renameDialog.isShowing()) {
            renameDialog.dismiss();
            renameDialog = null;
        }
        if (deleteDialog != null && deleteDialog.isShowing()) {
            deleteDialog.dismiss();
            deleteDialog = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        app.onActivityResume(this);
        // Lists the files again on every resume, so renames, deletions and new snapshots show up.
        refreshSnapshots();
    }
}
