/*
 * Robolectric tests for Helper, BrabeDexApp and JavaUnity. Saved user info reads back, with 0 for
 * a key never saved. getText returns text it cannot match and logs the lookup once. isMatch needs
 * the whole input to match, init reads resources exactly once, and each reward callback sends one
 * Unity message.
 */
package com.brabedex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class HelperTest {

    @Test
    public void savedUserInfoComesBackThroughBothClasses() {
        Context app = RuntimeEnvironment.getApplication();

        BrabeDexApp.saveUserInfo(app, "level", 7);
        Helper.saveUserInfo(app, "coins", 250);

        assertEquals(7, BrabeDexApp.getUserInfo(app, "level"));
        assertEquals(250, Helper.getUserInfo(app, "coins"));
        assertEquals(0, BrabeDexApp.getUserInfo(app, "never"));
        assertEquals(0, Helper.getUserInfo(app, "never"));
    }

    @Test
    public void getTextGivesBackUnmatchedInputAndLogsTheLookup() {
        assertEquals("Start Game", Helper.getText("Start Game"));

        // The count of 1 means no other BrabeDex line may be logged during this test.
        assertEquals(1, ShadowLog.getLogsForTag("BrabeDex").size());
        assertTrue(ShadowLog.getLogsForTag("BrabeDex").get(0).msg.contains("Start Game"));
    }

    @Test
    public void isMatchNeedsTheWholeText() {
        assertTrue(Helper.isMatch("level 12", "level \\d+"));
        // Trailing text fails the match, as with String.matches rather than a search.
        assertFalse(Helper.isMatch("level 12 done", "level \\d+"));
    }

    @Test
    public void initReadsTheLanguageFileOnce() {
        AtomicInteger reads = new AtomicInteger();
        // Every getResources call through this wrapper is counted, so a second read during init
        // would show.
        Context counting = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public Resources getResources() {
                reads.incrementAndGet();
                return super.getResources();
            }
        };

        Helper.init(counting);

        assertEquals(1, reads.get());
    }

    @Test
    public void rewardCallbacksEachSendOneMessageToUnity() {
        // UnitySendMessage only logs here, under UnityPlayer, so the log count is the number of
        // messages sent.
        JavaUnity.RewardCallBackSeccess();
        assertEquals(1, ShadowLog.getLogsForTag("UnityPlayer").size());

        JavaUnity.RewardCallBackFail();
        assertEquals(2, ShadowLog.getLogsForTag("UnityPlayer").size());
    }
}
