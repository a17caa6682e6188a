/*
 * Checks that a CastRemoteDisplayLocalService created without a start command stops itself within
 * a second, while one that received a start command keeps running. Display is a minimal concrete
 * subclass, so Robolectric can build the service.
 */
package com.bellanix;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import com.google.android.gms.cast.CastRemoteDisplayLocalService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The cast start check: a service not started soon after creation stops itself. */
@RunWith(RobolectricTestRunner.class)
public class CastStartCheckTest {
    /**
     * Returns null because the test only creates and starts the service and never binds to it.
     */
    public static class Display extends CastRemoteDisplayLocalService {
        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }
    }

    @Test
    public void unstartedServiceStopsStartedOneRuns() {
        Display idle = Robolectric.buildService(Display.class).create().get();
        Display started = Robolectric.buildService(Display.class).create().startCommand(0, 1).get();
        // Advances the main looper's clock by one second, so messages delayed from creation get to
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(shadowOf(idle).isStoppedBySelf());
        assertFalse(shadowOf(started).isStoppedBySelf());
    }
}
