package com.zallavex.lesscode.core;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;

/**
 * Tinting. The drawable is mutated first, so other users of the same resource keep their colour.
 */
public final class q {

    public static Drawable a(Drawable drawable, ColorStateList colors) {
        Drawable tinted = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTintList(tinted, colors);
        return tinted;
    }

    public static Drawable a(Drawable drawable, int color) {
        return a(drawable, ColorStateList.valueOf(color));
    }
}
