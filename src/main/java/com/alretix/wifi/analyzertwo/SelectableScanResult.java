/*
 * Wraps a mock scan result for a checkable list. The checked state is the wrapped result's enabled
 * flag, and describe builds a label from the SSID, BSSID, frequency, channel and band.
 */
package com.alretix.wifi.analyzertwo;

public class SelectableScanResult
{

    final MockScanResultsGenerator.MockScanResult scanResult;

    SelectableScanResult(MockScanResultsGenerator.MockScanResult scanResult)
    {
        this.scanResult = scanResult;
    }

    public String describe()
    {
		String channelType;
        ChannelInfo info = WifiChannels.fillChannelInfo(scanResult.scanResult.frequency, null);
        // The band reads "5" when the channel info reports fiveGhz and "2.4" otherwise.
        if (info.fiveGhz){
			channelType = "5";
		} else {
			channelType = "2.4";
		}
        return String.format("%s(%s) %dMHz Ch. %d %sG",
            scanResult.scanResult.ssid, scanResult.scanResult.bssid, scanResult.scanResult.frequency, info.channel, channelType);
    }

    public void setChecked(boolean checked)
    {
        scanResult.enabled = checked;
    }

    public boolean isChecked()
    {
        return scanResult.enabled;
    }
}
