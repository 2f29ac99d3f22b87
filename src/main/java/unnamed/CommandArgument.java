package unnamed;

import android.view.View;

public interface CommandArgument {
    boolean perform(View view);
}
