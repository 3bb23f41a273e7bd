// Stand-in for the device-management API's NetworkStatus model (not served): the plainest Parcelable
// that crosses the IDeviceManagement binder, with only the members the binder code calls.
package com.amazon.ads.ema.api.model;

import android.os.Parcel;
import android.os.Parcelable;

public class NetworkStatus implements Parcelable {
    public static final Parcelable.Creator<NetworkStatus> CREATOR = new Parcelable.Creator<NetworkStatus>() {
        @Override public NetworkStatus createFromParcel(Parcel in) { return new NetworkStatus(); }
        @Override public NetworkStatus[] newArray(int size) { return new NetworkStatus[size]; }
    };

    @Override public int describeContents() { return 0; }

    @Override public void writeToParcel(Parcel out, int flags) { }
}
