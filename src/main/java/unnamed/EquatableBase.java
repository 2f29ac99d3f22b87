package unnamed;

/**
 * Base of option sets; initialized marks a set that is complete and shared.
 */
public class EquatableBase {
    public boolean initialized;
}
