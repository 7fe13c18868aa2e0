/*
 * Immutable pairing of a channel number with its frequency. withFrequency builds a lookup key
 * whose channel is 0.
 */
package com.alretix.wifi.analyzertwo;

public class ChannelEntry {

	public final int channel;
	public final int frequency;

	public ChannelEntry(int channel, int frequency) {
		this.channel = channel;
		this.frequency = frequency;
	}

	public static ChannelEntry withFrequency(int frequency) {
		return new ChannelEntry(0, frequency);
	}
}
