// Stand-in for the device-management API's DeviceInfo model (not served): the plainest Parcelable
// that crosses the IDeviceManagement binder, with only the members the binder code calls.
package com.amazon.ads.ema.api.model;

import android.os.Parcel;
import android.os.Parcelable;

public class DeviceInfo implements Parcelable {
    public static final Parcelable.Creator<DeviceInfo> CREATOR = new Parcelable.Creator<DeviceInfo>() {
        @Override public DeviceInfo createFromParcel(Parcel in) { return new DeviceInfo(); }
        @Override public DeviceInfo[] newArray(int size) { return new DeviceInfo[size]; }
    };

    @Override public int describeContents() { return 0; }

    @Override public void writeToParcel(Parcel out, int flags) { }
}
