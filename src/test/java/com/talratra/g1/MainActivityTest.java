package com.talratra.g1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import harness.Harness;
import harness.Script;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Before
    public void setUp() throws Exception {
        Harness.servers();
        Harness.prepare(RuntimeEnvironment.getApplication());
    }

    @Test
    public void startShowsUpdateLayoutAndInitsSdk() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(activity.findViewById(R.id.progressBar));
        assertNotNull(activity.findViewById(R.id.progressText));
        assertTrue(Harness.idleUntil(() -> Script.last("onSDKInitBack") != null, 5000));
        assertEquals("1", Script.last("onSDKInitBack"));
    }
}
