package com.alretix.wifi.analyzertwo;

import android.app.Activity;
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

	/**
	 * Build.VERSION.SDK is parsed as an integer; API 8 and above get ModernSoundStrategy.
	 */
	public SoundPlayer(Activity activity) {
		this.soundStrategy = Integer.valueOf(Build.VERSION.SDK).intValue() >= 8 ? new ModernSoundStrategy(
				this) : new LegacySoundStrategy(this);
		this.activity = activity;
	}

	private void showError(String msg) {
		Toast.makeText(this.activity, msg, 0).show();
	}

	private void loadSound() {
		if (!this.loaded) {
			// One stream at a time, on stream type 3, with quality 0.
			this.soundPool = new SoundPool(1, 3, 0);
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

	/**
	 * Loops forever with loop -1 until stopSound; playing is set only when SoundPool returns a
	 * non-zero stream id.
	 */
	private void playSound() {
		int i = this.soundPool.play(this.soundId, 1.0F, 1.0F, 1, -1,
				1.0F);
		if (i != 0) {
			streamId = i;
			playing = true;
		}
	}

	/**
	 * Marks the sound as usable; a sound requested while not loaded is started here.
	 */
	public void onResume() {
		this.loaded = true;
		if (this.volumeControlled && this.playing) {
			playSound();
		}
	}

	public void setVolumeControl(boolean flag) {
		if (flag != this.volumeControlled) {
			if (flag) {
				if (this.soundPool == null) {
					loadSound();
				}
				// Hardware volume keys then adjust stream 3 while volume control is on;
				// Integer.MIN_VALUE hands them back to the default.
				this.activity.setVolumeControlStream(3);
			} else {
				stopSound();
				this.activity
                    .setVolumeControlStream(Integer.MIN_VALUE);
			}
			volumeControlled = flag;
		}
	}

	public SoundPool getSoundPool() {
		return this.soundPool;
	}

	/**
	 * Resets every flag, so the player behaves as freshly built; loadSound must run again before
	 * sound plays.
	 */
	public void release() {
		this.soundStrategy.stop();
		this.activity.setVolumeControlStream(Integer.MIN_VALUE);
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

	/**
	 * Plays once, with loop 0, and only when nothing is looping already.
	 */
	public void resumePlayback() {
		if (this.loaded && !this.playing && this.volumeControlled) {
			int i = this.soundPool.play(this.soundId, 1.0F, 1.0F, 1, 0,
					1.0F);
			if (i != 0) {
				this.streamId = i;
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

	/**
	 * Sets playing even when not loaded, so onResume can start the sound later.
	 */
	public void startSound() {
		if (this.volumeControlled && !this.playing) {
			this.playing = true;
			if (this.loaded) {
				playSound();
			}
		}
	}
}
