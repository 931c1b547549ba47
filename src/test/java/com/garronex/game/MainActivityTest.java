/*
 * Checks MainActivity as GameHost starts it under Robolectric: its window flags and view tree, the
 * ad layer's visibility as changed through the main-thread handler, the back key, the store
 * intent, and lifecycle and reward-video calls reaching the SDK.
 */
package com.garronex.game;

import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.perfectgames.mysdk.SDK;
import com.welladex.myworld.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * JUnit builds a new instance for every test, so each test gets its own started activity, with
     * the game created and sized to 1280 by 720.
     */
    final GameHost host = new GameHost();
    final MainActivity activity = host.activity;

    @Test
    public void startsFullScreenWithTheGameViewUnderTheAdLayerThatHoldsTheBanner() {
        int flags = activity.getWindow().getAttributes().flags;
        assertTrue((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        // The content frame's first child is the root layout that the activity set.
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(2, root.getChildCount());
        // The GL view comes first, so it is drawn under the ad layer that follows it.
        assertTrue(root.getChildAt(0) instanceof GLSurfaceView);
        assertSame(activity.layout, root.getChildAt(1));
        // MyGame.create() asked for the ads, and the SDK put its banner into the layer it got.
        assertEquals("Ad", ((TextView) activity.layout.getChildAt(0)).getText().toString());
    }

    @Test
    public void hidingTheAdsHidesTheAdLayerOnceTheHandlerRunsAndShowingThemFollowsIsAdOpen() {
        // hideAds only posts its change, so the layer stays visible until the paused main looper
        // is idled.
        activity.hideAds();
        assertEquals(View.VISIBLE, activity.layout.getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.layout.getVisibility());
        activity.showAds();
        shadowOf(Looper.getMainLooper()).idle();
        // The expected value follows isAdOpen, so the check holds whichever way the SDK answers.
        assertEquals(activity.isAdOpen() ? View.VISIBLE : View.GONE, activity.layout.getVisibility());
        // Made visible again so that hideBanner's own effect can be seen.
        activity.layout.setVisibility(View.VISIBLE);
        activity.hideBanner();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.layout.getVisibility());
    }

    @Test
    public void exitAndTheBackKeyCloseTheActivityThroughTheSdk() {
        // The key goes to the processor registered with Gdx.input, the same one the game's touches
        // reach.
        Gdx.input.getInputProcessor().keyDown(Input.Keys.BACK);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rateOpensThisAppsStorePage() {
        activity.rate();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.garronex.game", intent.getDataString());
    }

    @Test
    public void pauseResumeAndTheRewardVideoGoThroughTheSdk() {
        // The reward flag starts false here and is put back to false at the end, so the SDK object
        // keeps its starting state.
        SDK sdk = SDK.getInstance();
        host.controller.pause();
        assertTrue(sdk.paused);
        host.controller.resume();
        assertFalse(sdk.paused);
        assertFalse(activity.isVideoAvaiable());
        sdk.hasRewardVideo = true;
        assertTrue(activity.isVideoAvaiable());
        sdk.hasRewardVideo = false;
    }
}
