package app.viewer;

import app.util.LambdaBase;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ScreenshotCallback extends LambdaBase implements Function1 {
    public final String callbackName;
    public final BrowserIntegration integration;

    @Override
    public final Object invoke(Object object) {
        // For example, true with name "cb1" produces
        // MelleLio.Viewer.Player.PlayerIntegration.sendScreenshotSaved('cb1'). False produces
        // sendScreenshotFailed('cb1').
        String status = ((Boolean) object).booleanValue() ? "Saved" : "Failed";
        String script = androidx.activity.h_2.i(new StringBuilder("MelleLio.Viewer.Player.PlayerIntegration.sendScreenshot")
                .append(status).append("('"), this.callbackName, "')");
        this.integration.evaluateScript(script);
        return Unit.INSTANCE;
    }

    public ScreenshotCallback(BrowserIntegration integration, String callbackName) {
        super();
        this.integration = integration;
        this.callbackName = callbackName;
    }
}
