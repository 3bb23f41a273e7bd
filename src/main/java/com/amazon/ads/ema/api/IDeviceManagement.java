/*
 * Defines a Binder IPC contract for device management: status queries, power, display and volume
 * control, screen capture, Wi-Fi configuration and cache clearing. A caller turns a binder into an
 * IDeviceManagement through Stub.asInterface. That returns the service object directly when the
 * binder lives in the same process, and otherwise wraps the binder in a Proxy. Every remote Proxy
 * method writes the interface token and its arguments, calls transact with a fixed code, rethrows
 * any remote failure through readException, then reads the result. Stub.onTransact reverses this
 * on the service side: it checks the token, switches on the code, reads arguments in the order the
 * Proxy wrote them, calls the concrete method and writes a no-exception header plus the result.
 * Nullable Parcelables travel through _Parcel with a presence flag, and Default answers null or
 * false to every call.
 */
package com.amazon.ads.ema.api;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

import com.amazon.ads.ema.api.model.ApiResponse;
import com.amazon.ads.ema.api.model.CacheClearOptions;
import com.amazon.ads.ema.api.model.CacheClearResult;
import com.amazon.ads.ema.api.model.DeviceInfo;
import com.amazon.ads.ema.api.model.HdmiStatus;
import com.amazon.ads.ema.api.model.NetworkStatus;
import com.amazon.ads.ema.api.model.ScreenshotResult;
import com.amazon.ads.ema.api.model.SystemResources;
import com.amazon.ads.ema.api.model.WifiConfig;

/**
 * Binder interface for device management operations.
 */
public interface IDeviceManagement extends IInterface {
    /**
     * Interface token written at the start of every call parcel and checked by enforceInterface on
     * the service side. It is also the key under which the Stub registers itself and the string
     * returned for INTERFACE_TRANSACTION, so both ends must use exactly the same value.
     */
    String DESCRIPTOR = "com.amazon.ads.ema.api.IDeviceManagement";
    
    /**
     * Service-side base class: an implementation subclasses it, supplies the eighteen interface
     * methods, and hands the instance out as a binder. The class itself only decodes incoming
     * transactions and dispatches them.
     */
    public static abstract class Stub extends android.os.Binder implements IDeviceManagement {
        /**
         * Transaction codes shared by Proxy and Stub; a call only reaches the right method if both
         * ends agree on each number. Because FIRST_CALL_TRANSACTION is 1, codes 1 through 18 all
         * fall inside the user call range and therefore get the token check in onTransact.
         */
        static final int TRANSACTION_getDeviceInfo = 1;
        static final int TRANSACTION_getSystemResources = 2;
        static final int TRANSACTION_getNetworkStatus = 3;
        static final int TRANSACTION_getHdmiStatus = 4;
        static final int TRANSACTION_refreshHdmiStatus = 5;
        static final int TRANSACTION_rebootDevice = 6;
        static final int TRANSACTION_factoryResetDevice = 7;
        static final int TRANSACTION_wakeScreen = 8;
        static final int TRANSACTION_toggleDisplayPower = 9;
        static final int TRANSACTION_setDisplayPower = 10;
        static final int TRANSACTION_adjustVolume = 11;
        static final int TRANSACTION_toggleMute = 12;
        static final int TRANSACTION_setVolumeLevel = 13;
        static final int TRANSACTION_captureScreen = 14;
        static final int TRANSACTION_configureWifi = 15;
        static final int TRANSACTION_clearCache = 16;
        static final int TRANSACTION_getApiVersion = 17;
        static final int TRANSACTION_isFeatureSupported = 18;
        
        /**
         * Construct the stub and attach it to the interface.
         */
        public Stub() {
            // Registering this object under DESCRIPTOR is what lets queryLocalInterface in the
            // same process return it, so asInterface can skip parceling for local callers.
            attachInterface(this, DESCRIPTOR);
        }
        
