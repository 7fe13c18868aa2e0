/*
 * Wraps a single package name as a Parcelable so it can travel in a Parcel; writeToParcel and the
 * Parcel constructor handle that one string and must stay matched.
 */
package com.alretix.wifi.analyzertwo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Packages known not to work together with this app.
 */
class IncompatiblePackages {

	static class Package implements Parcelable {
		public static final Parcelable.Creator CREATOR = new IncompatiblePackageCreator();

		String packageName;

		Package(Parcel parcel) {
			packageName = parcel.readString();
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(packageName);
		}
	}
}
