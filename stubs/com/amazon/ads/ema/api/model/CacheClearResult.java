// Stand-in for the device-management API's CacheClearResult model (not served): the plainest Parcelable
// that crosses the IDeviceManagement binder, with only the members the binder code calls.
package com.amazon.ads.ema.api.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CacheClearResult implements Parcelable {
    public static final Parcelable.Creator<CacheClearResult> CREATOR = new Parcelable.Creator<CacheClearResult>() {
        @Override public CacheClearResult createFromParcel(Parcel in) { return new CacheClearResult(); }
        @Override public CacheClearResult[] newArray(int size) { return new CacheClearResult[size]; }
    };

    @Override public int describeContents() { return 0; }

    @Override public void writeToParcel(Parcel out, int flags) { }
}
