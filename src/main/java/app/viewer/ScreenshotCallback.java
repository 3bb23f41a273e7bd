/*
 * Reports a screenshot result to the page by running a script that names the callback. onResult
 * adapts the BooleanCallback interface to the Kotlin function form.
 */
package app.viewer;

import app.callback.BooleanCallback;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ScreenshotCallback extends Lambda implements Function1, BooleanCallback {
    public final String callbackName;
    public final BrowserIntegration integration;

    @Override
    public final Object invoke(Object object) {
        // For example, true with name "cb1" produces
        // MelleLio.Viewer.Player.PlayerIntegration.sendScreenshotSaved('cb1'). False produces
        // sendScreenshotFailed('cb1').
        String status = ((Boolean) object).booleanValue() ? "Saved" : "Failed";
        String script = "MelleLio.Viewer.Player.PlayerIntegration.sendScreenshot" + status + "('" + this.callbackName + "')";
        // This uses evaluateScript directly, not the UI-thread variant that the logger uses.
        this.integration.evaluateScript(script);
        return Unit.INSTANCE;
    }

    @Override
    public final void onResult(boolean success) {
        // The boolean is boxed here, then unboxed again in invoke.
        invoke(success);
    }

    public ScreenshotCallback(BrowserIntegration integration, String callbackName) {
        super(1);
        this.integration = integration;
        this.callbackName = callbackName;
    }
}
