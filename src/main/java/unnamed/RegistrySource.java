/*
 * Supplies a value; a RegistryRef calls its get only once.
 */
package unnamed;

public interface RegistrySource {
    Object get();
}
