/*
 * Scrolls the 5 GHz graph when an index is picked on the thumbnail graph. Example: a thumbnail
 * minimum of 5170 and an index of 20 give a new minimum of 5190.
 */
package com.alretix.wifi.analyzertwo.views;

class GraphPositionListener implements IndexCallback {
    final ChannelGraphView graph;
    
    GraphPositionListener(ChannelGraphView graph) {
        this.graph = graph;
    }
    
    @Override
    public void onIndexSelected(int index) {
        int start = graph.thumbnailGraph.getMinFreq() + index;
        graph.graph5g.setMinFreq(start);
        // The highlight moves to the new center, and invalidate redraws the graph with the shifted
        // range.
        graph.highlightX = graph.graph5g.getCenter();
        graph.graph5g.invalidate();
    }

}
