package com.alretix.wifi.analyzertwo;

import android.content.DialogInterface;

/**
 * General error dialog cancellation listener. Finishes the
 * owning activity.
 */
class ErrorCancelListener implements DialogInterface.OnCancelListener {
    final Uncaught.ErrorReportActivity activity;

    ErrorCancelListener(Uncaught.ErrorReportActivity activity) {
        this.activity = activity;
    }
    
    /**
     * Cancelling the error dialog ends the activity, just as any of its buttons does.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
