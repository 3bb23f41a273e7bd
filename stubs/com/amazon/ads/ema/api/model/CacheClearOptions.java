// Stand-in for the device-management API's CacheClearOptions model (not served): the plainest Parcelable
// that crosses the IDeviceManagement binder, with only the members the binder code calls.
package com.amazon.ads.ema.api.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CacheClearOptions implements Parcelable {
    public static final Parcelable.Creator<CacheClearOptions> CREATOR = new Parcelable.Creator<CacheClearOptions>() {
        @Override public CacheClearOptions createFromParcel(Parcel in) { return new CacheClearOptions(); }
        @Override public CacheClearOptions[] newArray(int size) { return new CacheClearOptions[size]; }
    };

    @Override public int describeContents() { return 0; }

    @Override public void writeToParcel(Parcel out, int flags) { }
}
