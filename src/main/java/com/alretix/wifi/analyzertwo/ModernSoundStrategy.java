package com.alretix.wifi.analyzertwo;

import android.annotation.SuppressLint;
import android.media.SoundPool;

/**
 * Fires the onResume after the sound finishes loading by using the
 * OnLoadCompleteListener interface.
 */
@SuppressLint("NewApi")
class ModernSoundStrategy extends SoundStrategy {
    private SoundPool.OnLoadCompleteListener loadListener = new SoundLoadListener(this);

    /**
     * Constructor
     * @param host The host SoundPlayer.
     */
    public ModernSoundStrategy(SoundPlayer host) {
        super(host);
    }

    @Override
    public void start() {
        SoundPool soundPool = host.getSoundPool();
        // With no pool yet, nothing is scheduled and this start never triggers onResume.
        if (soundPool != null) {
            soundPool.setOnLoadCompleteListener(loadListener);
        }
    }

    @Override
    public void stop() {
        SoundPool soundPool = host.getSoundPool();
        if (soundPool != null) {
            // Clearing the listener stops later loads from calling onResume.
            soundPool.setOnLoadCompleteListener(null);
        }
    }
}
