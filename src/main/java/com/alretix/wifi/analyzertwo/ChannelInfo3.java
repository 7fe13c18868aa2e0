package com.alretix.wifi.analyzertwo;

public final class ChannelInfo3 {

	public boolean fiveGhz;
	public int channel;

	public ChannelInfo3() {
		this.fiveGhz = false;
		this.channel = 0;
	}

	@Override
	public boolean equals(Object o) {
		boolean ret = false;

		if (o != null && o instanceof ChannelInfo3) {
			ret = this.fiveGhz == ((ChannelInfo3) o).fiveGhz
					&& this.channel == ((ChannelInfo3) o).channel;
		}
		return ret;

	}

	/**
	 * The 5 GHz flag goes into the sign bit. For example, channel 36 at 5 GHz hashes to 36 |
	 * 0x80000000.
	 */
	@Override
	public int hashCode() {
		int i = this.channel;
		int j = -(this.fiveGhz ? 1 : 0);
		int k = i | j << 31;
		return k;
	}
}
