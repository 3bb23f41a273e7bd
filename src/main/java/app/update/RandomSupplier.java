/*
 * Exposes Math.random() as a no-argument Kotlin function object, so code holding a Function0 can
 * draw a value in [0, 1), boxed as a Double.
 */
package app.update;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.CallableReference;
import kotlin.jvm.internal.FunctionReference;

// Callable reference to Math.random(), used as the random source for rollout decisions
public final class RandomSupplier extends FunctionReference implements Function0 {
    /**
     * Shared instance with no bound receiver, referring to the static random method that returns a
     * double.
     */
    public static final RandomSupplier INSTANCE = new RandomSupplier(CallableReference.NO_RECEIVER, Math.class, "random", "random()D");

    public RandomSupplier(Object receiver, Class owner, String name, String signature) {
        super(0, receiver, owner, name, signature, 0);
    }

    @Override
    public final Object invoke() {
        return Double.valueOf(Math.random());
    }
}
