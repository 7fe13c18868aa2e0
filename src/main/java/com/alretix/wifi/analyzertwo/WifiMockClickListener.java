package com.alretix.wifi.analyzertwo;

import android.view.View;

/**
 * Click listener that saves the scan results and returns to parent
 * activity.
 */
class WifiMockClickListener implements View.OnClickListener {
	final SetupMocksScreen screen;
	
	/**
	 * Constructor.
	 * @param screen The parent activity that owns the button that is clicked.
	 */
	WifiMockClickListener(SetupMocksScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View v) {
	    // The result is set before saving, so it stays true even when saving fails and the screen
	    // stays open.
	    screen.returnResult(true);
        if (screen.saveScanResults()) {
            // results saved, now we can finish
            screen.finish();
        }
	}
}
