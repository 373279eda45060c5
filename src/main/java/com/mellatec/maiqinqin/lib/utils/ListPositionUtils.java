package com.mellatec.maiqinqin.lib.utils;

/**
 * Maps a ListView row position (which counts header views) to an index into the adapter's data.
 */
public class ListPositionUtils {

    private ListPositionUtils() {
    }

    /**
     * @param headerCount the list's header view count
     * @param position    the clicked row position
     * @param dataCount   number of data items in the adapter
     * @return the data index, or -1 for a header or footer row
     */
    public static int getDataPosition(int headerCount, int position, int dataCount) {
        int index = position - headerCount;
        if (index < 0 || index >= dataCount) {
            return -1;
        }
        return index;
    }
}
