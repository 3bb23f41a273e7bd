package app.ui;

import app.viewer.BrowserIntegration;

/**
 * Runs a page script on the thread it is posted to (kind 5).
 */
public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final BrowserIntegration integration;
    public final String script;

    public DispatchRunnable(int kind, BrowserIntegration integration, String script) {
        this.kind = kind;
        this.integration = integration;
        this.script = script;
    }

    @Override
    public void run() {
        integration.evaluateScript(script);
    }
}
