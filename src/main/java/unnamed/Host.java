package unnamed;

/**
 * What a controller view drives.
 */
public interface Host {
}
