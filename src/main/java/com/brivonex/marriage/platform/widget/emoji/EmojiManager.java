package com.brivonex.marriage.platform.widget.emoji;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.brivonex.marriage.platform.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The emoji set: text codes in square brackets (the string-array widget_emoji_phrases) and their
 * images (widget_emoji_images, same order). Turns the codes in a text into images and pages the
 * set for the chat's emoji panel.
 */
public class EmojiManager {

    /** Emojis on one panel page, 3 rows of 7 keys with the delete key last. */
    private static final int PAGE_SIZE = 20;
    private static final Pattern PHRASE = Pattern.compile("\\[[^\\[\\]]+\\]");

    private static EmojiManager instance;

    private List<Emoji> emojis;
    private Map<String, Integer> images;

    private EmojiManager() {
    }

    public static synchronized EmojiManager getInstance() {
        if (instance == null) {
            instance = new EmojiManager();
        }
        return instance;
    }

    private synchronized void load(Context context) {
        if (emojis != null) {
            return;
        }
        Resources res = context.getResources();
        String[] phrases = res.getStringArray(R.array.widget_emoji_phrases);
        TypedArray drawables = res.obtainTypedArray(R.array.widget_emoji_images);
        List<Emoji> list = new ArrayList<Emoji>();
        Map<String, Integer> map = new HashMap<String, Integer>();
        for (int i = 0; i < phrases.length; i++) {
            int id = drawables.getResourceId(i, 0);
            list.add(new Emoji(id, id, phrases[i]));
            map.put(phrases[i], id);
        }
        drawables.recycle();
        emojis = list;
        images = map;
    }

    /**
     * The set split into panel pages of 20 emojis, each page ending with the delete key.
     */
    public List<List<Emoji>> getEmojiPages(Context context) {
        load(context);
        List<List<Emoji>> pages = new ArrayList<List<Emoji>>();
        for (int start = 0; start < emojis.size(); start += PAGE_SIZE) {
            List<Emoji> page = new ArrayList<Emoji>(emojis.subList(start, Math.min(start + PAGE_SIZE, emojis.size())));
            page.add(new Emoji(R.drawable.emoji_del, R.drawable.emoji_del, ""));
            pages.add(page);
        }
        return pages;
    }

    /**
     * The text with every known emoji code shown as its image.
     */
    public SpannableString getExpressionString(Context context, String text) {
        load(context);
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        Matcher matcher = PHRASE.matcher(spannable);
        while (matcher.find()) {
            Integer imageId = images.get(matcher.group());
            if (imageId != null) {
                spannable.setSpan(new ImageSpan(sized(context, imageId)), matcher.start(), matcher.end(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }

    /**
     * The phrase shown as the image imageId, to put into a text field.
     */
    public SpannableString getEmojiSpan(Context context, int imageId, String phrase) {
        SpannableString spannable = new SpannableString(phrase);
        spannable.setSpan(new ImageSpan(sized(context, imageId)), 0, phrase.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    private static Drawable sized(Context context, int imageId) {
        Drawable drawable = context.getResources().getDrawable(imageId);
        int size = context.getResources().getDimensionPixelSize(R.dimen.widget_emoji_size);
        drawable.setBounds(0, 0, size, size);
        return drawable;
    }
}
