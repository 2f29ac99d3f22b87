package unnamed;

/**
 * What one update delivers to an UpdateCallback.
 */
public final class UpdateInfo {
}
