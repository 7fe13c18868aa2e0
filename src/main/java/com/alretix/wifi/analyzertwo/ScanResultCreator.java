/*
 * Lets Android rebuild ScanResult objects from a Parcel: each is read through ScanResult's Parcel
 * constructor, and newArray gives a typed array.
 */
package com.alretix.wifi.analyzertwo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable.Creator for ScanResult.
 */
class ScanResultCreator
    implements Parcelable.Creator
{

    @Override
    public Object createFromParcel(Parcel parcel)
    {
        return new ScanResult(parcel);
    }

    @Override
    public Object[] newArray(int size)
    {
        return new ScanResult[size];
    }
}
