/*
 * Deletes the long-pressed mock entry from the screen's list and refreshes the adapter. It returns
 * true, so the long press is consumed and no ordinary click follows.
 */
package com.alretix.wifi.analyzertwo;

import android.view.View;
import android.widget.AdapterView;

class MockItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final SetupMocksScreen screen;

    MockItemLongClickListener(SetupMocksScreen setupMocksScreen) {
        screen = setupMocksScreen;
    }

    @Override
    public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        screen.scanResults.remove(position);
        screen.adapter.notifyDataSetChanged();
        return true;
    }
}
