/*
 * Carries an int kind; fail always throws IllegalStateException with the given message.
 */
package unnamed;

public final class CounterFunction {
    public final int kind;

    public CounterFunction(int kind) {
        this.kind = kind;
    }

    public static void fail(String message) {
        throw new IllegalStateException(message);
    }
}
