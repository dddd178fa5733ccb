package viet.dev.apps.beautifulgirl;

import java.util.Collections;
import java.util.List;

public final class StaticLists {
    public static final List DEFAULT = Collections.emptyList();
}
