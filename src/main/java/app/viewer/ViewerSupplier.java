/*
 * Supplier for the viewer activity's components, chosen by kind. Kind 0 builds a
 * BrowserIntegration, 1 a HeartbeatScheduler, and 2 and 3 each construct an UpdateChecker and
 * return Unit. Any other kind builds a PlayerLogger. Kind 1 and the default take the integration
 * from getStore().
 */
package app.viewer;

import com.mellelio.androidplayer.ViewerActivity;

import app.displaycontrol.DisplayControlFactory;
import app.event.ViewerEventBus;
import app.update.UpdateChecker;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ViewerSupplier extends Lambda implements Function0 {
    public final ViewerActivity activity;
    public final int kind;

    @Override
    public final Object invoke() {
        Object defaultValue = Unit.INSTANCE;
        switch (this.kind) {
            case 0: {
                ViewerEventBus eventBus = activity.eventBus;
                DisplayControlFactory provider = activity.displayControlProvider;
                // displayControlProvider must be set before kind 0 runs, or a Kotlin
                // uninitialized-property exception is thrown.
                if (provider == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("displayControlProvider");
                    throw null;
                }
                return new BrowserIntegration(activity, eventBus, provider);
            }
            case 1: {
                BrowserIntegration integration = activity.getStore();
                return new HeartbeatScheduler(integration);
            }
            case 2: {
                // The inner switch sees the same kind, so case 2 always builds the checker with
                // false.
                switch (this.kind) {
                    case 2:
                        new UpdateChecker(activity, false);
                        break;
                    default:
                        new UpdateChecker(activity, true);
                        break;
                }
                return defaultValue;
            }
            case 3: {
                // In the same way, kind 3 falls to the inner default and builds the checker with
                // true.
                switch (this.kind) {
                    case 2:
                        new UpdateChecker(activity, false);
                        break;
                    default:
                        new UpdateChecker(activity, true);
                        break;
                }
                return defaultValue;
            }
            default: {
                BrowserIntegration integration = activity.getStore();
                return new PlayerLogger(integration);
            }
        }
    }

    public ViewerSupplier(ViewerActivity activity, int kind) {
        // Arity 0 matches the no-argument invoke of Function0.
        super(0);
        this.kind = kind;
        this.activity = activity;
    }
}
