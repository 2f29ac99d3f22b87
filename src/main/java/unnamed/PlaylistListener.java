/*
 * Links a listener to its PlaylistTracker through one mutable field.
 */
package unnamed;

public class PlaylistListener {
    public PlaylistTracker tracker;
}
