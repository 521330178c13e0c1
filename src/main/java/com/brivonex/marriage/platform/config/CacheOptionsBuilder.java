package com.brivonex.marriage.platform.config;

/**
 * The avatar and layout style switches (AppInfo's secondary handler), not cache options. Mode 0
 * gives round avatars and the base layouts; any other mode square avatars and the alternative
 * layouts.
 */
public class CacheOptionsBuilder {

    private int mode = 0;

    public CacheOptionsBuilder setMode(int mode) {
        this.mode = mode;
        return this;
    }

    public CacheOptionsBuilder build() {
        return this;
    }

    public int getAvatarMode() {
        return mode;
    }

    public int getAvatarShape() {
        return mode;
    }

    public int getAvatarStyle() {
        return mode;
    }

    public int getHomeLayoutStyle() {
        return mode;
    }

    public int getLayoutType() {
        return mode;
    }
}
