/*
 * Stand-in for the ad network's configuration: no ad network is part of this build (see AdHelper).
 */
package com.ixlerel.dev359743.app618276;

public final class AdConfig {

    public enum Placement {
        CONTENT
    }
}
