/*
 * Class loading sets DEFAULT_VALUE to 0, and also builds two atomic references, two atomic flags
 * and a single-thread executor using DaemonThreadFactory kind 0.
 */
package app.viewer;

import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public abstract class PlayerConstants {
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
        new AtomicReference<>(null);
        new AtomicReference<>(null);
        new AtomicBoolean(false);
        new AtomicBoolean(false);
        Executors.newSingleThreadExecutor(new DaemonThreadFactory(0));
    }
}
