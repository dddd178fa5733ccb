/*
 * Copies a throwable's localized message, class name and filtered stack trace into final fields,
 * and builds the same structure for its cause so the whole chain is mirrored.
 */
package viet.dev.apps.beautifulgirl;

public class SerializableThrowable {

    public final String message;
    public final String className;
    public final StackTraceElement[] stackTrace;
    public final SerializableThrowable cause;

    public SerializableThrowable(Throwable throwable, StackTraceFilter filter) {
        message = throwable.getLocalizedMessage();
        className = throwable.getClass().getName();
        stackTrace = filter.filter(throwable.getStackTrace());
        Throwable thr = throwable.getCause();
        // Recursion stops at the first null cause, so the depth equals the length of the cause
        // chain.
        cause = (thr == null) ? null : new SerializableThrowable(thr, filter);
    }
}
