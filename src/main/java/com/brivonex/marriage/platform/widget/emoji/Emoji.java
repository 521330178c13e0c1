package com.brivonex.marriage.platform.widget.emoji;

/**
 * One key of the emoji panel: its icon and the text code (such as "[微笑]") it stands for. The
 * delete key has an empty phrase.
 */
public class Emoji {

    private final int resId;
    private final int imageId;
    private final String phrase;

    Emoji(int resId, int imageId, String phrase) {
        this.resId = resId;
        this.imageId = imageId;
        this.phrase = phrase;
    }

    /** The icon shown on the panel. */
    public int getResId() {
        return resId;
    }

    /** The drawable put into text in place of the phrase. */
    public int getImageId() {
        return imageId;
    }

    public String getPhrase() {
        return phrase;
    }
}
