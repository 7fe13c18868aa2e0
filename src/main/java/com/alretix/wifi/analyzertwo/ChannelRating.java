package com.alretix.wifi.analyzertwo;

/**
 * The rating of one channel with its frequency.
 */
public class ChannelRating {

	public final int channel;
	/**
	 * Held beside channel and frequency; no range for the rating is enforced here.
	 */
	public final int rating;
	public final int frequency;

	public ChannelRating(int channel, int rating, int frequency) {
		this.channel = channel;
		this.rating = rating;
		this.frequency = frequency;
	}
}
