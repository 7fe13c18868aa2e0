/*
 * Delayed task posted by the fallback sound strategy that resumes its host sound player when run.
 */
package com.alretix.wifi.analyzertwo;

class UpdateRunnable implements
    Runnable {
    final LegacySoundStrategy scheduler;

    UpdateRunnable(LegacySoundStrategy scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public void run() {
        scheduler.host.onResume();
    }
}
