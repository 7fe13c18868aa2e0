/*
 * Records where a press begins so that the long-click listener can hit-test at that x position.
 */
package com.alretix.wifi.analyzertwo.views;

import android.view.MotionEvent;
import android.view.View;

class GraphTouchListener implements View.OnTouchListener {
    final ChannelGraphView graph;
    
    GraphTouchListener(ChannelGraphView graph) {
        this.graph = graph;
    }
    
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            graph.contextPosition = (int)event.getX();
        }
        // Returning false leaves the event unconsumed, so click and long-click handling still run.
        return false;
    }
}
