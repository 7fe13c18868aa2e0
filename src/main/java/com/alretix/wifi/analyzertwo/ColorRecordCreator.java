/*
 * Parcelable creator that rebuilds color records through the record's parcel constructor and
 * allocates typed arrays for them; the generic interface methods delegate to the typed ones.
 */
package com.alretix.wifi.analyzertwo;

import android.os.Parcel;
import android.os.Parcelable;

class ColorRecordCreator
    implements Parcelable.Creator
{
    public ColorManager.ColorRecord readRecord(Parcel parcel)
    {
        return new ColorManager.ColorRecord(parcel);
    }

    public ColorManager.ColorRecord[] newRecordArray(int size)
    {
        return new ColorManager.ColorRecord[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel)
    {
        return readRecord(parcel);
    }

    @Override
    public Object[] newArray(int size)
    {
        return newRecordArray(size);
    }
}
