package com.alretix.wifi.analyzertwo;

/**
 * A channel number and whether it lies in the 5 GHz band.
 */
public final class ChannelInfo {

	public boolean fiveGhz;
	public int channel;

	public ChannelInfo() {
		this.fiveGhz = false;
		this.channel = 0;
	}

	@Override
	public boolean equals(Object o) {
		boolean ret = false;

		if (o instanceof ChannelInfo) {
			ChannelInfo other = (ChannelInfo) o;
			ret = this.fiveGhz == other.fiveGhz && this.channel == other.channel;
		}
		return ret;
	}

	/**
	 * The 5 GHz flag goes into the sign bit. For example, channel 36 at 5 GHz hashes to 36 |
	 * 0x80000000.
	 */
	@Override
	public int hashCode() {
		return this.channel | (this.fiveGhz ? 1 << 31 : 0);
	}
}
