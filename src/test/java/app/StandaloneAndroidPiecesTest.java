/*
 * Robolectric tests of pieces that run without the rest of the player. Each test builds its object
 * from an application context, optionally wrapped in a theme, or from a hand-built attribute set
 * or Parcel, then checks the values it produces. The binder test sends calls through a Proxy to a
 * local Stub, so arguments and results cross as Parcel data. The last test runs the
 * androidx.startup provider and reads back the initializer's cached result.
 */
package app;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.os.Parcel;
import android.view.ContextThemeWrapper;

import androidx.core.widget.CompoundButtonCompat;
import androidx.startup.AppInitializer;
import androidx.startup.InitializationProvider;

import app.constraint.ConstraintOverride;
import app.parcel.ParcelStream;
import app.ui.elevation.ElevationOverlayConfig;
import app.ui2.ThemedCheckBox;

import com.amazon.ads.ema.api.IDeviceManagement;
import com.amazon.ads.ema.api.model.*;
import com.google.android.material.color.MaterialColors;
import com.mellelio.androidplayer.apkPrometheanOPS.R;
import com.weltaren.activpanel.ActivpanelInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StandaloneAndroidPiecesTest {
    /**
     * Shared by every test; themed() wraps it so theme attributes resolve against the given style.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    private Context themed(int theme) {
        return new ContextThemeWrapper(app, theme);
    }

    @Test
    public void parcelStreamFindsKeyedRegionsInOrder() {
        Parcel parcel = Parcel.obtain();
        // Keys go through ParcelStream while each value is written straight to the Parcel; key 7
        // ends the data with no value after it.
        ParcelStream out = new ParcelStream(parcel);
        out.writeKey(1);
        parcel.writeInt(10);
        out.writeKey(2);
        parcel.writeString("two");
        out.writeKey(5);
        parcel.writeInt(50);
        out.writeKey(7);
        // Rewound to 0 so a second ParcelStream over the same Parcel reads from the start.
        parcel.setDataPosition(0);

        ParcelStream in = new ParcelStream(parcel);
        // Skipping to key 2 passes over key 1 and its int 10, leaving the position on key 2's
        // value for the raw readString.
        assertTrue(in.skipToKey(2));
        assertEquals("two", parcel.readString());
        assertTrue(in.skipToKey(5));
        assertEquals(50, parcel.readInt());
        // Read forward only: a key sorting before the current one is not found.
        assertFalse(in.skipToKey(3));
        parcel.recycle();
    }

    @Test
    public void constraintOverrideReadsBoundsAndInflatesTheLayout() {
        // Pixel values need no density conversion, so "10px" reads back as exactly 10f.
        XmlResourceParser xml = (XmlResourceParser) Robolectric.buildAttributeSet()
                .addAttribute(R.attr.constraints, "@layout/material_timepicker_dialog")
                .addAttribute(R.attr.region_heightMoreThan, "10px")
                .addAttribute(R.attr.region_heightLessThan, "20px")
                .addAttribute(R.attr.region_widthMoreThan, "30px")
                .addAttribute(R.attr.region_widthLessThan, "40px")
                .build();
        // Material views in that layout need a MaterialComponents theme to inflate, with the
        // time-picker overlay on top.
        ConstraintOverride override = new ConstraintOverride(
                new ContextThemeWrapper(themed(R.style.Theme_MaterialComponents_Light), R.style.ThemeOverlay_MaterialComponents_TimePicker), xml);
        assertEquals(R.layout.material_timepicker_dialog, override.layoutId);
        // heightMoreThan sets minHeight and heightLessThan sets maxHeight; the width attributes
        // map the same way.
        assertEquals(10f, override.minHeight, 0f);
        assertEquals(20f, override.maxHeight, 0f);
        assertEquals(30f, override.minWidth, 0f);
        assertEquals(40f, override.maxWidth, 0f);
        // The layout's constraints are kept.
        assertTrue(override.constraintSet.getKnownIds().length > 0);

        // Only a layout reference is inflated, and as a ConstraintLayout.
        override = new ConstraintOverride(app, flow("@string/androidx_startup"));
        // A string reference is still stored as layoutId though nothing is inflated from it.
        assertEquals(R.string.androidx_startup, override.layoutId);
        // Bounds that are not given read back as NaN.
        assertTrue(Float.isNaN(override.minHeight));
        // A layout whose root is not a ConstraintLayout makes the constructor throw
        // ClassCastException.
        assertThrows(ClassCastException.class, () -> new ConstraintOverride(app, flow("@layout/abc_action_bar_title_item")));
    }

    /**
     * Builds a parser carrying only the constraints attribute.
     */
    private static XmlResourceParser flow(String layout) {
        return (XmlResourceParser) Robolectric.buildAttributeSet().addAttribute(R.attr.constraints, layout).build();
    }

    @Test
    public void themedCheckBoxTintsItsFourStates() {
        Context context = themed(R.style.Theme_MaterialComponents_Light);
        // A null attribute set leaves every value to the theme's defaults.
        ThemedCheckBox box = new ThemedCheckBox(context, null);
        box.setUseMaterialThemeColors(true);
        ColorStateList tint = CompoundButtonCompat.getButtonTintList(box);
        int surface = MaterialColors.getColor(box, R.attr.colorSurface);
        int onSurface = MaterialColors.getColor(box, R.attr.colorOnSurface);
        int[][] states = ThemedCheckBox.ENABLED_CHECKED_STATES;
        // State 0 takes colorControlActivated; states 1 to 3 are checked against surface and
        // onSurface instead.
        assertEquals(MaterialColors.getColor(box, R.attr.colorControlActivated), tint.getColorForState(states[0], 0));
        // layer() blends onSurface at 54% opacity over surface; state 2 uses 38%, and state 3 must
        // equal state 2.
        assertEquals(MaterialColors.layer(surface, onSurface, 0.54f), tint.getColorForState(states[1], 0));
        assertEquals(MaterialColors.layer(surface, onSurface, 0.38f), tint.getColorForState(states[2], 0));
        assertEquals(tint.getColorForState(states[2], 0), tint.getColorForState(states[3], 0));

        box.setUseMaterialThemeColors(false);
        // Turning theme colors off clears the tint list to null rather than leaving the last one.
        assertNull(CompoundButtonCompat.getButtonTintList(box));
    }

    @Test
    public void elevationOverlayConfigFallsBackWhereTheThemeIsSilent() {
        // The Material dark theme enables the overlay and defines colorOnSurface, but not the
        // accent, which falls back to 0.
        ElevationOverlayConfig dark = new ElevationOverlayConfig(themed(R.style.Theme_MaterialComponents));
        assertTrue(dark.overlayEnabled);
        // The 1 is getColor's fallback, used only if colorOnSurface were missing from the theme.
        assertEquals(MaterialColors.getColor(themed(R.style.Theme_MaterialComponents), R.attr.colorOnSurface, 1), dark.overlayColor);
        assertEquals(0, dark.accentColor);

        // A non-Material theme defines none of the attributes, so the overlay is off and its color
        // is 0.
        ElevationOverlayConfig plain = new ElevationOverlayConfig(themed(android.R.style.Theme_DeviceDefault));
        assertFalse(plain.overlayEnabled);
        assertEquals(0, plain.overlayColor);
    }

    /** Answers through the Stub and keeps what arrived. */
    static final class Service extends IDeviceManagement.Stub {
        /**
         * Starts as a marker string so the test can tell a call that stored null from one that
         * stored nothing.
         */
        Object received = "nothing";
        public DeviceInfo getDeviceInfo() { return new DeviceInfo(); }
        public SystemResources getSystemResources() { return null; }
        public NetworkStatus getNetworkStatus() { return null; }
        public HdmiStatus getHdmiStatus() { return null; }
        public ApiResponse refreshHdmiStatus() { return null; }
        /**
         * Records the delay so the test can see the int survive the binder trip.
         */
        public ApiResponse rebootDevice(int delay) { received = delay; return new ApiResponse(); }
        public ApiResponse factoryResetDevice(boolean confirm) { return null; }
        public ApiResponse wakeScreen() { return null; }
        public ApiResponse toggleDisplayPower() { return null; }
        public ApiResponse setDisplayPower(boolean on) { received = on; return null; }
        public ApiResponse adjustVolume(boolean increase) { return null; }
        public ApiResponse toggleMute() { return null; }
        public ApiResponse setVolumeLevel(int level) { return null; }
        public ScreenshotResult captureScreen(String path, int quality) { received = path + ":" + quality; return new ScreenshotResult(); }
        public ApiResponse configureWifi(WifiConfig config) { received = config; return null; }
        public CacheClearResult clearCache(CacheClearOptions options) { received = options; return new CacheClearResult(); }
        public String getApiVersion() { return "2.4"; }
        public boolean isFeatureSupported(String feature) { return "hdmi".equals(feature); }
    }

    @Test
    public void proxyCallsCrossTheBinderToTheStub() throws Exception {
        Service service = new Service();
        // asInterface finds the local interface on a Stub in the same process and returns the Stub
        // itself, not a Proxy.
        assertSame(service, IDeviceManagement.Stub.asInterface(service));
        // Built directly, the Proxy marshals every call through transact, so arguments and results
        // go through Parcels.
        IDeviceManagement proxy = new IDeviceManagement.Stub.Proxy(service);

        assertEquals("2.4", proxy.getApiVersion());
        assertTrue(proxy.isFeatureSupported("hdmi"));
        // A null string arrives as null, and "hdmi".equals(null) is false.
        assertFalse(proxy.isFeatureSupported(null));
        assertNotNull(proxy.getDeviceInfo());
        assertNull(proxy.getHdmiStatus());
        assertNotNull(proxy.rebootDevice(30));
        // The int arrives as 30 and is stored boxed as an Integer.
        assertEquals(30, service.received);
        proxy.setDisplayPower(true);
        assertEquals(true, service.received);
        assertNotNull(proxy.captureScreen("/sdcard/shot.png", 80));
        assertEquals("/sdcard/shot.png:80", service.received);
        assertNull(proxy.configureWifi(null));
        // A null WifiConfig arrives as null and overwrites the marker.
        assertNull(service.received);
        assertNotNull(proxy.clearCache(new CacheClearOptions()));
        // Checked by type only: the options are written to a Parcel and read back as another
        // object.
        assertTrue(service.received instanceof CacheClearOptions);
    }

    @Test
    public void startupInitializesActivpanelToFalse() {
        // Running the provider makes androidx.startup discover the initializers listed in the
        // manifest and initialize them.
        Robolectric.setupContentProvider(InitializationProvider.class);
        AppInitializer initializer = AppInitializer.getInstance(app);
        // A raw Class, since the AppInitializer methods are generic over the initializer's result
        // type.
        Class component = ActivpanelInitializer.class;
        // True only for initializers found in the manifest metadata.
        assertTrue(initializer.isEagerlyInitialized(component));
        // Returns the cached result of the initializer's create, here false.
        assertEquals(Boolean.FALSE, initializer.initializeComponent(component));
    }
}
