/*
 * Creates daemon threads, so they never keep the process alive on their own; kind 0 gives one
 * fixed thread name and every other kind gives a second name.
 */
package app.viewer;

import java.util.concurrent.ThreadFactory;

public final class DaemonThreadFactory implements ThreadFactory {
    public final int kind;

    @Override
    public final Thread newThread(Runnable runnable) {
        switch (this.kind) {
            case 0: {
                Thread thread = new Thread(runnable, "AmazonSignageStickHelper");
                thread.setDaemon(true);
                return thread;
            }
            default: {
                Thread thread = new Thread(runnable, "AmazonSignageStickDisplayControl");
                thread.setDaemon(true);
                return thread;
            }
        }
    }

    public DaemonThreadFactory(int kind) {
        this.kind = kind;
    }
}
