/*
 * Shared singleton supplier whose get returns the result of ValueFactory.create on every call.
 */
package viet.dev.apps.beautifulgirl;

public final class ConstantSupplier implements ObjectSupplier {
    public static final ConstantSupplier INSTANCE = new ConstantSupplier();

    @Override
    public final Object get() {
        return ValueFactory.create();
    }
}
