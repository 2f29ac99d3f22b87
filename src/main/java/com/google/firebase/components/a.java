package com.google.firebase.components;

import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;
import com.google.firebase.inject.Provider;

import java.util.Map;

/**
 * Generic runnable helper to replace anonymous lambdas.
 */
public final class a implements Runnable {

    public final int kind;
    public final Object first;
    public final Object second;

    /**
     * Kinds:
     * 0 - OptionalProvider.set (ComponentRuntime)
     * 1 - LazySet.add (ComponentRuntime)
     * any other - the entry's event handler gets the event (EventBus)
     */
    public a(Object first, Object second, int kind) {
        // kind picks the target. first and second are cast only in run, so mismatched objects fail
        // there, not here.
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                ((OptionalProvider) first).set((Provider) second);
                break;
            case 1:
                ((LazySet) first).add((Provider) second);
                break;
            // Every kind other than 0 or 1 goes here.
            default:
                ((EventHandler) ((Map.Entry) first).getKey()).handle((Event) second);
                break;
        }
    }
}
