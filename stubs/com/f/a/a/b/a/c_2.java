// Stand-in for the obfuscated Universal-Image-Loader WeakMemoryCache: the real one under this name.
package com.f.a.a.b.a;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;

public class c_2 extends WeakMemoryCache {
}
