/*
 * Small static helpers: integer counters stored under a key through the application's integer
 * storage, a date string for a number of days back, and a dp-to-pixel conversion using the display
 * density.
 */
package com.raltenia.ycimagesplicer.Handle;

import com.raltenia.ycimagesplicer.ImageSpApplication;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

public class HandleData {
    /**
     * Read, add, write back; add may be negative, e.g. stored 3 with add 2 stores 5, and add -1
     * stores 2.
     */
    public static void add(String key, int add) {
        int currentCount = ImageSpApplication.getInstance().getIntegerData(key);
        currentCount += add;
        ImageSpApplication.getInstance().setIntegerData(key, currentCount);
    }

    /**
     * Returns the value after decrementing; nothing stops it going below zero, e.g. 0 becomes -1.
     */
    public static int subtract(String key){
        int currentCount = ImageSpApplication.getInstance().getIntegerData(key);
        currentCount--;
        ImageSpApplication.getInstance().setIntegerData(key, currentCount);
        return currentCount;
    }

    public static String getorTime(long day_) {
        LocalDate currentDate = LocalDate.now();
        // 计算 day_ 天前的日期
        LocalDate daysAgo = currentDate.minusDays(day_);
        // 格式化日期为字符串
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
        return daysAgo.format(formatter);
    }

    /**
     * The cast truncates toward zero: 10 at density 2.75 gives 27.5, stored as 27.
     */
    public static int dp(int pix) {
        return (int) (pix * ImageSpApplication.getContext().getResources().getDisplayMetrics().density);
    }
}
