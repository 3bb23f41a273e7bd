// Stand-in for the device-management API's SystemResources model (not served): the plainest Parcelable
// that crosses the IDeviceManagement binder, with only the members the binder code calls.
package com.amazon.ads.ema.api.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SystemResources implements Parcelable {
    public static final Parcelable.Creator<SystemResources> CREATOR = new Parcelable.Creator<SystemResources>() {
        @Override public SystemResources createFromParcel(Parcel in) { return new SystemResources(); }
        @Override public SystemResources[] newArray(int size) { return new SystemResources[size]; }
    };

    @Override public int describeContents() { return 0; }

    @Override public void writeToParcel(Parcel out, int flags) { }
}
