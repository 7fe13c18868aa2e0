/*
 * Plays a beep through a SoundPool while volume control is enabled. Three flags drive it:
 * volumeControlled gates every playback call, playing records that sound is wanted, and loaded is
 * set by onResume and cleared by release. startSound only marks playing until onResume arrives,
 * and onResume then starts the looping beep. release frees the pool and resets all state.
 */
package com.alretix.wifi.analyzertwo;

import android.app.Activity;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.widget.Toast;

public class SoundPlayer {

	private Activity activity;
	private boolean loaded;
	private SoundPool soundPool;
	private int soundId;
	private int streamId;
	private boolean playing;
	private boolean volumeControlled;
	private SoundStrategy soundStrategy;

	public SoundPlayer(Activity activity) {
		// Build.VERSION.SDK is a string, so it is parsed first; API level 8 and above get
		// ModernSoundStrategy.
		this.soundStrategy = Integer.valueOf(Build.VERSION.SDK).intValue() >= 8 ? new ModernSoundStrategy(
				this) : new LegacySoundStrategy(this);
		this.activity = activity;
	}

	private void showError(String msg) {
		Toast.makeText(this.activity, msg, Toast.LENGTH_SHORT).show();
	}

	private void loadSound() {
		if (!this.loaded) {
			// One stream at a time, on the music stream, with quality 0.
			this.soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
			if (this.soundPool == null) {
				showError(this.activity
						.getString(StringIds.errorCannotPlay));
			} else {
				this.soundStrategy.start();
				this.soundId = this.soundPool.load(
						this.activity, SoundIds.beep, 1);
			}
		}
	}

	private void playSound() {
		// A loop count of -1 repeats the beep until stopSound stops the stream. A returned stream
		// id of 0 means play failed, and playing is then left unchanged.
		int stream = this.soundPool.play(this.soundId, 1.0F, 1.0F, 1, -1,
				1.0F);
		if (stream != 0) {
			streamId = stream;
			playing = true;
		}
	}

	public void onResume() {
		this.loaded = true;
		if (this.volumeControlled && this.playing) {
			playSound();
		}
	}

	public void setVolumeControl(boolean enabled) {
		// Calling with the current value does nothing.
		if (enabled != this.volumeControlled) {
			if (enabled) {
				if (this.soundPool == null) {
					loadSound();
				}
				// Hardware volume keys then adjust the music stream while volume control is on;
				// USE_DEFAULT_STREAM_TYPE hands them back to the default.
				this.activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
			} else {
				stopSound();
				this.activity
                    .setVolumeControlStream(AudioManager.USE_DEFAULT_STREAM_TYPE);
			}
			volumeControlled = enabled;
		}
	}

	public SoundPool getSoundPool() {
		return this.soundPool;
	}

	public void release() {
		this.soundStrategy.stop();
		this.activity.setVolumeControlStream(AudioManager.USE_DEFAULT_STREAM_TYPE);
		if (this.soundPool != null) {
			this.soundPool.release();
			this.soundPool = null;
		}
		this.soundId = 0;
		this.streamId = 0;
		this.playing = false;
		this.volumeControlled = false;
		this.loaded = false;
	}

	public void resumePlayback() {
		if (this.loaded && !this.playing && this.volumeControlled) {
			// Plays the beep once, with loop count 0, only when nothing is marked as playing;
			// playing stays false afterwards.
			int stream = this.soundPool.play(this.soundId, 1.0F, 1.0F, 1, 0,
					1.0F);
			if (stream != 0) {
				this.streamId = stream;
			}
		}
	}

	public void stopSound() {
		if (this.volumeControlled) {
			this.playing = false;
			if (this.loaded) {
				this.soundPool.stop(this.streamId);
			}
		}
	}

	public void onPause() {
		stopSound();
	}

	public void startSound() {
		if (this.volumeControlled && !this.playing) {
			// Sets playing even before loaded is true, so a later onResume starts the loop.
			this.playing = true;
			if (this.loaded) {
				playSound();
			}
		}
	}
}
