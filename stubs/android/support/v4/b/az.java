// Stand-in for the obfuscated support-library FragmentPagerAdapter: a thin class over the real one.
package android.support.v4.b;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public abstract class az extends FragmentPagerAdapter {

    public az(FragmentManager fm) {
        super(fm);
    }
}
