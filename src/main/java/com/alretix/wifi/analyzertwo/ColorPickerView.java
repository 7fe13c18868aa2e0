/*
 * Composite RGB color picker: a square preview on the left, with three labeled gradient sliders
 * stacked beside it. All sliders share one listener, which writes the changed component back into
 * red, green or blue and refreshes the other gradients and the preview. setCurrentColor splits a
 * color into components and pushes them into the sliders, and getCurrentColor recombines the
 * stored components as an opaque color.
 */
package com.alretix.wifi.analyzertwo;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ColorPickerView
    extends LinearLayout
{

    private Context context;
    /**
     * Field initialisers run after the super constructor, so getContext() already returns the
     * context here.
     */
    private final float density = getContext().getResources().getDisplayMetrics().density;
    ColorPreview preview;
    GradientSlider redSlider;
    GradientSlider greenSlider;
    GradientSlider blueSlider;
    int red;
    int green;
    int blue;
    private FactorChangeListener listener;

    public ColorPickerView(Context context)
    {
        super(context);
        // The listener must exist before initView, which registers it on each slider.
        listener = new ColorPickerListener(this);
        initView(context);
    }

    /**
     * The label wraps its text, while the slider gets width 0 with weight 1 so it takes the
     * remaining width. Rows get 5dp of padding above and below.
     */
    private LinearLayout createSliderRow(String label, GradientSlider slider)
    {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        int padding = Math.round(5F * density);
        row.setPadding(0, padding, 0, padding);
        TextView labelView = new TextView(context);
        labelView.setText(label);

        row.addView(labelView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        row.addView(slider, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0F));
        return row;
    }

    private void initView(Context context)
    {
        this.context = context;
        setOrientation(HORIZONTAL);

        setGravity(Gravity.CENTER_VERTICAL);
        preview = new ColorPreview(context);
        // The preview is 50 by 50 dp, which is 100 by 100 pixels at density 2.0.
        addView(preview, Math.round(50F * density), Math.round(50F * density));
        LinearLayout sliders = new LinearLayout(context);
        sliders.setGravity(Gravity.CENTER_VERTICAL);
        sliders.setOrientation(VERTICAL);
        // Width 0 with weight 1 lets the slider column fill whatever width the preview leaves.
        addView(sliders, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0F));
        sliders.setPadding(Math.round(5F * density), 0, 0, 0);
        redSlider = new GradientSlider(context);
        redSlider.setFocusable(true);
        redSlider.setOnFactorChangeListener(listener);
        greenSlider = new GradientSlider(context);
        greenSlider.setFocusable(true);
        greenSlider.setOnFactorChangeListener(listener);
        blueSlider = new GradientSlider(context);
        blueSlider.setFocusable(true);
        blueSlider.setOnFactorChangeListener(listener);
        sliders.addView(createSliderRow("R", redSlider), LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        sliders.addView(createSliderRow("G", greenSlider), LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        sliders.addView(createSliderRow("B", blueSlider), LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        // Starting at black sets every factor to 0 and gives each gradient its black-based range.
        setCurrentColor(Color.BLACK);
    }

    public int getCurrentColor()
    {
        return Color.rgb(red, green, blue);
    }

    public void setCurrentColor(int color)
    {
        red = Color.red(color);
        green = Color.green(color);
        blue = Color.blue(color);
        redSlider.setColors(Color.rgb(0, green, blue), Color.rgb(255, green, blue));
        // Each setFactor may call back into the shared listener, which rebuilds the other
        // gradients from the fields already set above.
        redSlider.setFactor(red);
        greenSlider.setColors(Color.rgb(red, 0, blue), Color.rgb(red, 255, blue));
        greenSlider.setFactor(green);
        blueSlider.setColors(Color.rgb(red, green, 0), Color.rgb(red, green, 255));
        blueSlider.setFactor(blue);
        preview.setBackgroundColor(color);
    }
}
