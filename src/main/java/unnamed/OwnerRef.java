/*
 * Holds one mutable, untyped target reference for whoever shares it.
 */
package unnamed;

public class OwnerRef {
    public Object target;
}
