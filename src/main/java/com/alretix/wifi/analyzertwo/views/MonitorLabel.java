/*
 * Holds the monitored access point's display text and whether one is saved, as built by
 * getMonitoredLabel.
 */
package com.alretix.wifi.analyzertwo.views;

class MonitorLabel {
    public String labelText;
    public boolean monitored;
    final MeterFragment meter;

    public MonitorLabel(MeterFragment meter, boolean monitored, String labelText){
        this.meter = meter;
        this.labelText = labelText;
        this.monitored = monitored;
    }
}
