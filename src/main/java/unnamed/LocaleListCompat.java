/*
 * Read-only access to an ordered list of locales that wraps another object.
 */
package unnamed;

import java.util.Locale;

public interface LocaleListCompat {
    Object getWrapped();

    Locale get(int i);

    boolean isEmpty();

    int size();

    String toLanguageTags();
}
