/*
 * Implementers hand back their state, packed into a Bundle, from saveState.
 */
package unnamed;

import android.os.Bundle;

public interface BundleStateProvider {
    Bundle saveState();
}
