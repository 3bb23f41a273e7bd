package app.update;

import com.mellelio.androidplayer.apkPrometheanOPS.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import kotlin.io.ByteStreamsKt;

import org.json.JSONObject;

/**
 * The background part of an update check: fetches the rollout configuration JSON from the address
 * in R.string.rolloutConfigurationUrl and hands it to the checker. Any failure goes to logError.
 */
public final class UpdateCheckTask implements Runnable {
    public final UpdateChecker checker;

    public UpdateCheckTask(UpdateChecker checker) {
        this.checker = checker;
    }

    @Override
    public final void run() {
        try {
            String address = this.checker.activity.getString(R.string.rolloutConfigurationUrl);
            HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
            String body;
            try (InputStream in = connection.getInputStream()) {
                body = new String(ByteStreamsKt.readBytes(in), StandardCharsets.UTF_8);
            } finally {
                connection.disconnect();
            }
            this.checker.applyRolloutConfiguration(new JSONObject(body));
        } catch (Exception e) {
            this.checker.logError("E999999999", "Error fetching rollout configuration", e);
        }
    }
}
