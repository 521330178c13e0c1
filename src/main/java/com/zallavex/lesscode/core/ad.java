package com.zallavex.lesscode.core;

/**
 * Resource types ac.a looks names up in.
 */
public enum ad {
    MIPMAP
}
