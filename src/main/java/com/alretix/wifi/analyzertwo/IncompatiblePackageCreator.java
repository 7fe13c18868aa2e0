/*
 * Rebuilds IncompatiblePackages.Package objects from a Parcel for Android's Parcelable mechanism.
 * The raw createFromParcel and newArray methods delegate to typed helpers, and newArray returns an
 * array of nulls of the requested size.
 */
package com.alretix.wifi.analyzertwo;

import android.os.Parcel;
import android.os.Parcelable;

class IncompatiblePackageCreator
	implements Parcelable.Creator
{

	IncompatiblePackageCreator()
	{
	}

	public IncompatiblePackages.Package createPackage(Parcel parcel)
	{
		return new IncompatiblePackages.Package(parcel);
	}

	public IncompatiblePackages.Package[] newPackageArray(int size)
	{
		return new IncompatiblePackages.Package[size];
	}

	public Object createFromParcel(Parcel parcel)
	{
		return createPackage(parcel);
	}

	public Object[] newArray(int size)
	{
		return newPackageArray(size);
	}
}
