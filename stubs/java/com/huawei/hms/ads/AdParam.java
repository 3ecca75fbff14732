// Stand-in for HMS Ads' ad request (see StandInService): it carries nothing.
package com.huawei.hms.ads;

public class AdParam {

    public static final class ErrorCode {
        public static final int NETWORK_ERROR = 2;
    }

    public static final class Builder {
        public AdParam build() {
            return new AdParam();
        }
    }
}
