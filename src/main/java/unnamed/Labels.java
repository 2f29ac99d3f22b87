package unnamed;

/**
 * The texts shown under the settings entries, by position.
 */
public class Labels {
    public String[] entries;
}
