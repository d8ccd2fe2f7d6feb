// Stands in for Firebase JobDispatcher's Trigger (com.firebase.jobdispatcher.Trigger): an execution window in seconds.
package com.firebase.jobdispatcher;

public final class Trigger {
    final int windowStart;

    private Trigger(int windowStart) {
        this.windowStart = windowStart;
    }

    public static Trigger executionWindow(int windowStart, int windowEnd) {
        return new Trigger(windowStart);
    }
}
