/*
 * Pairs a listener with the executor it should run on, for use in equality-based collections.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class ListenerExecutorPair {
    public final Listener listener;
    public final Executor executor;

    public ListenerExecutorPair(Listener listener, Executor executor) {
        this.listener = listener;
        this.executor = executor;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof ListenerExecutorPair) {
            ListenerExecutorPair other = (ListenerExecutorPair) obj;
            // Equality checks only listener identity and ignores the executor, so pairs with the
            // same listener and different executors are equal. hashCode agrees by using only the
            // listener.
            return this.listener == other.listener;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return listener.hashCode();
    }
}
