/*
 * Supplies a TypefaceImpl that reads only fonts[0]. It opens that font's location for reading
 * through the content resolver and builds a Typeface from the file descriptor; the style argument
 * is not used.
 */
package unnamed;

import android.graphics.Typeface;
import android.os.ParcelFileDescriptor;

/**
 * impl builds the typeface from the first font's file.
 */
public final class TypefaceFactory {
    public static final TypefaceImpl impl = (context, fonts, style) -> {
        try (ParcelFileDescriptor fd = context.getContentResolver().openFileDescriptor(fonts[0].location, "r")) {
            return fd == null ? null : new Typeface.Builder(fd.getFileDescriptor()).build();
        } catch (Exception e) {
            return null;
        }
    };
}
