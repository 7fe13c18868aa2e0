/*
 * Feeds a list of ScanResult objects to a ListView as single-choice rows. Each row shows the
 * network's alias or SSID together with its BSSID. The activity passed in must also implement
 * HostProvider, because every row asks its GraphHost for the display name.
 */
package com.alretix.wifi.analyzertwo;

import android.app.Activity;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.alretix.wifi.analyzertwo.views.GraphHost;
import com.alretix.wifi.analyzertwo.views.HostProvider;

import java.util.List;

public class ScanResultAdapter extends BaseAdapter {
    private final List results;
    private final Activity activity;
    private Resources resources;

    public ScanResultAdapter(Activity activity, List results) {
        super();
        this.activity = activity;
        this.results = results;
        resources = activity.getResources();
    }

    @Override
    public int getCount() {
        return results.size();
    }

    @Override
    public Object getItem(int pos) {
        // Yields the position itself as an Integer; ScanResultClickListener reads the ScanResult
        // from its own list instead.
        return Integer.valueOf(pos);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int pos, View reuse, ViewGroup parent) {
        CheckedTextView v;
        // A recycled row is reused only if it is a CheckedTextView; styling is applied once at
        // inflation, and reused rows keep it.
        if (reuse == null || !(reuse instanceof CheckedTextView)) {
            v = (CheckedTextView) View.inflate(activity, android.R.layout.select_dialog_singlechoice, null);
            // getDimension already returns pixels, so the size is set in pixel units to avoid
            // scaling it a second time.
            v.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(DimensionResourceIds.text_size_large));
            v.setTextColor(resources.getColor(android.R.color.primary_text_dark));
            v.setSingleLine();
            v.setHorizontallyScrolling(true);
            v.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        }
        else {
            v = (CheckedTextView) reuse;
        }
        ScanResult res = (ScanResult) results.get(pos);
        GraphHost host = ((HostProvider)activity).getHost();
        // getAliasOrDefault receives the SSID and BSSID, and the BSSID is also passed as the
        // second format argument.
        v.setText(activity.getString(StringIds.formatSSID_BSSID, host.getAliasOrDefault(res.ssid, res.bssid), res.bssid));
        return v;
    }
}
