/*
 * Holds one mutable owner reference of any type, with no checks.
 */
package unnamed;

public class ControllerHolder {
    public Object owner;
}
