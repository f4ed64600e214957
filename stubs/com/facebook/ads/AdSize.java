// Stand-in for the Facebook ad service, which is not rebuilt here: no ad ever fills.
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50
}
