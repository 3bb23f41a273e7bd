package app.fragment;

import kotlin.collections.SetsKt;

import java.util.LinkedHashMap;
import java.util.Set;

/**
 * entries is final and fixed to kotlin's empty set. map keeps insertion order.
 */
public final class Registry {
    public static final Registry INSTANCE = new Registry();
    public final Set entries = SetsKt.emptySet();
    public final LinkedHashMap map = new LinkedHashMap();

    public Registry() {
    }
}
