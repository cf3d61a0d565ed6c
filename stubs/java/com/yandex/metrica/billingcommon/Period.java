/*
 * Stand-in for the AppMetrica billing library's shared types (com.yandex.metrica.billingcommon), written from the
 * calls of the billing monitor fragment (com.yandex.metrica.billing.client).
 * A billing period in the ISO 8601 form Play uses ("P3D", "P1W", "P1M", "P1Y").
 */
package com.yandex.metrica.billingcommon;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Period {

    public enum TimeUnit {
        DAY,
        WEEK,
        MONTH,
        YEAR
    }

    private static final Pattern ISO_PERIOD = Pattern.compile("P(\\d+)([DWMY])");

    public final int number;
    public final TimeUnit timeUnit;

    public Period(int number, TimeUnit timeUnit) {
        this.number = number;
        this.timeUnit = timeUnit;
    }

    /**
     * Returns null for an empty, null or unreadable period (e.g. a product with no trial).
     */
    public static Period parse(String period) {
        if (period == null) {
            return null;
        }
        Matcher matcher = ISO_PERIOD.matcher(period);
        if (!matcher.matches()) {
            return null;
        }
        TimeUnit unit;
        switch (matcher.group(2).charAt(0)) {
            case 'D':
                unit = TimeUnit.DAY;
                break;
            case 'W':
                unit = TimeUnit.WEEK;
                break;
            case 'M':
                unit = TimeUnit.MONTH;
                break;
            default:
                unit = TimeUnit.YEAR;
                break;
        }
        return new Period(Integer.parseInt(matcher.group(1)), unit);
    }

    @Override
    public String toString() {
        return number + " " + timeUnit;
    }
}
