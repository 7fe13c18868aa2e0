package com.alretix.wifi.analyzertwo;

import android.content.DialogInterface;

/**
 * A cancel listener that finishes the activity when the dialog
 * is cancelled.
 */
class AirplaneCancelListener implements DialogInterface.OnCancelListener {
    final Uncaught.ErrorReportActivity activity;

    AirplaneCancelListener(Uncaught.ErrorReportActivity activity) {
        this.activity = activity;
    }

    /**
     * Cancelling the dialog, for example with the back key, also ends the activity.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
