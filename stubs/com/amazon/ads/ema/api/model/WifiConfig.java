// Stand-in for the device-management API's WifiConfig model (not served): the plainest Parcelable
// that crosses the IDeviceManagement binder, with only the members the binder code calls.
package com.amazon.ads.ema.api.model;

import android.os.Parcel;
import android.os.Parcelable;

public class WifiConfig implements Parcelable {
    public static final Parcelable.Creator<WifiConfig> CREATOR = new Parcelable.Creator<WifiConfig>() {
        @Override public WifiConfig createFromParcel(Parcel in) { return new WifiConfig(); }
        @Override public WifiConfig[] newArray(int size) { return new WifiConfig[size]; }
    };

    @Override public int describeContents() { return 0; }

    @Override public void writeToParcel(Parcel out, int flags) { }
}
