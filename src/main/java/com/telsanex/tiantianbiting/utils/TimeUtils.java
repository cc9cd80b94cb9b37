/*
 * Formats a duration as a zero-padded "mm:ss" string, from seconds or from milliseconds.
 */
package com.telsanex.tiantianbiting.utils;

/**
 * 时间转换工具类
 */
public class TimeUtils {

    /**
     * 秒数转化为 分:秒 格式
     * @param cutDuration 时间(秒)
     */
    public static String SecondToTime(int cutDuration) {
        // Minutes are not capped at 59: 3725 s gives 62 and 5, so "62:05".
        int minuteCut = cutDuration / 60;
        int secondCut = cutDuration % 60;
        String min;                       // 分钟
        String sec;                       // 秒钟

        if (minuteCut >= 10) {
            min = "" + minuteCut;
        } else {
            min = "0" + minuteCut;
        }

        if (secondCut >= 10) {
            sec = "" + secondCut;
        } else {
            sec = "0" + secondCut;
        }
        return min + ":" + sec;
    }

    public static String MSToTime(int msCut) {

        // Integer division drops the remainder: 61999 ms becomes 61 s, formatted as "01:01".
        int second = msCut / 1000;
        int minuteCut = second / 60;
        int secondCut = second % 60;
        String min;                       // 分钟
        String sec;                       // 秒钟

        if (minuteCut >= 10) {
            min = "" + minuteCut;
        } else {
            min = "0" + minuteCut;
        }

        if (secondCut >= 10) {
            sec = "" + secondCut;
        } else {
            sec = "0" + secondCut;
        }
        return min + ":" + sec;
    }
}
