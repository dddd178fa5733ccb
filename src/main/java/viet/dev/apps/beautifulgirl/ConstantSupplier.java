package viet.dev.apps.beautifulgirl;

import java.util.List;

/**
 * Stateless supplier shared through INSTANCE.
 */
public final class ConstantSupplier implements ObjectSupplier {
    public static final ConstantSupplier INSTANCE = new ConstantSupplier();

    @Override
    public final Object get() {
        List values = StaticLists.DEFAULT;
        return ValueFactory.create();
    }
}
