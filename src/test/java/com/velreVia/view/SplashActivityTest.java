/*
 * Starts SplashActivity with the package's launch intent and checks that the splash image is the
 * first content view. Nothing starts within 1900 ms; by 2100 ms MainActivity has been started by
 * its action and the splash is finishing.
 */
package com.velreVia.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.talratra.g1.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import harness.Harness;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @Test
    public void opensTheGameAfterTheSplashTime() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.talratra.g1");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        ViewGroup content = splash.findViewById(android.R.id.content);
        assertEquals(R.id.splash_img, content.getChildAt(0).getId());

        // At 1900 ms no activity has started and the splash is not finishing.
        Harness.advance(1900);
        assertNull(shadowOf(splash).peekNextStartedActivity());
        assertFalse(splash.isFinishing());

        // Another 200 ms, 2100 ms in all, passes the delay.
        Harness.advance(200);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals("com.talratra.g1.MainActivity.main", next.getAction());
        assertEquals("com.talratra.g1.MainActivity",
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(next, 0).activityInfo.name);
        assertTrue(splash.isFinishing());
    }
}
