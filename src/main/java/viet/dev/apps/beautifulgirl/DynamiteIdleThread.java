/*
 * A lowest-priority thread that blocks in wait() on itself until it is interrupted, then returns.
 */
package viet.dev.apps.beautifulgirl;

import android.os.Process;

public final class DynamiteIdleThread extends Thread {
    private static final String THREAD_NAME = "GmsDynamite";

    public DynamiteIdleThread(ThreadGroup threadGroup, String name) {
        // The name parameter is ignored; the thread always takes the fixed name.
        super(threadGroup, THREAD_NAME);
    }

    @Override
    public final void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_LOWEST);
        synchronized (this) {
            try {
                // Waiting again after each wakeup keeps the thread parked through notify calls or
                // spurious wakeups.
                while (true) {
                    wait();
                }
            } catch (InterruptedException ignored) {
            }
        }
    }
}
