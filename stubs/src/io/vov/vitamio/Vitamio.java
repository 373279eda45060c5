/*
 * Stand-in for the Vitamio player library (io.vov.vitamio), which no registry serves.
 * Vitamio: the library's start-up. Vitamio unpacks its native decoders first; the stand-in plays through
 * android.media.MediaPlayer, which needs none, so initialize only marks the library as ready.
 */
package io.vov.vitamio;

import android.content.Context;

public class Vitamio {

    private static volatile boolean sInitialized;

    public static boolean isInitialized(Context context) {
        return sInitialized;
    }

    /** Readies the library; rawLibId names the decoder package, which the stand-in does not need. */
    public static boolean initialize(Context context, int rawLibId) {
        sInitialized = true;
        return true;
    }
}
