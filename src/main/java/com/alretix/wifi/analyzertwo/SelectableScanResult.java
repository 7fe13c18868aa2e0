package com.alretix.wifi.analyzertwo;

/**
 * Wraps a mock scan result so a checklist can toggle its enabled flag.
 */
public class SelectableScanResult
{

    final MockScanResultsGenerator.MockScanResult scanResult;

    SelectableScanResult(MockScanResultsGenerator.MockScanResult mockscanresult)
    {
        scanResult = mockscanresult;
    }

    /**
     * Produces "SSID(BSSID) <freq>MHz Ch. <n> <band>G". The band is "5" or "2.4", taken from the
     * channel lookup's fiveGhz flag.
     */
    public String describe()
    {
		String channelType;
        ChannelInfo chinfo = WifiChannels.fillChannelInfo(scanResult.scanResult.frequency, null);
        if (chinfo.fiveGhz){
			channelType = "5";
		} else {
			channelType = "2.4";
		}
        String describe = String.format("%s(%s) %dMHz Ch. %d %sG",
            new Object[] {
            scanResult.scanResult.ssid, scanResult.scanResult.bssid, Integer.valueOf(scanResult.scanResult.frequency), Integer.valueOf(chinfo.channel), channelType
        });
		return describe;
    }

    /**
     * Writes straight through to the wrapped result's enabled field.
     */
    public void setChecked(boolean flag)
    {
        scanResult.enabled = flag;
    }

    public boolean isChecked()
    {
        return scanResult.enabled;
    }
}
