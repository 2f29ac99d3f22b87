/*
 * One flag marking that a refresh has been requested; it starts false.
 */
package unnamed;

public class PlayerState {
    public boolean refreshRequested;
}
