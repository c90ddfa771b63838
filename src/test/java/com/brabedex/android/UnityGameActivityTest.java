/*
 * Checks the launch image that UnityGameActivity lays over the player. Portrait and landscape load
 * different drawables, the image leaves its parent 3 s after launch, and pausing first keeps it
 * there.
 */
package com.brabedex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.tc.hlfy.mi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class UnityGameActivityTest {

    @Test
    public void portraitLaunchImageCoversThePlayerForThreeSeconds() {
        UnityGameActivity activity = Robolectric.buildActivity(UnityGameActivity.class).setup().get();

        assertNotNull(activity.imageView.getParent());
        // getCreatedFromResId names the resource the drawable was loaded from.
        assertEquals(R.drawable.$avd_hide_password__1, shadowOf(activity.imageView.getDrawable()).getCreatedFromResId());
        // At 2900 ms the image is still attached; 100 ms more reaches the 3 s mark and it is gone.
        ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS);
        assertNotNull(activity.imageView.getParent());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertNull(activity.imageView.getParent());
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeShowsTheOtherLaunchImage() {
        UnityGameActivity activity = Robolectric.buildActivity(UnityGameActivity.class).setup().get();

        assertEquals(R.drawable.$avd_hide_password__0, shadowOf(activity.imageView.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void pauseBeforeThreeSecondsCancelsTheRemoval() {
        ActivityController<UnityGameActivity> controller = Robolectric.buildActivity(UnityGameActivity.class).setup();

        controller.pause();
        // 4 s is past the 3 s mark, yet the image stays, so pause must have dropped the pending
        // removal.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertNotNull(controller.get().imageView.getParent());
    }
}
