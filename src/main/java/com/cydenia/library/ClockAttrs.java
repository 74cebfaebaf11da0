/*
 * Holds a fixed table of 21 integer attribute identifiers for a clock view, along with named index
 * constants that point into it, so code can read one attribute by position instead of by raw
 * number.
 */
package com.cydenia.library;

public final class ClockAttrs {
    public static final class Attr {
        /**
         * The order of entries matters: each index constant below is a position in this array, so
         * inserting or reordering an entry shifts the meaning of every later index.
         */
        public static final int[] ClockView = new int[]{
                2130772263,
                2130772264,
                2130772265,
                2130772266,
                2130772267,
                2130772268,
                2130772269,
                2130772270,
                2130772271,
                2130772272,
                2130772273,
                2130772274,
                2130772275,
                2130772276,
                2130772277,
                2130772278,
                2130772279,
                2130772280,
                2130772281,
                2130772282,
                2130772283
        };
        /**
         * Indices run from 0 through 20 with no gaps, one per array entry; for example,
         * ClockView_borderType is 20, the last of the 21 slots.
         */
        public static final int ClockView_ear_color = 0;
        public static final int ClockView_foot_color = 1;
        public static final int ClockView_head_color = 2;
        public static final int ClockView_edge_color = 3;
        public static final int ClockView_scale_color = 4;
        public static final int ClockView_center_point_color = 5;
        public static final int ClockView_hour_hand_color = 6;
        public static final int ClockView_minute_hand_color = 7;
        public static final int ClockView_second_hand_color = 8;
        public static final int ClockView_borderColor = 9;
        public static final int ClockView_borderSize = 10;
        public static final int ClockView_secondColor = 11;
        public static final int ClockView_secondSize = 12;
        public static final int ClockView_minColor = 13;
        public static final int ClockView_minSize = 14;
        public static final int ClockView_hourColor = 15;
        public static final int ClockView_bgColor = 16;
        public static final int ClockView_hourSize = 17;
        public static final int ClockView_lineColor = 18;
        public static final int ClockView_numTxtSize = 19;
        public static final int ClockView_borderType = 20;
    }
}
