package com.talratra.g1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import harness.Game;
import harness.Script;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startShowsUpdateLayoutAndInitsSdk() throws Exception {
        Game game = Game.start();
        assertNotNull(game.activity.findViewById(R.id.progressBar));
        assertNotNull(game.activity.findViewById(R.id.progressText));
        game.await(() -> Script.last("onSDKInitBack") != null);
        assertEquals("1", Script.last("onSDKInitBack"));
    }
}
