package com.raltenia.ycimagesplicer.Utils;

import java.util.Random;

public class RandomUtil {
    private static final Random random = new Random();

    /**
     * A random number from min to max, both included.
     */
    public static int getRandomNum(int min, int max) {
        // Example: min 1, max 6 gives nextInt(6) + 1, so 1 to 6. If max is below min the bound is
        // not positive and nextInt throws.
        return random.nextInt(max - min + 1) + min;
    }
}
