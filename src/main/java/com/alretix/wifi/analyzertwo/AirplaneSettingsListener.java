package com.alretix.wifi.analyzertwo;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Button listener that starts the given intent and
 * finishes the activity.
 */
class AirplaneSettingsListener implements DialogInterface.OnClickListener {
    final Uncaught.ErrorReportActivity activity;
    private final Intent intent;
    
    /**
     * Constructor
     * @param activity The activity to act on.
     * @param intent The intent to start.
     */
    AirplaneSettingsListener(Uncaught.ErrorReportActivity activity,
                            Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Started before finish() so the request is made while the launching activity is still
        // running.
        activity.startActivity(intent);
        activity.finish();
    }
}
