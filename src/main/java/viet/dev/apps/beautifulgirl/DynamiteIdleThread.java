package viet.dev.apps.beautifulgirl;

import android.os.Process;

public final class DynamiteIdleThread extends Thread {
    private static final String THREAD_NAME = "GmsDynamite";

    /**
     * The thread name is always "GmsDynamite", whatever string is passed.
     */
    public DynamiteIdleThread(ThreadGroup threadGroup, String s) {
        super(threadGroup, THREAD_NAME);
    }

    @Override
    public final void run() {
        // 19 is Android's lowest thread priority.
        Process.setThreadPriority(19);
        synchronized (this) {
            try {
                // Waits in a loop until interrupted, so a notify cannot end the thread. Only an
                // interrupt does.
                while (true) {
                    wait();
                }
            } catch (InterruptedException ignored) {
            }
        }
    }
}
