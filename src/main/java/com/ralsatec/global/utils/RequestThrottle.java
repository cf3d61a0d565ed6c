/*
 * Decides per tag whether an action may go ahead. checkAndMark reads and writes the shared
 * lastCallTimes map under one lock, so the check and the record happen together across threads.
 */
package com.ralsatec.global.utils;

import java.util.HashMap;

/**
 * 请求节流：同一 tag 在指定毫秒间隔内只放行一次。
 * 用 HashMap 存每个 tag 的最近一次放行时刻。
 */
public class RequestThrottle {
    public static final HashMap<String, Long> lastCallTimes = new HashMap<>();
    public static final Object lock = new Object();

    public interface Throttleable {
        long getInterval();

        String getTag();
    }

    public static class ThrottleTag implements Throttleable {
        public static final ThrottleTag LOGIN = new ThrottleTag("login", 500);
        public static final ThrottleTag PAY = new ThrottleTag("pay", 3500);
        public static final ThrottleTag INIT = new ThrottleTag("init", 500);
        public static final ThrottleTag SWITCH = new ThrottleTag("switch", 500);
        public static final ThrottleTag DELETE_ACCOUNT = new ThrottleTag("deleteAccount", 500);

        public final String tag;
        public final long interval;

        public ThrottleTag(String tag, long interval) {
            this.tag = tag;
            this.interval = interval;
        }

        @Override
        public long getInterval() {
            return interval;
        }

        @Override
        public String getTag() {
            return tag;
        }
    }

    /**
     * Returns true when the call must be blocked, not when it may pass.
     */
    public static boolean isThrottled(Throttleable throttleable) {
        return checkAndMark(throttleable.getTag(), throttleable.getInterval());
    }

    public static void resetThrottle(Throttleable throttleable) {
        synchronized (lock) {
            // Storing 0 lets the next check pass, since 0 plus any listed interval is far below
            // the current time.
            lastCallTimes.put(throttleable.getTag(), 0L);
        }
    }

    public static boolean checkAndMark(String tag, long interval) {
        long now = System.currentTimeMillis();
        synchronized (lock) {
            Long last = lastCallTimes.get(tag);
            // A blocked call leaves the stored time alone, so the window counts from the last
            // allowed call. For PAY (3500 ms): after a pass at 1000, a call at 4000 is blocked
            // because 4500 > 4000, and a call at 4600 passes and stores 4600.
            if (last != null && last + interval > now) {
                return true;
            }
            lastCallTimes.put(tag, now);
            return false;
        }
    }
}
