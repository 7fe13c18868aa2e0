/*
 * Builds a single-choice dialog listing scan results through ScanResultAdapter, with the entry for
 * the current network pre-checked. Cancelling reports null to the callback through
 * DialogCancelListener. Tapping an entry reports that result through ScanResultClickListener,
 * which then closes the dialog.
 */
package com.alretix.wifi.analyzertwo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Build;
import android.widget.ListView;

import java.util.List;

public class ApSelectDialog {
    public static Dialog createSelectionDialog(Activity activity, ScanResultListener callback, List results, ScanResult currentResult, String title) {
        ScanResultAdapter adapter = new ScanResultAdapter(activity, results);
        ListView list = new ListView(activity);
        // Zero makes the cache colour hint transparent, so the list background shows through while
        // scrolling.
        list.setCacheColorHint(0);
        if (Build.VERSION.SDK_INT < 9) {
            list.setBackgroundColor(activity.getResources().getColor(ColorResourceIds.dialogContentBackground));
        }
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(adapter);
        // Only the first entry that ScanResultUtils treats as the same network is checked; with a
        // null current result nothing is checked.
        if (currentResult != null) {
            for (int i = 0; i < results.size(); i++) {
                if (ScanResultUtils.isSameNetwork(currentResult, (ScanResult) results.get(i))) {
                    list.setItemChecked(i, true);
                    break;
                }
            }
        }
        AlertDialog dialog = new AlertDialog.Builder(activity)
            .setTitle(title)
            .setView(list)
            .setOnCancelListener(new DialogCancelListener(callback))
            .create();
        // Attached after create() because the click listener needs the built dialog in order to
        // close it.
        list.setOnItemClickListener(new ScanResultClickListener(callback, results, dialog));
        return dialog;
    }
}
