/*
 * Implemented by objects that can hand out their MockScanResultsGenerator.
 */
package com.alretix.wifi.analyzertwo;

public interface MockScanner
{

    public abstract MockScanResultsGenerator getGenerator();
}
