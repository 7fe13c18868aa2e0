/*
 * Applies a highlight to the graph entries under the point of a long press. The x position comes
 * from contextPosition, which the touch listener records on the preceding press.
 */
package com.alretix.wifi.analyzertwo.views;

import android.view.View;

import java.util.ArrayList;

class GraphLongClickListener implements View.OnLongClickListener {
    final ChannelGraphView graph;
    
    GraphLongClickListener(ChannelGraphView graph) {
        this.graph = graph;
    }
    
    @Override
    public boolean onLongClick(View view) {
        // The cast requires this listener to be attached to a GraphView.
        ChannelGraphView.GraphView graphView = (ChannelGraphView.GraphView)view;
        ArrayList hits = graphView.hitTest(graph.contextPosition);
        // A press on empty space is consumed without changing the selection.
        if (hits.size() == 0) {
            return true;
        }
        // While aliases are enabled, the long press is not consumed and no highlight is applied.
        if (graph.host.areAliasesEnabled()) {
            return false;
        }
        ChannelGraphView.applySelection(graph, hits, HighlightMode.Highlight);
        return true;
    }
}
