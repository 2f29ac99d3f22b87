/*
 * An IOException subtype with no members, distinguishing stream failures by type alone.
 */
package unnamed;

import java.io.IOException;

public class StreamException extends IOException {
}
