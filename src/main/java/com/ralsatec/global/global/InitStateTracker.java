/*
 * Records which init steps have finished in a shared map guarded by the map's own lock. Steps are
 * only ever marked done, never cleared.
 */
package com.ralsatec.global.global;

import java.util.HashMap;

public class InitStateTracker {

    public enum InitStep {
        Start,
        Init_Req_Succ,
        Config
    }

    public static final HashMap<InitStep, Boolean> states = new HashMap<>();

    /**
     * True only when each of the three steps is marked; a step that was never marked counts as not
     * done.
     */
    public static boolean allDone() {
        synchronized (states) {
            for (InitStep initStep : InitStep.values()) {
                Boolean aBoolean = states.get(initStep);
                if (aBoolean == null || !aBoolean) return false;
            }
        }
        return true;
    }

    public static boolean isDone(InitStep initStep) {
        synchronized (states) {
            Boolean aBoolean = states.get(initStep);
            return aBoolean != null && aBoolean;
        }
    }

    public static void markDone(InitStep initStep) {
        synchronized (states) {
            states.put(initStep, true);
        }
    }
}
