/*
 * Runnable that acts on the integration's viewer activity: kind 0 loads the viewer and any other
 * kind finishes the activity, on whichever thread runs it.
 */
package app.viewer;

import kotlin.jvm.internal.Intrinsics;

public final class IntegrationTask implements Runnable {
    public final BrowserIntegration integration;
    public final int kind;

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                // This fails fast with a Kotlin null error if no integration was given.
                Intrinsics.checkNotNullParameter(this.integration, "this$0");
                this.integration.viewerActivity.loadViewer();
                return;
            }
            default: {
                Intrinsics.checkNotNullParameter(this.integration, "this$0");
                this.integration.viewerActivity.finish();
            }
        }
    }

    public IntegrationTask(BrowserIntegration integration, int kind) {
        this.kind = kind;
        this.integration = integration;
    }
}
