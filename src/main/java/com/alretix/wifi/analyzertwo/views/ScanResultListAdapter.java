package com.alretix.wifi.analyzertwo.views;

import android.content.res.Resources;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.alretix.wifi.analyzertwo.DimensionResourceIds;
import com.alretix.wifi.analyzertwo.ScanHistoryTracker;
import com.alretix.wifi.analyzertwo.ScanResult;
import com.alretix.wifi.analyzertwo.StringIds;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**
 * Lists the networks for the time graph's filter dialog as checkable rows, in the order built by
 * the constructor. Every result from the scan history comes first, in its own color from the color
 * manager. Results that are in the filter but absent from the history follow in the fragment's
 * default text color. getItem returns null, so callers read the rows through getItems.
 */
class ScanResultListAdapter extends BaseAdapter {
    final TimeGraphFragment owner;
    
    private ArrayList <ScanResultItem> items;
    private Resources resources;
    
    public ScanResultListAdapter(TimeGraphFragment owner) {
        this.owner = owner;
        resources = owner.getResources();
        items = new ArrayList<ScanResultItem>();
        List <ScanResult> rawResults = this.owner.dataSource.getScanHistory().getResults();
        TreeSet<ScanResult> filterSource;
        if (this.owner.filterList != null) {
            // The TreeSet matches by ScanHistoryTracker.ORDER rather than equals, so removal finds
            // filter entries equal under that ordering.
            filterSource = new TreeSet<ScanResult>(ScanHistoryTracker.ORDER);
            filterSource.addAll(this.owner.filterList);
        } else {
            filterSource = null;
        }
        // Example: a filter of {A, B} with history [A, C] gives rows A and C in their colors, then
        // B in the default color.
        for (ScanResult item : rawResults) {
            items.add(new ScanResultItem( 
                    owner.dataSource, 
                    item, 
                    null, 
                    owner.dataSource.getColorManager().getColor(item, true)));
            
            // if this is a filter call, remove the accepted items from TreeSet
            if (filterSource != null) {
                filterSource.remove(item);
            }
        }
        
        // rest items in TreeSet are the hidden items in current filter
        if (filterSource != null) {
            for (ScanResult item : filterSource) {
                items.add(new ScanResultItem(owner.dataSource, item, null, owner.defaultTextColor));
            }
        }
    }
    
    public ArrayList<ScanResultItem> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckedTextView view;
        // Only CheckedTextView instances are recycled. New rows are inflated from the platform
        // multichoice layout and set to large text on one line, ellipsized as a marquee.
        if (convertView == null || !(convertView instanceof CheckedTextView)) {
            view = (CheckedTextView)View.inflate(owner.dataSource.getContext(), android.R.layout.select_dialog_multichoice, null);
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(DimensionResourceIds.text_size_large));
            view.setSingleLine();
            view.setHorizontallyScrolling(true);
            view.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        } else {
            view = (CheckedTextView)convertView;
        }
        ScanResultItem entry = items.get(position);
        view.setTextColor(entry.color);
        // The text combines the precomputed label with the BSSID, using the shared format string.
        view.setText(owner.getString(StringIds.formatSSID_BSSID, entry.label, entry.result.bssid));
        return view;
    }
}
