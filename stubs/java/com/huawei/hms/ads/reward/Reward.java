// Stand-in for HMS Ads' reward item (see StandInService): the stand-in's reward carries nothing.
package com.huawei.hms.ads.reward;

public interface Reward {
}
