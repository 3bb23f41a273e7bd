package androidx.activity;

/**
 * Shared helpers of the fragment effects and lazy values.
 */
public final class Helpers {

    /**
     * The state code of a view as a fragment effect sees it: 2 visible, 3 gone, 4 invisible or
     * fully transparent.
     */
    public static int stateCode(android.view.View view) {
        if (view.getAlpha() == 0f && view.getVisibility() == android.view.View.VISIBLE) {
            return 4;
        }
        switch (view.getVisibility()) {
            case android.view.View.VISIBLE:
                return 2;
            case android.view.View.INVISIBLE:
                return 4;
            case android.view.View.GONE:
                return 3;
            default:
                throw new IllegalArgumentException("Unknown visibility " + view.getVisibility());
        }
    }

    /**
     * Fails for an owner that has no value to give.
     */
    public static void failNoValue(Object owner) {
        throw new IllegalStateException("No value available from " + owner);
    }
}
