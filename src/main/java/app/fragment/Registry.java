package app.fragment;

import collections.EmptyValueSet;

import java.util.LinkedHashMap;
import java.util.Set;

/**
 * entries is final and fixed to EmptyValueSet.INSTANCE. map keeps insertion order.
 */
public final class Registry {
    public static final Registry INSTANCE = new Registry();
    public final Set entries = EmptyValueSet.INSTANCE;
    public final LinkedHashMap map = new LinkedHashMap();

    public Registry() {
    }
}
