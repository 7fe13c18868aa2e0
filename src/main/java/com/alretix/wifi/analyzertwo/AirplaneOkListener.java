/*
 * Dialog button handler that ends the error report activity whenever a button it is attached to is
 * pressed, ignoring which button it was.
 */
package com.alretix.wifi.analyzertwo;

import android.content.DialogInterface;

class AirplaneOkListener implements DialogInterface.OnClickListener {
    final Uncaught.ErrorReportActivity activity;

    AirplaneOkListener(Uncaught.ErrorReportActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
