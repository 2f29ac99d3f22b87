/*
 * Holds a single mutable int count, which starts at zero.
 */
package unnamed;

public class CounterHolder {
    public int count;
}
