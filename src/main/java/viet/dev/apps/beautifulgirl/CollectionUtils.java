/*
 * Static helper that passes a key, which may be null, to the given object's a method and returns
 * the result as a Collection.
 */
package viet.dev.apps.beautifulgirl;

import java.util.Collection;

import org.checkerframework.checker.nullness.compatqual.NullableDecl;

public final class CollectionUtils {
    public static Collection get(com.applovin.exoplayer2.common.a.ap src, @NullableDecl Object key) {
        return src.a(key);
    }
}
