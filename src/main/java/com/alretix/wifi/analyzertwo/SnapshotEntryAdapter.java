/*
 * List adapter that draws one row per snapshot file held by the screen: the name without its
 * extension, a type label and icon, and the last-modified date in the device's date format. A name
 * ending in ".csv" in any letter case counts as CSV, and every other file is shown as PNG. The
 * count reads the screen's files array on every call, so a null array shows as an empty list.
 */
package com.alretix.wifi.analyzertwo;

import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.util.Date;

/**
 * Adapter for snapshot entries.
 */
class SnapshotEntryAdapter extends BaseAdapter {
    final ViewSnapshotsScreen screen;

    SnapshotEntryAdapter(ViewSnapshotsScreen screen) {
        this.screen = screen;
    }

    @Override
    public int getCount() {
        return screen.files == null ? 0 : screen.files.length;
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
        // A recycled view is reused only if its class is exactly LinearLayout, which relies on the
        // row layout's root being that class; any other view is replaced by a fresh inflate.
        if (convertView == null || !convertView.getClass().equals(LinearLayout.class)) {
            convertView = View.inflate(screen.getApplicationContext(), LayoutIds.view_snapshots_entry, null);
        }
        
        TextView name = (TextView)convertView.findViewById(IdRes.SnapshotEntry_FileNameTextView);
        TextView type = (TextView)convertView.findViewById(IdRes.SnapshotEntry_FileTypeTextView);
        TextView time = (TextView)convertView.findViewById(IdRes.SnapshotEntry_FileTimeTextView);
        ImageView image = (ImageView)convertView.findViewById(IdRes.SnapshotEntry_ImageView);
        
        File file = screen.files[position];
        name.setText(ViewSnapshotsScreen.stripExtension(file.getName()));
        if (screen.files[position].getName().toLowerCase().endsWith(".csv")) {
            type.setText(StringIds.labelTypeCsv);
            image.setImageResource(DrawableRes.snapshot_entry);
        }
        else {
            type.setText(StringIds.labelTypePng);
            image.setImageResource(DrawableRes.snapshot_image_entry);
        }
        
        try {
            // File.lastModified returns 0 for a missing file, which shows as the epoch date.
            Date date = new Date(file.lastModified());
            time.setText(DateFormat.getDateFormat(screen.getApplicationContext()).format(date));
        } catch (SecurityException e) {
            // When the file may not be inspected, "N/A" is shown instead of a date.
            time.setText("N/A");
        }
        
        return convertView;
    }
}
