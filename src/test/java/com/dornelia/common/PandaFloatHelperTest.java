/*
 * Puts a PandaFloatHelper with three images on a UnityGameActivity and shows it. The newest child
 * of the content view is taken as its container, whose first child is the panda. The tests check
 * the docked pose, that a tap clicks while a drag does not, that a drag into the left half docks
 * on the left after the animation, and that expand and destroy restore and remove the panda.
 */
package com.dornelia.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.brabedex.android.UnityGameActivity;
import com.tc.hlfy.mi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class PandaFloatHelperTest {
    private ViewGroup content;
    private PandaFloatHelper helper;
    private FrameLayout container;
    private ArcTextImageView panda;
    private final AtomicInteger clicks = new AtomicInteger();

    @Before
    public void showDocked() {
        Activity activity = Robolectric.buildActivity(UnityGameActivity.class).setup().get();
        content = activity.findViewById(android.R.id.content);
        helper = new PandaFloatHelper(activity);
        helper.setPandaImages(R.drawable.$avd_hide_password__0, R.drawable.$avd_hide_password__1, R.drawable.$avd_hide_password__1);
        helper.setOnPandaClickListener(clicks::incrementAndGet);
        helper.show(2);
        // Idling runs any work that show posted to the main thread before the views are looked up.
        ShadowLooper.idleMainLooper();
        container = (FrameLayout) content.getChildAt(content.getChildCount() - 1);
        panda = (ArcTextImageView) container.getChildAt(0);
    }

    private boolean touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        return container.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** A point inside the box that the helper hit-tests: its on-screen location and size. */
    private float[] pandaPoint() {
        int[] loc = new int[2];
        panda.getLocationOnScreen(loc);
        // A point 5 px in from the box's top-left corner.
        return new float[]{loc[0] + 5, loc[1] + 5};
    }

    private void assertDocked(float x, float rotation) {
        assertEquals(x, panda.getX(), 0.01f);
        assertEquals(0.8f, panda.getScaleX(), 0.01f);
        assertEquals(0.8f, panda.getScaleY(), 0.01f);
        assertEquals(rotation, panda.getRotation(), 0.01f);
        assertEquals(0.5f, panda.getAlpha(), 0.01f);
    }

    @Test
    public void showsDockedHalfOffTheRightEdgeAndATapClicks() {
        assertDocked(content.getWidth() - 30, -50);
        // (H - 60) / 2 centres a view 60 px tall, so the docked panda sits midway down.
        assertEquals((content.getHeight() - 60) / 2f, panda.getY(), 0.01f);

        float[] p = pandaPoint();
        assertTrue(touch(MotionEvent.ACTION_DOWN, p[0], p[1]));
        // An up 10 px from the down still counts as a tap.
        assertTrue(touch(MotionEvent.ACTION_UP, p[0] + 10, p[1]));
        assertEquals(1, clicks.get());
    }

    @Test
    public void dragIntoTheLeftHalfDocksLeftAfterTheAnimation() {
        float[] p = pandaPoint();
        touch(MotionEvent.ACTION_DOWN, p[0], p[1]);
        touch(MotionEvent.ACTION_MOVE, p[0] - 200, p[1]);
        touch(MotionEvent.ACTION_UP, p[0] - 200, p[1]);
        assertEquals(0, clicks.get());
        // The drag moved it 200 px left of the docked x, so 90 means that x was 290, a content
        // width of 320; no animation has run yet.
        assertEquals(90f, panda.getX(), 0.01f);

        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        // Docking left mirrors the right pose: x -30 and rotation +50.
        assertDocked(-30, 50);
    }

    @Test
    public void expandRestoresTheFullPoseAndDestroyRemovesIt() {
        helper.expand();
        assertEquals(1f, panda.getScaleX(), 0.01f);
        assertEquals(0f, panda.getRotation(), 0.01f);
        assertEquals(1f, panda.getAlpha(), 0.01f);

        helper.destroy();
        assertNull(container.getParent());
        float[] p = pandaPoint();
        // With the container detached, the down is no longer handled.
        assertFalse(touch(MotionEvent.ACTION_DOWN, p[0], p[1]));
    }
}
