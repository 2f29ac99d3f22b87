/*
 * Equal only to other TypeStrictEquals instances that the base equality also accepts.
 */
package unnamed;

public final class TypeStrictEquals extends EquatableBase {
    @Override
    public final boolean equals(Object obj) {
        return (obj instanceof TypeStrictEquals) && super.equals(obj);
    }
}
