// Stand-in for the device-management API's HdmiStatus model (not served): the plainest Parcelable
// that crosses the IDeviceManagement binder, with only the members the binder code calls.
package com.amazon.ads.ema.api.model;

import android.os.Parcel;
import android.os.Parcelable;

public class HdmiStatus implements Parcelable {
    public static final Parcelable.Creator<HdmiStatus> CREATOR = new Parcelable.Creator<HdmiStatus>() {
        @Override public HdmiStatus createFromParcel(Parcel in) { return new HdmiStatus(); }
        @Override public HdmiStatus[] newArray(int size) { return new HdmiStatus[size]; }
    };

    @Override public int describeContents() { return 0; }

    @Override public void writeToParcel(Parcel out, int flags) { }
}
