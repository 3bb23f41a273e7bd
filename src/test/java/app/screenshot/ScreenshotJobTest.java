/*
 * Tests the screenshot upload that the viewer page asks for. A local HTTP server on a loopback
 * port records the method and body of each request. It answers with a status that each test picks.
 * requestScreenshot builds a ViewerActivity and asks its store for a screenshot aimed at that
 * server. It then steps the main looper and collects the scripts the WebView evaluates, stopping
 * once a sendScreenshot callback has arrived and the looper is idle. One test checks a successful
 * PUT of JPEG bytes and the saved callback. The other checks that a 500 answer gives the failed
 * callback and an error log naming the URL and the status.
 */
package app.screenshot;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.mellelio.androidplayer.ViewerActivity;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class ScreenshotJobTest {
    private HttpServer server;
    /**
     * These are volatile because the HttpServer runs its handler on its own dispatcher thread,
     * while the test reads and writes them on the JUnit thread.
     */
    private volatile int status;
    private volatile String method;
    private volatile byte[] body;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, which is read back from getAddress() when the
        // URL is built. A backlog of 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // The request body is drained before the answer is sent, so the uploader's write can
        // complete; only then are the method and bytes stored.
        server.createContext("/", exchange -> {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                in.transferTo(out);
            }
            method = exchange.getRequestMethod();
            body = out.toByteArray();
            // A length of -1 sends no response body, so the status alone tells the uploader
            // whether the upload succeeded.
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Asks for a screenshot as the page does and returns every script the page got, in order. */
    private List<String> requestScreenshot(int answer) throws Exception {
        // Set before the upload starts so that the handler, reading it on the server thread,
        // answers with this test's code.
        status = answer;
        ViewerActivity activity = Robolectric.buildActivity(ViewerActivity.class).setup().get();
        ShadowLooper looper = shadowOf(getMainLooper());
        // Drains the tasks queued during activity setup, so the content view has been laid out
        // before its size is read below.
        looper.idle();
        // Robolectric's stand-in WebView provider measures the view but never applies its frame;
        // on a device the WebView fills the content area, so give it that size here.
        View content = activity.findViewById(android.R.id.content);
        activity.webView.setRight(content.getWidth());
        activity.webView.setBottom(content.getHeight());
        ShadowWebView page = shadowOf(activity.webView);
        InetSocketAddress address = server.getAddress();
        // The path ends in shot.jpg; the error test later looks for that name in the logged
        // message.
        String url = "http://" + address.getHostString() + ":" + address.getPort() + "/shot.jpg";

        // cb1 is the callback id that the saved or failed script must echo back to the page.
        activity.getStore().requestScreenshot(url, "cb1");

        // Runs the main looper task by task (the upload answers on it) so no evaluated script is
        // missed, until the result has reached the page and nothing more is due.
        List<String> scripts = new ArrayList<>();
        // A 20 second wall-clock cap stops a lost callback from hanging the test; on timeout the
        // scripts gathered so far are returned and the assertions print them.
        long deadline = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < deadline) {
            // An idle looper with no callback yet means the upload is still running off the main
            // thread, so the loop waits 10 ms for it to post its answer.
            if (looper.isIdle()) {
                if (scripts.stream().anyMatch(s -> s.contains("sendScreenshot"))) break;
                Thread.sleep(10);
                continue;
            }
            looper.runOneTask();
            // Only the last evaluated script can be read, so it is checked after every single
            // task. A value equal to the previous entry is skipped, because a task that evaluates
            // nothing leaves the same value in place.
            String last = page.getLastEvaluatedJavascript();
            if (last != null && (scripts.isEmpty() || !last.equals(scripts.get(scripts.size() - 1)))) {
                scripts.add(last);
            }
        }
        return scripts;
    }

    @Test
    public void screenshotIsPutAsJpegAndThePageIsToldItWasSaved() throws Exception {
        List<String> scripts = requestScreenshot(200);

        assertEquals("PUT", method);
        assertNotNull(body);
        assertTrue(body.length > 2);
        // The body must start with the two JPEG start-of-image bytes, 0xFF then 0xD8.
        assertEquals((byte) 0xFF, body[0]);
        assertEquals((byte) 0xD8, body[1]);
        assertTrue(scripts.toString(),
                scripts.contains("MelleLio.Viewer.Player.PlayerIntegration.sendScreenshotSaved('cb1')"));
        assertFalse(scripts.toString().contains("sendScreenshotFailed"));
    }

    @Test
    public void serverErrorIsLoggedWithUrlAndStatusAndThePageIsToldItFailed() throws Exception {
        List<String> scripts = requestScreenshot(500);

        assertEquals("PUT", method);
        assertTrue(scripts.toString(),
                scripts.contains("MelleLio.Viewer.Player.PlayerIntegration.sendScreenshotFailed('cb1')"));
        assertFalse(scripts.toString().contains("sendScreenshotSaved"));
        // The error log arrives as one evaluated script. It must hold the fixed event code, the
        // file name from the URL and the status inside a JSON string, which is why the key's
        // quotes are backslash-escaped.
        String log = scripts.stream().filter(s -> s.contains("Screenshot upload error")).findFirst().orElse(null);
        assertNotNull(scripts.toString(), log);
        assertTrue(log, log.contains("eventErrorCode: \"E999999999\""));
        assertTrue(log, log.contains("shot.jpg"));
        assertTrue(log, log.contains("\\\"status\\\":500"));
    }
}
