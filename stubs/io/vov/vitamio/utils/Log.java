// Stand-in for the Vitamio player library's logger: hands on to android.util.Log.
package io.vov.vitamio.utils;

public class Log {

    public static final String TAG = "Vitamio";

    public static void e(String msg, Throwable t) {
        android.util.Log.e(TAG, msg, t);
    }
}
