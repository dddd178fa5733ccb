/*
 * Supplier of an untyped object, returned on each get call.
 */
package viet.dev.apps.beautifulgirl;

public interface ObjectSupplier {
    Object get();
}
