/*
 * Resumes the sound player when a sample finishes loading; status 0 means success, and any other
 * status leaves the player waiting.
 */
package com.alretix.wifi.analyzertwo;

import android.media.SoundPool;

class SoundLoadListener implements
    SoundPool.OnLoadCompleteListener {
    final ModernSoundStrategy scheduler;

    SoundLoadListener(ModernSoundStrategy scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        if (status == 0) {
            scheduler.host.onResume();
        }
    }
}
