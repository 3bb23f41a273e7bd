/*
 * Zero-argument Kotlin function with six shared instances, one for each kind from 0 to 5. Kinds 0,
 * 1 and 2 return Unit, and kinds 3 and above return Boolean false from defaultFlag. The kind is
 * fixed at construction.
 */
package app.viewer;

import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class FlagSupplier extends Lambda implements Function0 {
    public static final FlagSupplier FIVE_KIND;
    public static final FlagSupplier FOUR_KIND;
    public static final FlagSupplier ONE_KIND;
    public static final FlagSupplier THREE_KIND;
    public static final FlagSupplier TWO_KIND;
    public static final FlagSupplier ZERO_KIND;
    public final int kind;

    /**
     * Every kind returns false.
     */
    public final Boolean defaultFlag() {
        switch (this.kind) {
            case 3: {
                return Boolean.FALSE;
            }
            case 4: {
                return false;
            }
            default: {
                return false;
            }
        }
    }

    @Override
    public final Object invoke() {
        // Unit stays the result only for kinds 0 to 2. Kind 3 overwrites it, and higher kinds
        // return directly.
        Object result = Unit.INSTANCE;
        switch (this.kind) {
            case 0:
            case 1:
            case 2:
                break;
            case 3:
                result = this.defaultFlag();
                break;
            case 4:
                return this.defaultFlag();
            default:
                return this.defaultFlag();
        }
        return result;
    }

    static {
        ZERO_KIND = new FlagSupplier(0);
        ONE_KIND = new FlagSupplier(1);
        TWO_KIND = new FlagSupplier(2);
        THREE_KIND = new FlagSupplier(3);
        FOUR_KIND = new FlagSupplier(4);
        FIVE_KIND = new FlagSupplier(5);
    }

    public FlagSupplier(int kind) {
        // Arity 0 matches the no-argument invoke of Function0.
        super(0);
        this.kind = kind;
    }
}
