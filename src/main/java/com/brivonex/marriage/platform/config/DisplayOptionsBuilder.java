package com.brivonex.marriage.platform.config;

/**
 * The product's feature switches (AppInfo's primary handler), not image-loader options.
 * <ul>
 * <li>mode: the home recommend list layout type (0 switchable, 1 to 3 one fixed adapter).</li>
 * <li>primary flag: greetings come from the dictionary, and a "like" carries the greeting's
 * index.</li>
 * <li>secondary flag: the start screen shows the downloaded start images.</li>
 * </ul>
 * The other switches keep the base layouts (0 / false).
 */
public class DisplayOptionsBuilder {

    private int mode = 0;
    private boolean primaryFlag = false;
    private boolean secondaryFlag = false;

    public DisplayOptionsBuilder setMode(int mode) {
        this.mode = mode;
        return this;
    }

    public DisplayOptionsBuilder setPrimaryFlag(boolean primaryFlag) {
        this.primaryFlag = primaryFlag;
        return this;
    }

    public DisplayOptionsBuilder setSecondaryFlag(boolean secondaryFlag) {
        this.secondaryFlag = secondaryFlag;
        return this;
    }

    public DisplayOptionsBuilder build() {
        return this;
    }

    public boolean isEnabled() {
        return secondaryFlag;
    }

    public int getRegisterGuideMode() {
        return 0;
    }

    public int getRegisterMode() {
        return 0;
    }

    public int getSkinType() {
        return 0;
    }

    public int getRankTopStyle() {
        return 0;
    }

    public int getRecommendLayoutType() {
        return mode;
    }

    public boolean isConfigLoaded() {
        return primaryFlag;
    }

    public boolean isHomeHeaderMode() {
        return false;
    }

    public boolean isLikeNoticeHidden() {
        return false;
    }

    public boolean isSinglePage() {
        return false;
    }
}
