/*
 * Subclass of AbstractHttpAsyncService that logs create, bind and destroy at verbose level and
 * otherwise defers to the base class.
 */
package com.zenlevex.lib.sdk;

import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.elnoren.http.module.AbstractHttpAsyncService;

public class HttpAsyncService extends AbstractHttpAsyncService {
    public static final String TAG = "HttpAsyncService";
    private String ACTION1;

    public HttpAsyncService() {
        // Holds the fully qualified class name, which appears only in the onCreate log.
        ACTION1 = HttpAsyncService.class.getName();
    }

    @Override
    public void onCreate() {
        Log.v(TAG, "onCreate " + ACTION1);
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.v(TAG, "onBind");

        return super.onBind(intent);
    }

    @Override
    public void onDestroy() {
        Log.v(TAG, "onDestroy");
        super.onDestroy();
    }
}
