package app.update;

import app.util.FunctionRef;
import app.util.NoReceiver;

import functions.ValueSupplier;

// Callable reference to Math.random(), used as the random source for rollout decisions
public final class RandomSupplier extends FunctionRef implements ValueSupplier {
    /**
     * Shared instance; invoke() returns a boxed double in [0, 1), which shouldUpdate scales to a
     * percentage.
     */
    public static final RandomSupplier INSTANCE = new RandomSupplier(NoReceiver.INSTANCE, Math.class, "random", "random()D");

    public RandomSupplier(Object receiver, Class owner, String name, String signature) {
        super(receiver, owner, name, signature);
    }

    @Override
    public final Object invoke() {
        return Double.valueOf(Math.random());
    }
}
