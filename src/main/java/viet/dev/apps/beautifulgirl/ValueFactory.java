/*
 * create returns the shared immutable empty list, so adding to it throws.
 */
package viet.dev.apps.beautifulgirl;

import java.util.Collections;
import java.util.List;

public final class ValueFactory {
    public static List create() {
        return Collections.emptyList();
    }
}
