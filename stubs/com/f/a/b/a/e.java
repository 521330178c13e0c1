// Stand-in for the obfuscated Universal-Image-Loader ImageScaleType; f_2 maps it by name to the real enum.
package com.f.a.b.a;

public enum e {
    IN_SAMPLE_INT
}
