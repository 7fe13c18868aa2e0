package com.alretix.wifi.analyzertwo;

/**
 * The rating of one channel with its frequency.
 */
public class ChannelInfo2 {

	public final int channel;
	public final int rating;
	public final int frequency;

	public ChannelInfo2(int channel, int rating, int frequency) {
		this.channel = channel;
		this.rating = rating;
		this.frequency = frequency;
	}
}
