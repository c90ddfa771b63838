/*
 * Launches MainActivity under Robolectric and waits until the sign-in refusal shows in the
 * AdManager log, which YDSDK.init's code 5 leads to. From there it checks a fresh and a restored
 * launch, which result codes get reported, and how the back key exits.
 */
package com.dornelia.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.KeyEvent;

import com.brabedex.android.BrabeDexApp;
import com.ydtx.rhsdk.IYDActivitySDKListener;
import com.ydtx.rhsdk.YDSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static final String REFUSED = "doLoginReport  0 no sign-in service here";

    private static List<String> messages(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(Collectors.toList());
    }

    /** Runs the main looper until the sign-in refusal has been reported, as the poll leads to. */
    private static void awaitSignIn(long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        // Sleeps in real time, then runs what the main looper has queued, and fails once timeoutMs
        // of wall-clock time has passed.
        while (!messages("AdManager").contains(REFUSED)) {
            assertTrue("the sign-in SDK's init was not reached", System.currentTimeMillis() < end);
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    private static MainActivity launch(Bundle savedInstanceState, long timeoutMs) throws InterruptedException {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        // A non-null Bundle is handed to onCreate, so the activity sees a restored launch.
        MainActivity activity = (savedInstanceState == null ? controller.setup() : controller.setup(savedInstanceState)).get();
        awaitSignIn(timeoutMs);
        return activity;
    }

    @Test
    public void startsUnderBrabeDexAppAndReachesSignInThroughThePoll() throws Exception {
        MainActivity activity = launch(null, 5000);

        // Robolectric builds the application class named in the manifest, so this shows that class
        // is BrabeDexApp.
        assertTrue(RuntimeEnvironment.getApplication() instanceof BrabeDexApp);
        assertTrue(activity.getWindow().getDecorView().isAttachedToWindow());
        assertFalse(activity.isFinishing());
        assertEquals(List.of(REFUSED), messages("AdManager"));
        // y1 is where analytics events are logged; none is expected here.
        assertTrue("no timeout event on a fresh launch", messages("y1").isEmpty());
    }

    @Test
    public void restoredLaunchWaitsOutThePollThenReportsTheTimeoutAndStillSignsIn() throws Exception {
        long start = System.currentTimeMillis();
        launch(new Bundle(), 20000);

        // A restored launch takes at least 11.5 s before the refusal appears, hence the 20 s
        // timeout.
        assertTrue(System.currentTimeMillis() - start >= 11500);
        assertEquals(List.of("event request_ad_config  "), messages("y1"));
    }

    @Test
    public void signInResultReportsCodesFourAndFiveOnly() throws Exception {
        launch(null, 5000);
        // Clearing drops the launch's own refusal, so only the calls below are counted.
        ShadowLog.clear();
        // The listener that MainActivity registered is read from YDSDK's private field, so the
        // test can call it directly.
        Field field = YDSDK.class.getDeclaredField("listener");
        field.setAccessible(true);
        IYDActivitySDKListener listener = (IYDActivitySDKListener) field.get(YDSDK.getInstance());

        listener.onResult(4, "ignored");
        listener.onResult(5, "refused here");
        // Code 4 is reported with status 1 and without its text, code 5 with status 0 and its
        // text, and code 3 not at all.
        listener.onResult(3, "other");

        assertEquals(List.of("doLoginReport  1 ", "doLoginReport  0 refused here"), messages("AdManager"));
    }

    @Test
    public void backExitsOnTheMainThroughTheSignInSdkAndKeyUpIsConsumed() throws Exception {
        MainActivity activity = launch(null, 5000);

        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(activity.isFinishing());
        // The exit runs only once the main looper idles, so it was posted there rather than run
        // inside onKeyDown.
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());

        // Key up is consumed even for a key other than back.
        assertTrue(activity.onKeyUp(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP)));
    }
}
