/*
 * Produces random values: digit strings of a chosen length, a small int, and arrays of distinct
 * ints from a closed range built by rejection sampling.
 */
package com.lorvelix.utils;

import java.util.Random;

public class RandomUtils {
    /**
     * Each digit is drawn independently, so leading zeros stay; a non-positive length becomes 1.
     */
    public static String randomDigits(int max){
        if(max<=0){
            max = 1;
        }
        StringBuilder sb = new StringBuilder();
        Random r = new Random();
        for(int i=0; i<max; ++i){
            sb.append(r.nextInt(10));
        }
        return sb.toString();
    }

    /**
     * 随机产生0~4的随机数
     */
    public static int randomSmallInt(int max){
        Random r = new Random();
        return r.nextInt(5);
    }

    /**
     * @param minNumber 随机数的最小值
     * @param maxNumber 随机数的最大值
     * @param count     产生个随机数
     */
    public static int[] randomUniqueInts(int minNumber, int maxNumber, int count) {
        int tmpIn = 0;
        // Returns null for a negative minimum, reversed bounds, or more values than the range
        // holds, e.g. count 4 over 3..5.
        if (minNumber < 0 || count > (maxNumber - minNumber + 1) || maxNumber < minNumber) {
            return null;
        }
        int[] resultArr = new int[count];
        boolean repeat = false; // 用来标志产生的随机数在数组中是否有相同的，如果有则为真，否则为假
        int index = 0;
        // -1 marks an empty slot; because minNumber is at least 0, it never matches a drawn value.
        for (int i = 0; i < count; i++) {
            resultArr[i] = -1;
        }
        // Duplicates are redrawn, so the number of draws grows as count nears the range size.
        while (index < count) {
            tmpIn = (int)(Math.random() * (maxNumber - minNumber + 1)) + minNumber;
            repeat = false;
            for (int i = 0; i < count; i++) {
                if (tmpIn == resultArr[i]) // 如果有相同的则repeat为true，跳出循环
                {
                    repeat = true;
                    break;
                }
            }
            if (!repeat) // 如果该随机数没有相同的，则放入数组
            {
                resultArr[index++] = tmpIn; // 即 resultArr[index];index++;
            }
        }
        return resultArr;
    }
}
