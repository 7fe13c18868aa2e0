/*
 * List adapter that shows each color record as one text row, drawn in the record's color and
 * reading its name, "CH. " and its channel.
 */
package com.alretix.wifi.analyzertwo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

class ColorRecordAdapter extends BaseAdapter {
    private final Context context;
    private final List records;

    public ColorRecordAdapter(Context context, List records){
        this.context = context;
        this.records = records;
    }
    
    public int getCount(){
        return records.size();
    }
    
    public Object getItem(int position){
        // Returns null for every position, so records can be reached only through the list passed
        // in.
        return null;
    }
    
    public long getItemId(int position){
        return position;
    }
    
    public View getView(int position, View view, ViewGroup parent){
        ColorManager.ColorRecord record = (ColorManager.ColorRecord)records.get(position);
        TextView row;
        // A recycled row is reused only when it is a TextView; otherwise a new row is inflated
        // from the platform's test_list_item layout.
        if(view instanceof TextView)
            row = (TextView)view;
        else
            row = (TextView)View.inflate(context, android.R.layout.test_list_item, null);
        row.setTextColor(record.color);
        row.setText(record.name + " CH. " + record.channel);
        return row;
    }
    
}
