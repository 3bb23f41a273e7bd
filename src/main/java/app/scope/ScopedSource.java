package app.scope;

import javax.inject.Provider;

/**
 * Wraps a provider so that its instance is created once, on the first get().
 */
public final class ScopedSource implements Provider {
    public static final Object UNSET = new Object();
    public volatile Object instance = UNSET;
    public Provider delegate;

    @Override
    public Object get() {
        Object result = instance;
        if (result == UNSET) {
            synchronized (this) {
                result = instance;
                if (result == UNSET) {
                    result = delegate.get();
                    instance = result;
                    delegate = null;
                }
            }
        }
        return result;
    }
}
