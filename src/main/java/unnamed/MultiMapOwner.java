/*
 * A plain class with no state or behavior defined here.
 */
package unnamed;

public class MultiMapOwner {
}
