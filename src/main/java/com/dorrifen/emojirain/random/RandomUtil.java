package com.dorrifen.emojirain.random;

import java.util.Random;

/**
 * 随机工具
 *
 */
public class RandomUtil {
    /**
     * One generator for all callers. After setSeed, the sequence of later results can be repeated.
     */
    private static Random random = new Random();

    public static void setSeed(long seed) {
        random.setSeed(seed);
    }

    /**
     * 生成 [min, max) 之间的随机数
     *
     * @param min 最小值(包括)
     * @param max 最大值(不包括)
     * @return [min, max) 之间的随机数
     */
    public static float randomBetween(float min, float max) {
        // Example: min 2 and max 5 give 2 + 3 × [0, 1), which is [2, 5).
        return min + (max - min) * random.nextFloat();
    }

    /**
     * 生成 [center - range, center + range) 之间的随机数
     *
     * @param center 中心值
     * @param range  左右范围
     * @return [center - range, center + range) 之间的随机数
     */
    public static float randomAround(float center, float range) {
        // Example: center 10 and range 3 give [7, 13).
        return randomBetween(center - range, center + range);
    }

    public static float randomFloat() {
        return random.nextFloat();
    }

    public static double randomGaussian() {
        // The absolute value makes results never negative.
        return Math.abs(random.nextGaussian());
    }
}
