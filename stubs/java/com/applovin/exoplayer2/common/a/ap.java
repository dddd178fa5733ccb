// Stand-in for the AppLovin SDK's multimap of this name: only the member the app calls.
package com.applovin.exoplayer2.common.a;

import java.util.Collection;

public interface ap {
    Collection a(Object key);
}
