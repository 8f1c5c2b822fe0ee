/*
 * Robolectric tests of SplashSoundPresenter. bind builds a splash page through SplashSoundRun with
 * a mute value and a listener that records into heard, then binds a new presenter. The tests then
 * drive page.e and page.h and check the sound icon's selected state, heard and b.reports. reset
 * clears b.reports and passes false to com.kwad.sdk.utils.b.a().a, which the mute test calls with
 * true.
 */
package com.kwad.sdk.splashscreen.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.AudioManager;
import android.widget.ImageView;

import com.kwad.sdk.core.report.b;
import com.kwad.sdk.splashscreen.SplashListener;
import com.kwad.sdk.splashscreen.c;
import com.zallevel.bfsv.aligames.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import harness.Harness;
import harness.SplashSoundRun;

@RunWith(RobolectricTestRunner.class)
public class SplashSoundPresenterTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Each callback is recorded as text in the order it arrives; JUnit creates a new instance for
     * each test, so the list starts empty.
     */
    private final List<String> heard = new ArrayList<>();
    private c page;
    private ImageView icon;

    @Before
    public void reset() {
        b.reports.clear();
        com.kwad.sdk.utils.b.a().a(false);
    }

    @Test
    public void iconTogglesSoundAndShowIsPassedOn() {
        bind(1);
        // With mute 1 the page starts silent and the icon starts unselected.
        assertFalse(page.e.isSoundOn());
        assertFalse(icon.isSelected());
        assertNotNull(icon.getDrawable());
        icon.performClick();
        assertTrue(page.e.isSoundOn());
        assertTrue(icon.isSelected());
        // A speaker change turns the sound off again, the icon with it.
        page.e.speakerChanged();
        // The speaker change is checked only after Harness.idle has run.
        Harness.idle();
        assertFalse(page.e.isSoundOn());
        assertFalse(icon.isSelected());
        page.e.play();
        page.e.complete();
        // play and complete reach the listener as onAdShowStart followed by onAdShowEnd.
        assertEquals(List.of("start", "end"), heard);

        // A page without a player: the icon still toggles.
        c bare = SplashSoundRun.page(1, null);
        // e is cleared after the page is built, so the click must work with no e present.
        bare.e = null;
        new SplashSoundPresenter().bind(bare.d.getContext(), bare);
        ImageView bareIcon = bare.d.findViewById(R.id_2.ksad_splash_sound);
        bareIcon.performClick();
        assertTrue(bareIcon.isSelected());
    }

    @Test
    public void muteSettingDecidesSoundUnlessSoundIsDisabled() {
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Mute 1 starts silent and mute 2 starts with sound. Mute 3 follows the music volume:
        // volume 0 gives silence and volume 5 gives sound. After a(true), neither 2 nor 3 gives
        // sound.
        assertFalse(soundOn(1));
        assertTrue(soundOn(2));
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        assertFalse(soundOn(3));
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        assertTrue(soundOn(3));
        com.kwad.sdk.utils.b.a().a(true);
        assertFalse(soundOn(2));
        assertFalse(soundOn(3));
    }

    @Test
    public void showAndVisibilityReportedOnce() {
        bind(2);
        page.e.play();
        page.e.play();
        page.h.show();
        page.h.show();
        // play and show are each called twice, yet the listener hears one start and b.reports
        // holds one "show" and one "visible".
        assertEquals(List.of("start"), heard);
        assertEquals(1, Collections.frequency(b.reports, "show"));
        assertEquals(1, Collections.frequency(b.reports, "visible"));
    }

    @Test
    public void errorsPassedOnUntilDestroyed() {
        SplashSoundPresenter presenter = bind(2);
        page.e.error(1, 2);
        // The error reaches onAdShowError as code 0 with "onVideoPlayError", although error was
        // called with 1 and 2.
        assertEquals(List.of("error 0 onVideoPlayError"), heard);
        presenter.destroy();
        page.e.error(1, 2);
        // After destroy the second error is dropped, so heard still has one entry.
        assertEquals(1, heard.size());
    }

    private boolean soundOn(int mute) {
        bind(mute);
        // On every bind the icon's selected state must match the sound state before that state is
        // returned.
        assertEquals(page.e.isSoundOn(), icon.isSelected());
        return page.e.isSoundOn();
    }

    /** The host's part, as the run does it, with a listener that keeps what it hears; then bind. */
    private SplashSoundPresenter bind(int mute) {
        page = SplashSoundRun.page(mute, new SplashListener() {
            @Override
            public void onAdShowError(int code, String msg) {
                // For example, onAdShowError(0, "x") is recorded as "error 0 x".
                heard.add("error " + code + " " + msg);
            }

            @Override
            public void onAdShowStart() {
                heard.add("start");
            }

            @Override
            public void onAdShowEnd() {
                heard.add("end");
            }
        });
        // page and icon stay in fields so tests can read them after bind; the presenter is
        // returned for tests that destroy it.
        icon = page.d.findViewById(R.id_2.ksad_splash_sound);
        SplashSoundPresenter presenter = new SplashSoundPresenter();
        presenter.bind(page.d.getContext(), page);
        return presenter;
    }
}
