// Stand-in for the obfuscated support-library PagerAdapter: a thin class over the real one.
package android.support.v4.view;

public abstract class bu extends PagerAdapter {
}
