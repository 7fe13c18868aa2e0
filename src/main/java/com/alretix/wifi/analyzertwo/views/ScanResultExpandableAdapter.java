/*
 * Feeds the Wi-Fi list's expandable view from the owner's scanGroups. Each group is a header row,
 * and its children are the scan results listed under it. Rows are built by the owner's
 * createEntryView and fillEntryView. IDs are plain positions and marked unstable, so they change
 * whenever scanGroups is rebuilt. getChild and getGroup return null, so callers must go through
 * scanGroups rather than the adapter to reach the data.
 */
package com.alretix.wifi.analyzertwo.views;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.alretix.wifi.analyzertwo.ScanResult;
import com.alretix.wifi.analyzertwo.WifiChannels;

import java.util.ArrayList;

class ScanResultExpandableAdapter extends BaseExpandableListAdapter {
    final WifiListFragment owner;
    
    ScanResultExpandableAdapter(WifiListFragment owner) {
        this.owner = owner;
    }
    
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Assumes a non-null children list here; the list only asks for children when
        // getChildrenCount reported some.
        return owner.createEntryView(convertView, owner.scanGroups.get(groupPosition).children.get(childPosition));
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        ArrayList<ScanResult> children = owner.scanGroups.get(groupPosition).children;
        // A group with a null children list counts as having no children.
        return children == null ? 0 : children.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public int getGroupCount() {
        return owner.scanGroups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A stale position after scanGroups shrinks gets an empty TextView rather than an index
        // error.
        if (groupPosition >= owner.scanGroups.size()) {
            return new TextView(owner.getActivity());
        }
        ScanGroup group = owner.scanGroups.get(groupPosition);
        boolean hasChildren = group.children != null && group.children.size() > 0;
        // true only when every child is on 5 GHz
        boolean all5G = hasChildren;
        // Example: children on 5 GHz and 2.4 GHz stop at the first 2.4 GHz one and give false. A
        // group with no children also stays false.
        if (hasChildren) {
            for (ScanResult sr : group.children) {
                if (!WifiChannels.fillChannelInfo(sr.frequency, owner.channelInfo).fiveGhz) {
                    all5G = false;
                    break;
                }
            }
        }
        return owner.fillEntryView(convertView, group.result, true, isExpanded, hasChildren, all5G);
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
