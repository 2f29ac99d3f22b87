package unnamed;

import android.widget.EditText;

/**
 * The password field whose masking an end icon toggles; updateState refreshes the icon.
 */
public abstract class PasswordFieldHolder {
    public EditText textView;

    public abstract void updateState();
}
