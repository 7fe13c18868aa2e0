/*
 * Parcelable creator for MockScanResultsGenerator.MockScanResult. It rebuilds a result through
 * that class's parcel constructor and allocates typed arrays, and the generic interface methods
 * delegate to these typed versions.
 */
package com.alretix.wifi.analyzertwo;

import android.os.Parcel;
import android.os.Parcelable;

class MockScanResultCreator
    implements Parcelable.Creator
{

    public MockScanResultsGenerator.MockScanResult readScanResult(Parcel parcel)
    {
        return new MockScanResultsGenerator.MockScanResult(parcel);
    }

    public MockScanResultsGenerator.MockScanResult[] newScanResultArray(int size)
    {
        return new MockScanResultsGenerator.MockScanResult[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel)
    {
        return readScanResult(parcel);
    }

    @Override
    public Object[] newArray(int size)
    {
        return newScanResultArray(size);
    }
}
