/*
 * Switches the channel graph between its 2.4 GHz and 5 GHz views on each click, passing true to
 * whichever show call it makes.
 */
package com.alretix.wifi.analyzertwo.views;

import android.view.View;

class GraphClickListener implements View.OnClickListener {
    final ChannelGraphView graph;
    
    GraphClickListener(ChannelGraphView graph) {
        this.graph = graph;
    }
    
    @Override
    public void onClick(View view) {
        if (graph.is5GBand()) {
            graph.show24G(true);
        } else {
            graph.showFiveG(true);
        }
    }
}
