package unnamed;

import android.os.Bundle;

/**
 * Hands out the state restored under a key, once.
 */
public interface SavedStateSource {
    Bundle consumeRestoredState(String key);
}
