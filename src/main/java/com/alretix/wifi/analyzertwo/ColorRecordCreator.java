package com.alretix.wifi.analyzertwo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable.Creator for ColorManager.ColorRecord. The raw-typed overrides delegate to the typed
 * helpers.
 */
class ColorRecordCreator
    implements Parcelable.Creator
{
    public ColorManager.ColorRecord readRecord(Parcel parcel)
    {
        return new ColorManager.ColorRecord(parcel);
    }

    public ColorManager.ColorRecord[] newRecordArray(int i)
    {
        return new ColorManager.ColorRecord[i];
    }

    @Override
    public Object createFromParcel(Parcel parcel)
    {
        return readRecord(parcel);
    }

    @Override
    public Object[] newArray(int i)
    {
        return newRecordArray(i);
    }
}
