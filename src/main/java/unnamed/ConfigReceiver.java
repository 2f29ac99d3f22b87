package unnamed;

/**
 * A listener that takes the holder's config and surface positions.
 */
public interface ConfigReceiver {
    void applyConfig(Config config);

    void applyPosition(int row, int column);
}
