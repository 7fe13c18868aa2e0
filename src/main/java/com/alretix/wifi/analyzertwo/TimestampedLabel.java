/*
 * Immutable pair of a long timestamp and a string label.
 */
package com.alretix.wifi.analyzertwo;

class TimestampedLabel {

	public final long timestamp;
	public final String label;

	public TimestampedLabel(long timestamp, String label) {
		this.timestamp = timestamp;
		this.label = label;
	}
}
