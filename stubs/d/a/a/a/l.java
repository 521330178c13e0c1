// Stand-in for the obfuscated PhotoView OnPhotoTapListener: a(view, x, y) is onPhotoTap, with x and
// y the tap position as fractions (0 to 1) of the displayed photo's width and height.
package d.a.a.a;

import android.view.View;

public interface l {

    void a(View view, float x, float y);
}
