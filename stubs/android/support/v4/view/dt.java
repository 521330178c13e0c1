// Stand-in for the obfuscated support-library ViewPager.OnPageChangeListener: a thin interface over the real one.
package android.support.v4.view;

public interface dt extends ViewPager.OnPageChangeListener {
}
