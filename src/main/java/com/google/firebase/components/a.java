package com.google.firebase.components;

import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;
import com.google.firebase.inject.Provider;

import java.util.Map;

/**
 * Generic runnable helper to replace anonymous lambdas.
 */
public final class a implements Runnable {

    public final int h;
    public final Object j;
    public final Object i;

    /**
     * Kinds:
     * 0 - OptionalProvider.set (ComponentRuntime)
     * 1 - LazySet.add (ComponentRuntime)
     * any other - the entry's event handler gets the event (EventBus)
     */
    public a(Object first, Object second, int kind) {
        // kind picks the target. first and second are cast only in run, so mismatched objects fail
        // there, not here.
        this.h = kind;
        this.j = first;
        this.i = second;
    }

    @Override
    public final void run() {
        switch (h) {
            case 0:
                ((OptionalProvider) j).set((Provider) i);
                break;
            case 1:
                ((LazySet) j).add((Provider) i);
                break;
            // Every kind other than 0 or 1 goes here.
            default:
                ((EventHandler) ((Map.Entry) j).getKey()).handle((Event) i);
                break;
        }
    }
}
