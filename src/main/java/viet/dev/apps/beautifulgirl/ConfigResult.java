/*
 * Immutable result of building the remote config list. It holds the ConfigItems to persist, two
 * flags (enable-all and temporarily-disabled), and four ad list strings (banner, inter, reward and
 * native), all fixed at construction.
 */
package viet.dev.apps.beautifulgirl;

import java.util.List;

/**
 * What buildRemoteConfigList produced: the items to store and the values its caller uses.
 */
public class ConfigResult {

    public final List<ConfigItem> items;
    public final boolean enableAllFunction;
    public final boolean tmpDisabled;
    public final String bannerList;
    public final String interList;
    public final String rewardList;
    public final String nativeList;

    public ConfigResult(List<ConfigItem> items, boolean enableAllFunction, boolean tmpDisabled,
                        String bannerList, String interList, String rewardList, String nativeList) {
        this.items = items;
        this.enableAllFunction = enableAllFunction;
        this.tmpDisabled = tmpDisabled;
        this.bannerList = bannerList;
        this.interList = interList;
        this.rewardList = rewardList;
        this.nativeList = nativeList;
    }
}
