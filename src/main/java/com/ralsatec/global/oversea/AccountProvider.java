/*
 * Converts text to and from a numeric form and formats timestamps. In that form, each UTF-8 byte
 * is shifted by the matching byte of a repeating key string and written as a decimal number.
 * readCachedPair reads a two-part value from a file on external storage using decodeNumbers, so
 * the file must have been written in encodePercent's "%N" form with the same key. On bad input,
 * every method returns its input, null or a default string instead of throwing.
 */
package com.ralsatec.global.oversea;

import android.content.Context;
import android.os.Environment;
import android.util.Pair;

import com.ralsatec.global.R;
import com.ralsatec.global.utils.ResUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AccountProvider {
    /**
     * Matches each maximal run of digits, so any non-digit text, such as the "%" signs from
     * encodePercent, only separates values.
     */
    public static final Pattern digitPattern = Pattern.compile("\\d+");

    /**
     * Reverses encodePercent: each number found, minus the key byte at the same index modulo the
     * key length, gives one byte, and the bytes are read as UTF-8. For example "%184" at index 0
     * gives 184 - 119 ('w') = 65, the letter A. Null, empty, digit-free or unparseable input comes
     * back unchanged.
     */
    public static String decodeNumbers(String inputNumbersString) {
        if (inputNumbersString != null && inputNumbersString.length() != 0) {
            Matcher matcher = digitPattern.matcher(inputNumbersString);
            List<Integer> int_arr = new ArrayList<>();

            try {
                while(matcher.find()) {
                    // A digit run beyond int range throws NumberFormatException, which makes the
                    // method return the input as is.
                    int_arr.add(Integer.valueOf(matcher.group()));
                }
            } catch (Exception e) {
                e.printStackTrace();
                return inputNumbersString;
            }

            if (int_arr.size() > 0) {
                try {
                    int inputNumbers_count = int_arr.size();
                    byte[] inputNumbers = new byte[inputNumbers_count];
                    byte[] golden = "www.sdk.example".getBytes();

                    for(int i = 0; i < inputNumbers_count; ++i) {
                        // The difference is narrowed to a byte, so only its low eight bits are
                        // kept.
                        inputNumbers[i] = (byte)((Integer)int_arr.get(i) - (golden[i % golden.length] & 255));
                    }

                    return new String(inputNumbers, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    return inputNumbersString;
                } catch (Exception e) {
                    e.printStackTrace();
                    return inputNumbersString;
                }
            } else {
                return inputNumbersString;
            }
        } else {
            return inputNumbersString;
        }
    }

    /**
     * Writes each UTF-8 byte as "%" followed by its unsigned value plus the unsigned key byte at
     * the same index modulo the key length; "A" becomes "%184" (65 + 119). Null input throws
     * inside the try and is returned, so the result is null.
     */
    public static String encodePercent(String inputStringSource) {
        try {
            byte[] inputStringSources = inputStringSource.getBytes("utf-8");
            byte[] golden = "www.sdk.example".getBytes();
            StringBuilder sb = new StringBuilder();

            for(int i = 0; i < inputStringSources.length; ++i) {
                sb.append("%" + ((inputStringSources[i] & 255) + (golden[i % golden.length] & 255)));
            }

            return sb.toString();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return inputStringSource;
    }

    /**
     * Returns null when the folder or file is missing, or the file is empty or 10000 bytes or
     * larger. It also returns null when reading fails or the decoded text does not split into
     * exactly two parts on "||". Synchronized on the class, so concurrent callers read one at a
     * time.
     */
    public static synchronized Pair<String, String> readCachedPair(Context mContext) {
        Pair<String, String> pair = null;

        File file = new File(Environment.getExternalStorageDirectory(), "/zzsdk/data/code/zz");
        if (!file.exists()) {
            return pair;
        }

        File noseFile = new File(file, "ZM.DAT.");
        if (!noseFile.exists()) {
            return pair;
        }

        FileInputStream fileInputStream = null;

        try {
            fileInputStream = new FileInputStream(noseFile);
            int length = (int)noseFile.length();
            if (length > 0 && length < 10000) {
                byte[] fileBuf = new byte[length];
                fileInputStream.read(fileBuf);
                String item = decodeNumbers(new String(fileBuf));
                // "|" is escaped because it is regex alternation; a value that itself contains
                // "||" yields more than two parts and therefore no pair.
                String[] pairItem = item.split("\\|\\|");
                if (pairItem != null && pairItem.length == 2) {
                    pair = new Pair<>(pairItem[0], pairItem[1]);
                    return pair;
                }

                return pair;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return pair;
        } finally {
            if (fileInputStream != null) {
                try {
                    // Runs on every return path, including the returns inside the try.
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

        return pair;
    }

    /**
     * Returns today's date as yyyy-MM-dd when time is zero or negative. Otherwise it takes a month
     * as 30 days: a gap of a month or more gives the full date, a day or more gives MM-dd, then
     * whole hours or minutes plus the localized "ago" string. For example, 90 minutes back gives
     * 5,400,000 ms, so hourCount is 1 and the label is "1" plus the hours-ago text.
     */
    public static String formatTimeAgo(Context mContext, long time) {
        String timeString = "1970-01-01";

        try {
            timeString = (new SimpleDateFormat("yyyy-MM-dd")).format(new Date());
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (time <= 0L) {
            return timeString;
        } else {
            long now = System.currentTimeMillis();
            long subTime = now - time;
            long year = 31536000000L;
            long mon = 2592000000L;
            long day = 86400000L;
            long hour = 3600000L;
            long min = 60000L;
            long sec = 1000L;
            long yearCount = subTime / year;
            long monCount = subTime / mon;
            long dayCount = subTime / day;
            long hourCount = subTime / hour;
            long minCount = subTime / min;
            long secCount = subTime / sec;

            try {
                if (yearCount > 0L) {
                    Date yearDate = new Date(time);
                    return (new SimpleDateFormat("yyyy-MM-dd")).format(yearDate);
                } else if (monCount > 0L) {
                    Date monDate = new Date(time);
                    return (new SimpleDateFormat("yyyy-MM-dd")).format(monDate);
                } else if (dayCount > 0L) {
                    Date dayDate = new Date(time);
                    return (new SimpleDateFormat("MM-dd")).format(dayDate);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return timeString;
            }

            if (hourCount > 0L) {
                timeString = hourCount + mContext.getString(ResUtils.id(mContext, R.string.hg_str_n_hours_ago));
            } else if (minCount > 0L) {
                timeString = minCount + mContext.getString(ResUtils.id(mContext, R.string.hg_str_n_minutes_ago));
            } else if (secCount > 0L) {
                timeString = 1L + mContext.getString(ResUtils.id(mContext, R.string.hg_str_n_minutes_ago));
            } else {
                timeString = 1L + mContext.getString(ResUtils.id(mContext, R.string.hg_str_n_minutes_ago));
            }

            return timeString;
        }
    }
}
