/*
 * A callback that receives the typeface once a font has loaded.
 */
package unnamed;

import android.graphics.Typeface;

public interface FontHolder {
    void onFontLoaded(Typeface typeface);
}
