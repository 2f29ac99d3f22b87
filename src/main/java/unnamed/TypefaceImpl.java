/*
 * The contract for turning resolved font results into a Typeface in a given style;
 * TypefaceFactory.impl is one lambda implementation.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;

public interface TypefaceImpl {
    Typeface createFromFontInfo(Context context, FontResult[] fonts, int style);
}
