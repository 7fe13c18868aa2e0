package com.alretix.wifi.analyzertwo;

import android.os.Handler;

/**
 * Fall back strategy that calls the host's onResume
 * after a fixed 1000ms delay.
 */
class LegacySoundStrategy extends SoundStrategy {
    /**
     * Bound to the constructing thread's looper, so the task runs on that thread.
     */
    private Handler handler = new Handler();
    private Runnable task = new UpdateRunnable(this);

    /**
     * Constructor
     * @param host The host SoundPlayer.
     */
    public LegacySoundStrategy(SoundPlayer host) {
        super(host);
    }

    @Override
    public void start() {
        handler.postDelayed(task, 1000);
    }

    @Override
    public void stop() {
        // Same Runnable instance as was posted, so any pending call is removed.
        handler.removeCallbacks(task);
    }
}
