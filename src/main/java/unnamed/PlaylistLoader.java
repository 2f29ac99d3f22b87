/*
 * Reaches its tracker indirectly, through an OwnerRef that holds the target.
 */
package unnamed;

public class PlaylistLoader {
    public OwnerRef trackerRef;
}
