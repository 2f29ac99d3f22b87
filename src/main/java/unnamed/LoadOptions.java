/*
 * An empty final class that is passed to buildLoadData.
 */
package unnamed;

public final class LoadOptions {
}
