// Stand-in for play-services-cast's CastRemoteDisplayLocalService: the served 18.1.0 has no
// log, logWarning or zzr, which this package's ServiceStartCheck uses. It casts nothing.
package com.google.android.gms.cast;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * A service that must be started soon after it is created: onCreate posts a ServiceStartCheck,
 * which stops it if onStartCommand has not run (zzr) by then.
 */
public abstract class CastRemoteDisplayLocalService extends Service {
    static final long START_CHECK_DELAY_MS = 100;
    private static final String TAG = "CastRemoteDisplayLocalService";
    boolean zzr = false;

    static void log(CastRemoteDisplayLocalService service, String message) {
        Log.d(TAG, "[" + service.getClass().getSimpleName() + "] " + message);
    }

    static void logWarning(CastRemoteDisplayLocalService service, String message) {
        Log.w(TAG, "[" + service.getClass().getSimpleName() + "] " + message);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        new Handler(Looper.getMainLooper()).postDelayed(new ServiceStartCheck(this), START_CHECK_DELAY_MS);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        zzr = true;
        return START_NOT_STICKY;
    }
}
