package com.zallavex.lesscode.core;

import android.content.Context;
import java.util.Locale;

/**
 * Resource ids by name, e.g. ("guide_1", MIPMAP) gives R.mipmap.guide_1; 0 when there is none.
 */
public final class ac {

    public static int a(Context context, String name, ad type) {
        return context.getResources().getIdentifier(name, type.name().toLowerCase(Locale.US), context.getPackageName());
    }
}
