/*
 * Holds a static instance slot and a nullable Boolean value, with no logic of its own.
 */
package app.viewer;

public final class CachedBoolean {
    public static CachedBoolean instance;
    public Boolean value;
}