        /**
         * Cast an IBinder object into an IDeviceManagement interface,
         * generating a proxy if needed.
         */
        public static IDeviceManagement asInterface(android.os.IBinder obj) {
            // A null binder yields null rather than a proxy, so callers must check the result
            // before use.
            if ((obj==null)) {
                return null;
            }
            // queryLocalInterface returns non-null only in the process that attached the
            // interface. The instanceof test rejects an object registered under the same
            // descriptor that does not implement this interface.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin!=null)&&(iin instanceof IDeviceManagement))) {
                return ((IDeviceManagement)iin);
            }
            // Cross-process case: each call creates a fresh Proxy around the binder, with no
            // caching.
            return new Stub.Proxy(obj);
        }
        
        /**
         * The Stub is itself the Binder, so it returns itself.
         */
        @Override public android.os.IBinder asBinder() {
            return this;
        }
        
        @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            // Only user call codes carry an interface token. System codes such as
            // INTERFACE_TRANSACTION skip the check, and a call whose token does not match
            // DESCRIPTOR makes enforceInterface throw before any method runs.
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR);
            }
            
            switch (code) {
                // Answers a descriptor query with the token string and no exception header,
                // because callers of this system code read the string directly.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_getDeviceInfo: {
                    // Each case follows the same order: run the implementation, write the
                    // no-exception header the Proxy's readException expects, then write the result
                    // behind a presence flag. PARCELABLE_WRITE_RETURN_VALUE tells writeToParcel
                    // that the object is a return value.
                    DeviceInfo result = this.getDeviceInfo();
                    reply.writeNoException();
                    _Parcel.writeTyped(reply, result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                case TRANSACTION_getSystemResources: {
                    SystemResources result = this.getSystemResources();
                    reply.writeNoException();
                    _Parcel.writeTyped(reply, result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                case TRANSACTION_getNetworkStatus: {
                    NetworkStatus result = this.getNetworkStatus();
                    reply.writeNoException();
                    _Parcel.writeTyped(reply, result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                case TRANSACTION_getHdmiStatus: {
                    HdmiStatus result = this.getHdmiStatus();
                    reply.writeNoException();
                    _Parcel.writeTyped(reply, result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                case TRANSACTION_refreshHdmiStatus: {
                    ApiResponse result = this.refreshHdmiStatus();
                    reply.writeNoException();
                    _Parcel.writeTyped(reply, result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                case TRANSACTION_rebootDevice: {
                    // Arguments must be read in exactly the order and types the Proxy wrote them.
                    // Here it is a single int, passed on to the implementation without any range
                    // check.
                    int delaySeconds = data.readInt();
                    ApiResponse result = this.rebootDevice(delaySeconds);
                    reply.writeNoException();
                    _Parcel.writeTyped(reply, result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                case TRANSACTION_factoryResetDevice: {
                    // Booleans travel as ints, and any nonzero value counts as true. For example,
                    // 1 and -1 both give confirm = true, and only 0 gives false.
                    boolean confirm = (0!=data.readInt());
                    ApiResponse result = this.factoryResetDevice(confirm);
                    reply.writeNoException();
                    _Parcel.writeTyped(reply, result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                case TRANSACTION_wakeScreen: {
                    ApiResponse result = this.wakeScreen();
                    reply.writeNoException();
                    _Parcel.writeTyped(reply, result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                case TRANSACTION_toggleDisplayPower: {
                    ApiResponse result = this.toggleDisplayPower();
                    reply.writeNoException();
                    _Parcel.writeTyped(reply, result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                case TRANSACTION_setDisplayPower: {
                    // Same int-to-boolean decoding as factoryResetDevice, so only 0 turns the
                    // display off.
                    boolean on = (0!=data.readInt());
                    ApiResponse result = this.setDisplayPower(on);
                    reply.writeNoException();
                    _Parcel.writeTyped(reply, result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                case TRANSACTION_adjustVolume: {
                    // A nonzero int means increase and 0 means decrease, matching the Proxy's 1/0
                    // encoding.
                    boolean increase = (0!=data.readInt());
                    ApiResponse result = this.adjustVolume(increase);
                    reply.writeNoException();
                    _Parcel.writeTyped(reply, result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                case TRANSACTION_toggleMute: {
                    ApiResponse result = this.toggleMute();
                    reply.writeNoException();
                    _Parcel.writeTyped(reply, result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                case TRANSACTION_setVolumeLevel: {
                    // The level arrives as a raw int. Any bounds checking is left to the
                    // implementation.
                    int level = data.readInt();
                    ApiResponse result = this.setVolumeLevel(level);
                    reply.writeNoException();
                    _Parcel.writeTyped(reply, result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                case TRANSACTION_captureScreen: {
                    // The string is read first and the int second, mirroring captureScreen in
                    // Proxy. If the order were swapped, quality would be parsed from the string's
                    // bytes. readString can also return null.
                    String outputPath = data.readString();
                    int quality = data.readInt();
                    ScreenshotResult result = this.captureScreen(outputPath, quality);
                    reply.writeNoException();
                    _Parcel.writeTyped(reply, result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                case TRANSACTION_configureWifi: {
                    // readTyped returns null when the presence flag is 0, so configureWifi may
                    // receive a null config.
                    WifiConfig config = (WifiConfig) _Parcel.readTyped(data, WifiConfig.CREATOR);
                    ApiResponse result = this.configureWifi(config);
                    reply.writeNoException();
                    _Parcel.writeTyped(reply, result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                case TRANSACTION_clearCache: {
                    // As with Wi-Fi, a null CacheClearOptions sent by the client arrives here as
                    // null.
                    CacheClearOptions options = (CacheClearOptions) _Parcel.readTyped(data, CacheClearOptions.CREATOR);
                    CacheClearResult result = this.clearCache(options);
                    reply.writeNoException();
                    _Parcel.writeTyped(reply, result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                case TRANSACTION_getApiVersion: {
                    String result = this.getApiVersion();
                    reply.writeNoException();
                    // A plain String is written without a presence flag, because writeString
                    // already encodes null itself.
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_isFeatureSupported: {
                    String feature = data.readString();
                    boolean result = this.isFeatureSupported(feature);
                    reply.writeNoException();
                    // The boolean result is encoded as 1 or 0, which the Proxy decodes with a
                    // nonzero test.
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
            }
            // Any code not matched above goes to Binder.onTransact, which handles the remaining
            // system codes and returns false for unknown ones.
            return super.onTransact(code, data, reply, flags);
        }
        
        public static class Proxy implements IDeviceManagement {
            /**
             * Binder of the remote Stub; every call goes through it.
             */
            private android.os.IBinder mRemote;
            
            public Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }
            
            @Override
            public android.os.IBinder asBinder() {
                // Returns the wrapped remote binder rather than the proxy itself, so passing it on
                // hands over the real service reference.
                return mRemote;
            }
            
            /**
             * Answers from the local constant without a round trip.
             */
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }
            
            @Override
            public DeviceInfo getDeviceInfo() throws android.os.RemoteException {
                // Both parcels come from the platform pool and are returned in finally, so they
                // are recycled even when transact or readException throws.
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                DeviceInfo result;
                try {
                    // The token must be written first, because onTransact calls enforceInterface
                    // before reading anything else.
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flag 0 makes the call synchronous: it blocks until the service has written
                    // its reply.
                    mRemote.transact(Stub.TRANSACTION_getDeviceInfo, data, reply, 0);
                    // If the service wrote an exception header, it is rethrown here. Otherwise the
                    // header is consumed so that the result read starts at the right position.
                    reply.readException();
                    // A 0 presence flag in the reply yields null, so callers must handle a null
                    // DeviceInfo.
                    result = (DeviceInfo) _Parcel.readTyped(reply, DeviceInfo.CREATOR);
                }
                finally {
                    // The pool owns the parcels after recycle. Neither may be touched once this
                    // block ends, which is why the result is read inside the try.
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }
            
            @Override
            public SystemResources getSystemResources() throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                SystemResources result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getSystemResources, data, reply, 0);
                    reply.readException();
                    result = (SystemResources) _Parcel.readTyped(reply, SystemResources.CREATOR);
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }
            
            @Override
            public NetworkStatus getNetworkStatus() throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                NetworkStatus result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getNetworkStatus, data, reply, 0);
                    reply.readException();
                    result = (NetworkStatus) _Parcel.readTyped(reply, NetworkStatus.CREATOR);
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }
            
            @Override
            public HdmiStatus getHdmiStatus() throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                HdmiStatus result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getHdmiStatus, data, reply, 0);
                    reply.readException();
                    result = (HdmiStatus) _Parcel.readTyped(reply, HdmiStatus.CREATOR);
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }
            
            @Override
            public ApiResponse refreshHdmiStatus() throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                ApiResponse result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_refreshHdmiStatus, data, reply, 0);
                    reply.readException();
                    result = (ApiResponse) _Parcel.readTyped(reply, ApiResponse.CREATOR);
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }
            
            @Override
            public ApiResponse rebootDevice(int delaySeconds) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                ApiResponse result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // delaySeconds is sent as-is. Negative or zero values reach the service
                    // unchanged.
                    data.writeInt(delaySeconds);
                    mRemote.transact(Stub.TRANSACTION_rebootDevice, data, reply, 0);
                    reply.readException();
                    result = (ApiResponse) _Parcel.readTyped(reply, ApiResponse.CREATOR);
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }
            
            @Override
            public ApiResponse factoryResetDevice(boolean confirm) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                ApiResponse result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The boolean is encoded as 1/0 to match the nonzero decoding in onTransact.
                    data.writeInt(confirm ? 1 : 0);
                    mRemote.transact(Stub.TRANSACTION_factoryResetDevice, data, reply, 0);
                    reply.readException();
                    result = (ApiResponse) _Parcel.readTyped(reply, ApiResponse.CREATOR);
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }
            
            @Override
            public ApiResponse wakeScreen() throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                ApiResponse result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_wakeScreen, data, reply, 0);
                    reply.readException();
                    result = (ApiResponse) _Parcel.readTyped(reply, ApiResponse.CREATOR);
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }
            
            @Override
            public ApiResponse toggleDisplayPower() throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                ApiResponse result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_toggleDisplayPower, data, reply, 0);
                    reply.readException();
                    result = (ApiResponse) _Parcel.readTyped(reply, ApiResponse.CREATOR);
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }
            
            @Override
            public ApiResponse setDisplayPower(boolean on) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                ApiResponse result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Sent as 1 for on and 0 for off.
                    data.writeInt(on ? 1 : 0);
                    mRemote.transact(Stub.TRANSACTION_setDisplayPower, data, reply, 0);
                    reply.readException();
                    result = (ApiResponse) _Parcel.readTyped(reply, ApiResponse.CREATOR);
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }
            
            @Override
            public ApiResponse adjustVolume(boolean increase) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                ApiResponse result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Sent as 1 for increase and 0 for decrease.
                    data.writeInt(increase ? 1 : 0);
                    mRemote.transact(Stub.TRANSACTION_adjustVolume, data, reply, 0);
                    reply.readException();
                    result = (ApiResponse) _Parcel.readTyped(reply, ApiResponse.CREATOR);
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }
            
            @Override
            public ApiResponse toggleMute() throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                ApiResponse result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_toggleMute, data, reply, 0);
                    reply.readException();
                    result = (ApiResponse) _Parcel.readTyped(reply, ApiResponse.CREATOR);
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }
            
            @Override
            public ApiResponse setVolumeLevel(int level) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                ApiResponse result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The level is forwarded unchecked, and its valid range is decided by the
                    // service.
                    data.writeInt(level);
                    mRemote.transact(Stub.TRANSACTION_setVolumeLevel, data, reply, 0);
                    reply.readException();
                    result = (ApiResponse) _Parcel.readTyped(reply, ApiResponse.CREATOR);
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }
            
            @Override
            public ScreenshotResult captureScreen(String outputPath, int quality) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                ScreenshotResult result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The string must precede quality, matching the read order in onTransact. A
                    // null outputPath is allowed by writeString and arrives as null.
                    data.writeString(outputPath);
                    data.writeInt(quality);
                    mRemote.transact(Stub.TRANSACTION_captureScreen, data, reply, 0);
                    reply.readException();
                    result = (ScreenshotResult) _Parcel.readTyped(reply, ScreenshotResult.CREATOR);
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }
            
            @Override
            public ApiResponse configureWifi(WifiConfig config) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                ApiResponse result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flag 0 marks an ordinary argument. A null config is written as a 0 presence
                    // flag instead of failing here.
                    _Parcel.writeTyped(data, config, 0);
                    mRemote.transact(Stub.TRANSACTION_configureWifi, data, reply, 0);
                    reply.readException();
                    result = (ApiResponse) _Parcel.readTyped(reply, ApiResponse.CREATOR);
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }
            
            @Override
            public CacheClearResult clearCache(CacheClearOptions options) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                CacheClearResult result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Same presence-flag encoding, so null options are passed through to the
                    // service as null.
                    _Parcel.writeTyped(data, options, 0);
                    mRemote.transact(Stub.TRANSACTION_clearCache, data, reply, 0);
                    reply.readException();
                    result = (CacheClearResult) _Parcel.readTyped(reply, CacheClearResult.CREATOR);
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }
            
            @Override
            public String getApiVersion() throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                String result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getApiVersion, data, reply, 0);
                    reply.readException();
                    // Read with readString because the Stub writes the version without a presence
                    // flag. A null written by the service comes back as null.
                    result = reply.readString();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }
            
            @Override
            public boolean isFeatureSupported(String featureName) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                boolean result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(featureName);
                    mRemote.transact(Stub.TRANSACTION_isFeatureSupported, data, reply, 0);
                    reply.readException();
                    // Any nonzero int is treated as supported. For example, the Stub's 1 gives
                    // true and its 0 gives false.
                    result = reply.readInt()!=0;
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }
        }
    }
    
    // Device Information Methods
    DeviceInfo getDeviceInfo() throws android.os.RemoteException;
    /**
     * Each interface method declares RemoteException because, through a Proxy, the call can fail
     * in transport or carry an exception thrown by the service.
     */
    SystemResources getSystemResources() throws android.os.RemoteException;
    NetworkStatus getNetworkStatus() throws android.os.RemoteException;
    HdmiStatus getHdmiStatus() throws android.os.RemoteException;
    ApiResponse refreshHdmiStatus() throws android.os.RemoteException;
    
    // Device Control Methods
    ApiResponse rebootDevice(int delaySeconds) throws android.os.RemoteException;
    /**
     * The confirm flag is only transported. Whether false blocks the reset depends on the
     * implementation.
     */
    ApiResponse factoryResetDevice(boolean confirm) throws android.os.RemoteException;
    
    // Display Control Methods
    ApiResponse wakeScreen() throws android.os.RemoteException;
    ApiResponse toggleDisplayPower() throws android.os.RemoteException;
    /**
     * Unlike toggleDisplayPower, this sets an explicit target state, so repeating the call is
     * expected to give the same display state.
     */
    ApiResponse setDisplayPower(boolean on) throws android.os.RemoteException;
    
    // Volume Control Methods
    ApiResponse adjustVolume(boolean increase) throws android.os.RemoteException;
    ApiResponse toggleMute() throws android.os.RemoteException;
    /**
     * Absolute counterpart to adjustVolume, which only sends a direction.
     */
    ApiResponse setVolumeLevel(int level) throws android.os.RemoteException;
    
    // Screenshot Methods
    ScreenshotResult captureScreen(String outputPath, int quality) throws android.os.RemoteException;
    
    // Configuration Methods
    ApiResponse configureWifi(WifiConfig config) throws android.os.RemoteException;
    
    // Cache Management
    CacheClearResult clearCache(CacheClearOptions options) throws android.os.RemoteException;
    
    // API Information
    String getApiVersion() throws android.os.RemoteException;
    /**
     * A null featureName is sent and received as null.
     */
    boolean isFeatureSupported(String featureName) throws android.os.RemoteException;
    
    /**
     * Helpers that read and write a nullable Parcelable preceded by a presence flag.
     */
    class _Parcel {
        /**
         * Takes a raw Creator so that one helper serves every Parcelable type. Callers must cast
         * the returned Object to the type the creator builds.
         */
        public static Object readTyped(Parcel parcel, Parcelable.Creator creator) {
            return readTypedObject(parcel, creator);
        }
        
        /**
         * Public entry used by both Stub replies and Proxy arguments; flags are forwarded
         * unchanged to writeToParcel.
         */
        public static void writeTyped(Parcel parcel, Parcelable parcelable, int flags) {
            writeTypedObject(parcel, parcelable, flags);
        }
        
        /**
         * Wire format: an int flag followed by the object's payload only when the flag is nonzero.
         * A 0 flag consumes just that int and returns null.
         */
        private static <T> T readTypedObject(Parcel parcel, Parcelable.Creator<T> creator) {
            if (parcel.readInt() != 0) {
                return creator.createFromParcel(parcel);
            }
            return null;
        }
        
        /**
         * Writes 1 followed by the payload for a present object, or a lone 0 for null. The reader
         * must use the creator of the same type or the following fields will be misread.
         */
        private static <T extends Parcelable> void writeTypedObject(Parcel parcel, T parcelable, int flags) {
            if (parcelable != null) {
                parcel.writeInt(1);
                parcelable.writeToParcel(parcel, flags);
            } else {
                parcel.writeInt(0);
            }
        }
    }
    
    /**
     * No-op implementation that returns null or false from every method.
     */
    class Default implements IDeviceManagement {
        @Override
        public ApiResponse adjustVolume(boolean increase) {
            return null;
        }
        
        @Override
        public IBinder asBinder() {
            // Returns null, so a Default is not tied to any binder and cannot be sent to another
            // process.
            return null;
        }
        
        @Override
        public ScreenshotResult captureScreen(String outputPath, int quality) {
            return null;
        }
        
        @Override
        public CacheClearResult clearCache(CacheClearOptions options) {
            return null;
        }
        
        @Override
        public ApiResponse configureWifi(WifiConfig config) {
            return null;
        }
        
        @Override
        public ApiResponse factoryResetDevice(boolean confirm) {
            return null;
        }
        
        @Override
        public String getApiVersion() {
            return null;
        }
        
        @Override
        public DeviceInfo getDeviceInfo() {
            return null;
        }
        
        @Override
        public HdmiStatus getHdmiStatus() {
            return null;
        }
        
        @Override
        public NetworkStatus getNetworkStatus() {
            return null;
        }
        
        @Override
        public SystemResources getSystemResources() {
            return null;
        }
        
        @Override
        public boolean isFeatureSupported(String featureName) {
            // The boolean method returns false because a primitive cannot be null, so every
            // feature reads as unsupported.
            return false;
        }
        
        @Override
        public ApiResponse rebootDevice(int delaySeconds) {
            return null;
        }
        
        @Override
        public ApiResponse refreshHdmiStatus() {
            return null;
        }
        
        @Override
        public ApiResponse setDisplayPower(boolean on) {
            return null;
        }
        
        @Override
        public ApiResponse setVolumeLevel(int level) {
            return null;
        }
        
        @Override
        public ApiResponse toggleDisplayPower() {
            return null;
        }
        
        @Override
        public ApiResponse toggleMute() {
            return null;
        }
        
        @Override
        public ApiResponse wakeScreen() {
            return null;
        }
    }
}
