// Stand-in for the Vitamio player library (native decoders, not served by any registry):
// playing goes through Android's own android.media.MediaPlayer, which needs no decoder set-up.
package io.vov.vitamio;

import android.content.Context;

public class Vitamio {

    public static boolean isInitialized(Context context) {
        return true;
    }

    public static boolean initialize(Context context) {
        return isInitialized(context);
    }
}
