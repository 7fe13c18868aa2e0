package com.alretix.wifi.analyzertwo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * List adapter that shows each color record as "name CH. channel", drawn in the record's own
 * color.
 */
class ColorRecordAdapter extends BaseAdapter {
    private final Context context;
    private final List records;

    public ColorRecordAdapter(Context context1,List list){
        context = context1;
        records = list;
    }
    
    public int getCount(){
        return records.size();
    }
    
    /**
     * Always returns null, so callers must read records from the list they passed in.
     */
    public Object getItem(int i){
        return null;
    }
    
    public long getItemId(int i){
        return i;
    }
    
    public View getView(int i, View view, ViewGroup viewgroup){
        ColorManager.ColorRecord colorrecord = (ColorManager.ColorRecord)records.get(i);
        TextView textview;
        // A recycled view is reused only when it is a TextView. Otherwise the platform
        // test_list_item layout is inflated and its root is cast to TextView.
        if(view != null && (view instanceof TextView))
            textview = (TextView)view;
        else
            textview = (TextView)View.inflate(context, android.R.layout.test_list_item, null);
        textview.setTextColor(colorrecord.color);
        textview.setText((new StringBuilder()).append(colorrecord.name).append(" CH. ").append(colorrecord.channel).toString());
        return textview;
    }
    
}
