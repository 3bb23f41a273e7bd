package app.update;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInstaller;
import android.os.Build;

import app.ui.DispatchReceiver;

import com.mellelio.androidplayer.ViewerActivity;

import compat.ReceiverCompat;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import kotlin.io.ByteStreamsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * Constructing one downloads the APK at url into a PackageInstaller session and commits it. The
 * session's status broadcast reaches DispatchReceiver kind 2, registered on the application context
 * with this updater as its target; it starts the confirmation screen when the user must approve.
 */
public final class ApkUpdater {
    public final ViewerActivity activity;
    public final String url;

    public ApkUpdater(ViewerActivity activity, String url) throws IOException {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(url, "url");
        this.activity = activity;
        this.url = url;
        Context appContext = activity.getApplicationContext();
        PackageInstaller installer = appContext.getPackageManager().getPackageInstaller();
        int sessionId = installer.createSession(new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL));
        PackageInstaller.Session session = installer.openSession(sessionId);
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = connection.getInputStream(); OutputStream out = session.openWrite("update.apk", 0, -1)) {
                ByteStreamsKt.copyTo(in, out, 8192);
                session.fsync(out);
            } finally {
                connection.disconnect();
            }
            String action = appContext.getPackageName() + ".INSTALL_STATUS";
            ReceiverCompat.register(appContext, new DispatchReceiver(this, 2), new IntentFilter(action));
            // The installer adds its status extras to this intent, so the PendingIntent is mutable.
            Intent statusIntent = new Intent(action).setPackage(appContext.getPackageName());
            int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0);
            session.commit(PendingIntent.getBroadcast(appContext, sessionId, statusIntent, flags).getIntentSender());
        } catch (IOException | RuntimeException e) {
            session.abandon();
            throw e;
        } finally {
            session.close();
        }
    }
}
