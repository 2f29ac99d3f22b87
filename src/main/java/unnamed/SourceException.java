/*
 * An IOException subtype with no members, told apart from other IO failures only by its type.
 */
package unnamed;

import java.io.IOException;

public class SourceException extends IOException {
}
