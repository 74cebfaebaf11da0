/*
 * Helpers for seven-segment digits. A table of segment codes is indexed by digit, a bit test tells
 * whether segment j is lit, and builders return the seven segment outlines as Path objects sized
 * from the view width. The clock views call segmentCode and isSegmentLit for each path index that
 * buildDigitPaths returns.
 */
package com.cn.welvalor.ledshow.view.time;

import android.graphics.Path;

public class SevenSegmentPaths {

    public static final byte[] SEGMENT_CODES = {
            0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F,
    };

    /**
     * 段码中第 bit 位为 1 时，该段点亮
     */
    public static boolean isSegmentLit(byte code, int bit) {
        // Shifts the wanted bit down to position 0 and masks it. With code 0b101, bit 2 gives 1
        // and bit 1 gives 0.
        return ((code >> bit) & 0x01) == 1;
    }

    public static byte segmentCode(int index) {
        // The index must be 0 to 9. Any other value throws ArrayIndexOutOfBoundsException.
        return SEGMENT_CODES[index];
    }

    /**
     * Returns seven paths. By their coordinates, index 0 is the top bar, 6 the middle, 3 the
     * bottom, 1 and 2 the right side from upper to lower, and 5 and 4 the left side from upper to
     * lower.
     */
    public static Path[] buildDigitPaths(int viewWidth, int left, int top) {
        Path[] paths = new Path[7];
        // For a width of 440, a segment is 40 long and 10 thick. The top, middle and bottom bars
        // then sit at top+5, top+55 and top+105, which fits a 120-high view when top is 8.
        int segmentLength = viewWidth/11;
        int segmentWidth = viewWidth/(11*4);

        paths[0] = buildHorizontalSegment(segmentLength, segmentWidth, left + segmentWidth/2, top + segmentWidth/2);
        paths[3] = buildHorizontalSegment(segmentLength, segmentWidth, left + segmentWidth/2, top+segmentLength*2+segmentWidth*2+segmentWidth/2);
        paths[6] = buildHorizontalSegment(segmentLength, segmentWidth, left + segmentWidth/2, top+segmentWidth/2+segmentLength+ segmentWidth);
        paths[1] = buildVerticalSegment(segmentLength, segmentWidth, left+segmentLength+segmentWidth/2, top+ segmentWidth);
        paths[2] = buildVerticalSegment(segmentLength, segmentWidth, left+segmentLength+segmentWidth/2, top+ segmentLength+segmentWidth+segmentWidth);
        paths[4] = buildVerticalSegment(segmentLength, segmentWidth, left+segmentWidth/2, top+segmentLength+segmentWidth+segmentWidth);
        paths[5] = buildVerticalSegment(segmentLength, segmentWidth, left+segmentWidth/2, top+segmentWidth);
        return paths;
    }

    /**
     * Hexagon from x to x + length, width thick, with pointed ends so neighbouring segments
     * meet on a diagonal.
     */
    private static Path buildHorizontalSegment(int length, int width, int x, int y) {
        Path path = new Path();
        path.moveTo(x, y);
        path.lineTo(x + width/2, y + width/2);
        path.lineTo(x + (length - width/2), y + width/2);
        path.lineTo(x + length, y);
        path.lineTo(x + (length - width/2), y - width/2);
        path.lineTo(x+width/2, y-width/2);
        path.close();
        return path;
    }

    /**
     * A vertical hexagon runs from y to y + length, width thick, with pointed ends at x where it
     * meets the horizontal bars.
     */
    private static Path buildVerticalSegment(int length, int width, int x, int y) {
        Path path = new Path();
        path.moveTo(x, y);
        path.lineTo(x-width/2, y+width/2);
        path.lineTo(x-width/2, y+(length-width/2));
        path.lineTo(x, y+length);
        path.lineTo(x+width/2, y+(length-width/2));
        path.lineTo(x+width/2, y+width/2);
        path.close();
        return  path;
    }
}
