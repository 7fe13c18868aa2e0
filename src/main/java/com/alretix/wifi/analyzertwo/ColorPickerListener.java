/*
 * Keeps the three RGB sliders of a color picker consistent. When one slider's factor changes, the
 * matching component is stored on the picker. The other two sliders' gradients are then rebuilt to
 * run from 0 to 255 in their own component, with the new value held fixed, and the preview is
 * repainted in the combined color.
 */
package com.alretix.wifi.analyzertwo;

import android.graphics.Color;

class ColorPickerListener
    implements FactorChangeListener
{
    final ColorPickerView picker;

    ColorPickerListener(ColorPickerView picker)
    {
        this.picker = picker;
    }

    public void onFactorChanged(GradientSlider slider, int factor)
    {
        // Sliders are matched by identity; a slider that is none of the three updates only the
        // preview.
        if(slider == picker.redSlider)
        {
            picker.red = factor;
            picker.greenSlider.setColors(Color.rgb(picker.red, 0, picker.blue), Color.rgb(picker.red, 255, picker.blue));
            picker.blueSlider.setColors(Color.rgb(picker.red, picker.green, 0), Color.rgb(picker.red, picker.green, 255));
        } else
        if(slider == picker.greenSlider)
        {
            picker.green = factor;
            picker.redSlider.setColors(Color.rgb(0, picker.green, picker.blue), Color.rgb(255, picker.green, picker.blue));
            picker.blueSlider.setColors(Color.rgb(picker.red, picker.green, 0), Color.rgb(picker.red, picker.green, 255));
        } else
        if(slider == picker.blueSlider)
        {
            picker.blue = factor;
            picker.redSlider.setColors(Color.rgb(0, picker.green, picker.blue), Color.rgb(255, picker.green, picker.blue));
            picker.greenSlider.setColors(Color.rgb(picker.red, 0, picker.blue), Color.rgb(picker.red, 255, picker.blue));
        }
        picker.preview.setBackgroundColor(Color.rgb(picker.red, picker.green, picker.blue));
    }
}
