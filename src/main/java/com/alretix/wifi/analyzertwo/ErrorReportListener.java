package com.alretix.wifi.analyzertwo;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

/**
 * Button listener that shows an email screen so the user
 * can mail the error information.
 */
class ErrorReportListener implements DialogInterface.OnClickListener {
    final Uncaught.ErrorReportActivity activity;
    private String body;
    
    /**
     * Constructor
     * @param activity The activity to act on.
     * @param body The prefilled contents for the email dialog.
     */
    public ErrorReportListener(Uncaught.ErrorReportActivity activity,
            String body) {
        this.activity = activity;
        this.body = body;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int id) {
        switch (id) {
        // Only the positive button sends mail; every button still reaches finish() below.
        case DialogInterface.BUTTON_POSITIVE:
            // Show the email activity.
            Intent intent =
                new Intent(Intent.ACTION_SEND)
                    .putExtra(Intent.EXTRA_EMAIL, new String[] { activity.getString(StringIds.aboutEmail) })
                    .putExtra(Intent.EXTRA_SUBJECT,
                        activity.getString(
                            StringIds.formatBugReport,
                            activity.getString(StringIds.app_name)))
                    .putExtra(Intent.EXTRA_TEXT, body)
                    .setType("message/rfc822");
            // setFlags replaces any flags already on the intent; NEW_TASK lets the mail app open
            // in its own task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // If no app can handle the send, the exception text is shown and the activity
                // still finishes.
                Toast.makeText(activity, e.toString(), Toast.LENGTH_LONG).show();
            }
        }
        activity.finish();
    }
}
