package com.zallavex.lesscode.core;

/**
 * Kind of the active network, as aa.b() reports it.
 */
public enum ab {
    WIFI_FAST, MOBILE_FAST, MOBILE_MIDDLE, MOBILE_SLOW, NONE
}
