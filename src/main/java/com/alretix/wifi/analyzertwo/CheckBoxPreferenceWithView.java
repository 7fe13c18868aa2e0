package com.alretix.wifi.analyzertwo;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.util.AttributeSet;
import android.view.View;

/**
 * A check box preference that keeps the row view it was last bound to.
 */
public class CheckBoxPreferenceWithView extends CheckBoxPreference {
	private View view;

	public CheckBoxPreferenceWithView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		this.view = view;
	}

	/**
	 * Null until the preference is first bound; each later binding replaces it.
	 */
	public View getView() {
		return view;
	}
}
