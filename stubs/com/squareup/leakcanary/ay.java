// Stand-in for LeakCanary's RefWatcher (obfuscated name): only the disabled watcher the app uses,
// which watches nothing.
package com.squareup.leakcanary;

public final class ay {

    /** RefWatcher.DISABLED */
    public static final ay a = new ay();

    private ay() {
    }

    public void watch(Object watchedReference) {
    }
}
