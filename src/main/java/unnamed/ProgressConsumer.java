/*
 * A callback that receives each ProgressEvent passed to accept.
 */
package unnamed;

public interface ProgressConsumer {
    void accept(ProgressEvent event);
}
