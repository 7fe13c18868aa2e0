/*
 * Callback that a GradientSlider invokes with its new factor after the value has changed.
 */
package com.alretix.wifi.analyzertwo;

public interface FactorChangeListener
{

    public abstract void onFactorChanged(GradientSlider slider, int factor);
}
