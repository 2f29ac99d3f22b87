package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The state handles by key.
 */
public class HandlesViewModel {
    public final Map<String, StateHandle> handles = new LinkedHashMap<>();
}
