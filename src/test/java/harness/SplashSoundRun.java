/*
 * Builds a small splash page by hand in a Robolectric run, binds SplashSoundPresenter to it, then
 * drives it through play, show, a tap on the sound icon and an end of playback. The player's sound
 * state and the icon's selected state are printed before and after the tap. The mute value comes
 * from -Dmute and the ending from -Dend, and the anonymous SplashListener prints each call it
 * receives. After the ending, the main looper is idled before the presenter is unbound and
 * destroyed.
 */
package harness;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.kwad.sdk.contentalliance.detail.video.DetailVideoView;
import com.kwad.sdk.core.report.b;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.splashscreen.SplashListener;
import com.kwad.sdk.splashscreen.SplashPlayer;
import com.kwad.sdk.splashscreen.a.SplashSoundPresenter;
import com.kwad.sdk.splashscreen.c;
import com.zallevel.bfsv.aligames.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Hosts the splash sound presenter as the ad SDK's splash page does (README "Run the splash
 * sound"): -Dmute=1|2|3 (default 3, the media volume), -Dend=complete|error (default complete).
 */
@RunWith(RobolectricTestRunner.class)
public class SplashSoundRun {
    @Test
    public void run() {
        // Integer.getInteger gives 3 both when -Dmute is unset and when it is not a number, so
        // -Dmute=x also runs with 3.
        c page = page(Integer.getInteger("mute", 3), new SplashListener() {
            @Override
            public void onAdShowError(int code, String msg) {
                System.out.println("[listener] onAdShowError " + code + " " + msg);
            }

            @Override
            public void onAdShowStart() {
                System.out.println("[listener] onAdShowStart");
            }

            @Override
            public void onAdShowEnd() {
                System.out.println("[listener] onAdShowEnd");
            }
        });
        // The cast holds because page() builds the root layout with the activity as its context
        // and stores that layout in d.
        Activity host = (Activity) page.d.getContext();
        ImageView icon = page.d.findViewById(R.id_2.ksad_splash_sound);
        AdInfo ad = page.c.adInfo;
        AudioManager audio = (AudioManager) host.getSystemService(Context.AUDIO_SERVICE);
        System.out.println("[splash] mute " + ad.adSplashInfo.mute + ", media volume "
                + audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        SplashSoundPresenter presenter = new SplashSoundPresenter();
        presenter.bind(host, page);
        print("bound", page, icon);
        page.e.play();
        page.h.show();
        icon.performClick();
        print("icon tapped", page, icon);
        // Only the exact string error takes this branch; an unset or any other -Dend value ends
        // with complete, and calling equals on the literal avoids a null check.
        if ("error".equals(System.getProperty("end"))) {
            page.e.error(1, -1004);
        } else {
            page.e.complete();
        }
        // Runs whatever the ending posted to the main thread, so it takes effect before the
        // presenter is unbound.
        Harness.idle();
        presenter.unbind();
        presenter.destroy();
        System.out.println("[splash] reports " + b.reports);
    }

    /**
     * The host's part: the splash page's views on an activity's screen (the video view and the
     * sound icon under R.id_2's ids), an ad with that mute setting and empty icon URLs (so the
     * presenter shows its selector drawable), a player and the app's listener.
     */
    public static c page(int mute, SplashListener listener) {
        // setup() takes the activity through create, start and resume, so it has a window for
        // setContentView below.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(host);
        DetailVideoView video = new DetailVideoView(host);
        video.setId(R.id_2.ksad_splash_video_player);
        ImageView icon = new ImageView(host);
        icon.setId(R.id_2.ksad_splash_sound);
        root.addView(video);
        root.addView(icon);
        host.setContentView(root);
        AdInfo ad = new AdInfo();
        // Relies on the AdInfo constructor having already created adSplashInfo.
        ad.adSplashInfo.mute = mute;
        c page = new c();
        page.c = new AdTemplate(ad);
        page.d = root;
        page.e = new SplashPlayer();
        page.a = listener;
        return page;
    }

    /**
     * Both states are read at call time, so the two calls around the tap show what the tap
     * changed.
     */
    private static void print(String when, c page, ImageView icon) {
        System.out.println("[splash] " + when + ": player sound " + (page.e.isSoundOn() ? "on" : "off")
                + ", icon " + (icon.isSelected() ? "selected" : "not selected"));
    }
}
