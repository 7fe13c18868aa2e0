/*
 * On click, hands the result back through returnResult(false), then saves the mock list and closes
 * the screen only if saving succeeded.
 */
package com.alretix.wifi.analyzertwo;

import android.view.View;

class MockClickListener implements View.OnClickListener {
    final SetupMocksScreen screen;

    MockClickListener(SetupMocksScreen setupMocksScreen) {
        screen = setupMocksScreen;
    }

    @Override
    public void onClick(View view) {
        screen.returnResult(false);
        if (screen.saveScanResults()) {
            screen.finish();
        }
    }
}
