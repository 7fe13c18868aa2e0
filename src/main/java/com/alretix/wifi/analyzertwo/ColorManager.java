package com.alretix.wifi.analyzertwo;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Gives each network (SSID and channel) a colour from the palette, and keeps it while the network
 * stays in the results. A new network takes the palette colour that the fewest others use.
 */
public class ColorManager {
    private int[] palette = ColorsConfigScreen.defaultColors;
    private ArrayList<ColorRecord> records = new ArrayList<ColorRecord>();

    /**
     * A null palette (a malformed setting) falls back to the defaults. The given results are
     * coloured again from the new palette.
     */
    public void applyColors(int[] presets, List results) {
        palette = presets != null ? presets : ColorsConfigScreen.defaultColors;
        // Clearing first makes every result take a fresh colour from the new palette rather than
        // keep an old one.
        records.clear();
        assignColors(results);
    }

    /**
     * Keeps the records of the networks in the results, drops the others, and colours the new ones.
     */
    public void assignColors(List results) {
        ArrayList<ColorRecord> kept = new ArrayList<ColorRecord>();
        ArrayList<ScanResult> added = new ArrayList<ScanResult>();
        // Networks are matched by SSID and channel, so two results sharing both get one record and
        // one colour.
        for (Object object : results) {
            ScanResult result = (ScanResult) object;
            ColorRecord record = find(records, result);
            if (record == null) {
                added.add(result);
            } else if (find(kept, result) == null) {
                kept.add(record);
            }
        }
        // New networks are coloured only after all kept records are known, so the least-used count
        // includes them. A network repeated in the batch still gets one record.
        for (ScanResult result : added) {
            if (find(kept, result) == null) {
                kept.add(newRecord(kept, result));
            }
        }
        // Records of networks missing from the results are dropped here.
        records = kept;
    }

    /**
     * The colour of the network; one is given to a new network when create is set, otherwise it is
     * the palette's first.
     */
    public int getColor(ScanResult result, boolean create) {
        ColorRecord record = find(records, result);
        if (record == null) {
            if (!create) {
                return palette[0];
            }
            record = newRecord(records, result);
            records.add(record);
        }
        return record.color;
    }

    public ColorRecordAdapter createColorRecordAdapter(Context context) {
        return new ColorRecordAdapter(context, records);
    }

    public void saveState(Bundle bundle) {
        bundle.putIntArray("colorPalette", palette);
        bundle.putParcelableArrayList("colorRecords", records);
    }

    public void restoreState(Bundle bundle) {
        int[] savedPalette = bundle.getIntArray("colorPalette");
        ArrayList<ColorRecord> savedRecords = bundle.getParcelableArrayList("colorRecords");
        // Both must be present; otherwise the current palette and records are kept.
        if (savedPalette != null && savedRecords != null) {
            palette = savedPalette;
            records = savedRecords;
        }
    }

    private static ColorRecord find(List<ColorRecord> list, ScanResult result) {
        // Keyed by the channel number derived from the frequency, not by the raw frequency.
        int channel = WifiChannels.fillChannelInfo(result.frequency, null).channel;
        for (ColorRecord record : list) {
            if (record.channel == channel && record.name.equals(result.ssid)) {
                return record;
            }
        }
        return null;
    }

    private ColorRecord newRecord(List<ColorRecord> inUse, ScanResult result) {
        // Ties go to the lowest palette index, because only a strictly smaller count replaces the
        // best. Example: with uses 1, 0, 0 the second colour is chosen.
        int best = 0;
        int bestUses = Integer.MAX_VALUE;
        for (int i = 0; i < palette.length; i++) {
            int uses = 0;
            for (ColorRecord record : inUse) {
                if (record.color == palette[i]) {
                    uses++;
                }
            }
            if (uses < bestUses) {
                best = i;
                bestUses = uses;
            }
        }
        return new ColorRecord(result.ssid, WifiChannels.fillChannelInfo(result.frequency, null).channel,
                palette[best]);
    }

    public static class ColorRecord implements Parcelable {
        public static final Parcelable.Creator CREATOR = new ColorRecordCreator();

        public final String name;
        public final int channel;
        public final int color;

        ColorRecord(String name, int channel, int color) {
            this.name = name;
            this.channel = channel;
            this.color = color;
        }

        /**
         * Reads in the order writeToParcel writes: name, channel, colour. The two must stay in
         * step.
         */
        ColorRecord(Parcel parcel) {
            name = parcel.readString();
            channel = parcel.readInt();
            color = parcel.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeInt(channel);
            dest.writeInt(color);
        }
    }
}
