// Stand-in for the ad SDK, which no registry here serves: a banner that shows a plain box and,
// once asked to load, tells its listener that an ad was received, as the real one does on the
// main thread after its request returns. A click on it leaves the application, as the ad's link
// would.
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AdView extends TextView implements Ad, View.OnClickListener {
    private AdListener listener;
    private boolean destroyed;

    public AdView(Activity activity, AdSize size, String adUnitId) {
        super(activity);
        float density = activity.getResources().getDisplayMetrics().density;
        setLayoutParams(new LinearLayout.LayoutParams(size.width < 0 ? LinearLayout.LayoutParams.FILL_PARENT
                : Math.round(size.width * density), Math.round(size.height * density)));
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.rgb(0xff, 0xe0, 0x82));
        setTextColor(Color.BLACK);
        setText("Ad");
        setOnClickListener(this);
    }

    public void onClick(View view) {
        if (listener != null) {
            listener.onLeaveApplication(this);
        }
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * This stub ignores the request and every load succeeds. The real banner can instead call
     * onFailedToReceiveAd with NO_FILL or NETWORK_ERROR.
     */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onReceiveAd(AdView.this);
                }
            }
        });
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
