/*
 * Click handler that closes the snapshot screen by finishing its activity.
 */
package com.alretix.wifi.analyzertwo;

import android.view.View;

class SnapshotsCloseListener implements View.OnClickListener {
    final ViewSnapshotsScreen screen;

    SnapshotsCloseListener(ViewSnapshotsScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        screen.finish();
    }
}
