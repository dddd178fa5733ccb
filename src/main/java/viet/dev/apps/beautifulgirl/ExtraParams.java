/*
 * Wraps one value for LoaderBuilder.setExtra, with no accessor exposed.
 */
package viet.dev.apps.beautifulgirl;

public final class ExtraParams {
    private final Object value;

    public ExtraParams(Object value) {
        this.value = value;
    }
}
