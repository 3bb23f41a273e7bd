/*
 * Shared one-argument function that ignores its Boolean result and returns Unit; the unboxing
 * throws on a null or non-Boolean argument.
 */
package app.viewer;

import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class UnitCallback extends Lambda implements Function1 {
    public static final UnitCallback INSTANCE;

    @Override
    public final Object invoke(Object object) {
        ((Boolean) object).booleanValue();
        return Unit.INSTANCE;
    }

    static {
        INSTANCE = new UnitCallback();
    }

    public UnitCallback() {
        super(1);
    }
}
