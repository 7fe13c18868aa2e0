package com.alretix.wifi.analyzertwo;

/**
 * One step of the needle: the angle to show and how long to wait after it, in ms.
 */
class AngleStep {

	/**
	 * Stored as given; no range is checked for either value.
	 */
	public final float angle;
	public final int duration;

	public AngleStep(float angle, int duration) {
		this.angle = angle;
		this.duration = duration;
	}
}
