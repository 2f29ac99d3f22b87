/*
 * Mutable pair of a value and its Descriptor, with no behaviour.
 */
package unnamed;

public final class ValueHolder {
    public Object value;
    public Descriptor descriptor;
}
