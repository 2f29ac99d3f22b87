/*
 * Carries only a final int kind and has no behaviour.
 */
package unnamed;

public final class EventInvoker {
    public final int kind;

    public EventInvoker(int kind) {
        this.kind = kind;
    }
}
