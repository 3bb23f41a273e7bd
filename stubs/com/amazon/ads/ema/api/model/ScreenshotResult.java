// Stand-in for the device-management API's ScreenshotResult model (not served): the plainest Parcelable
// that crosses the IDeviceManagement binder, with only the members the binder code calls.
package com.amazon.ads.ema.api.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ScreenshotResult implements Parcelable {
    public static final Parcelable.Creator<ScreenshotResult> CREATOR = new Parcelable.Creator<ScreenshotResult>() {
        @Override public ScreenshotResult createFromParcel(Parcel in) { return new ScreenshotResult(); }
        @Override public ScreenshotResult[] newArray(int size) { return new ScreenshotResult[size]; }
    };

    @Override public int describeContents() { return 0; }

    @Override public void writeToParcel(Parcel out, int flags) { }
}
