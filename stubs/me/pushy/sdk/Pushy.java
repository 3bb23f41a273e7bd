package me.pushy.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.security.SecureRandom;

/**
 * Stand-in for the Pushy push SDK (me.pushy.sdk.Pushy), which is not served; only the calls the
 * player makes. register gives this install its device token, made at random once and kept in
 * its own preferences; like a registration with the push server it needs a network connection.
 * listen opens no connection: pushes reach the app as the "pushy.me" broadcasts PushReceiver handles.
 */
public final class Pushy {
    private static final String PREFS = "pushy.stand-in";
    private static final String TOKEN = "deviceToken";

    public static synchronized String register(Context context) throws IOException {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            throw new IOException("Pushy registration failed: no network connection");
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = prefs.getString(TOKEN, null);
        if (token == null) {
            byte[] bytes = new byte[11];
            new SecureRandom().nextBytes(bytes);
            StringBuilder hex = new StringBuilder();
            for (byte b : bytes) {
                hex.append(String.format("%02x", b));
            }
            token = hex.toString();
            prefs.edit().putString(TOKEN, token).commit();
        }
        return token;
    }

    public static void listen(Context context) {
    }
}
