package app.device;

import android.app.Activity;

/**
 * What the device allows the player to do, by kind: 0 for Chromecast models, 1 for the others.
 */
public final class DeviceSpecifics {
    public final Activity activity;
    public final int kind;

    public DeviceSpecifics(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }
}
