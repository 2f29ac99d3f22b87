/*
 * Signals a container that cannot be parsed, carrying a message and its underlying cause.
 */
package unnamed;

import java.io.IOException;

/**
 * The input is not a well-formed container.
 */
public final class ContainerParseException extends IOException {
    public ContainerParseException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Takes the cause before the message, the reverse of the constructor's order.
     */
    public static ContainerParseException malformed(Throwable cause, String message) {
        return new ContainerParseException(message, cause);
    }
}
