// Stand-in for the obfuscated support-library activity base (v7.app.AppCompatActivity in the original build).
// The app uses no AppCompat feature, so it is a thin class over the real support FragmentActivity.
package android.support.v7.a;

import android.support.v4.app.FragmentActivity;

public class w extends FragmentActivity {
}
