/*
 * Drives the sound control and show reporting of a splash video. In a() it picks the starting
 * sound state from the ad's mute setting, shows a speaker icon that toggles soundOn on click, and
 * registers videoListener and speakerStateListener with splashContext.e and itself with
 * splashContext.h. Video callbacks then report the show once and forward start, end and error
 * events to splashContext.a. c() removes every registration that a() made.
 */
package com.kwad.sdk.splashscreen.a;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.kwad.sdk.contentalliance.detail.video.DetailVideoView;
import com.kwad.sdk.core.imageloader.KSImageLoader;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.mvp.Presenter;
import com.kwad.sdk.utils.ai;
import com.kwad.sdk.utils.g;
import com.zallevel.bfsv.aligames.R;

import org.json.JSONObject;

public class SplashSoundPresenter extends Presenter
		implements com.kwad.sdk.core.i.c {
	/**
	 * Volatile because it is written by the click handler and by speakerStateListener, and read
	 * again inside a Runnable posted to the icon view.
	 */
	private volatile boolean soundOn = false;
	private boolean showStarted = false;
	private boolean reported = false;
	private boolean destroyed = false;
	protected com.kwad.sdk.splashscreen.c splashContext;
	private ImageView soundIcon;

	private g.a speakerStateListener = new g.a() {
		@Override
		public void a() {
			// The flag is cleared before posting, so the Runnable picks the mute icon URL unless
			// soundOn changed in between; the Runnable always deselects the icon.
			soundOn = false;

			if (soundIcon != null) {
				soundIcon.post(new Runnable() {
					@Override
					public void run() {
						if (splashContext.e != null) {
							splashContext.e.a(soundOn, false);
						}
						if (splashContext != null) {
							AdInfo info = com.kwad.sdk.core.response.b.c.g(splashContext.c);
							String sound = soundOn ? info.adSplashInfo.speakerIconUrl : info.adSplashInfo.speakerMuteIconUrl;
							if (!TextUtils.isEmpty(sound)) {
								KSImageLoader.loadImage(soundIcon, sound, splashContext.c);
							} else {
								soundIcon.setImageDrawable(l().getResources().getDrawable(R.drawable.ksad_splash_sound_selector));
							}

							soundIcon.setSelected(false);
						}
					}
				});
			}

		}

		@Override
		public void b() {

		}
	};

	private com.kwad.sdk.contentalliance.detail.video.d videoListener = new com.kwad.sdk.contentalliance.detail.video.d() {

		@Override
		public void a() {

		}

		@Override
		public void a(int what, int extra) {
			// Play errors are forwarded as onAdShowError with code 0 only until d() marks the
			// presenter destroyed; after that they are dropped.
			if (splashContext.a != null && !destroyed) {
				splashContext.a.onAdShowError(0, "onVideoPlayError");
			}
		}

		@Override
		public void a(long position, long duration) {

		}

		@Override
		public void b() {

		}

		@Override
		public void c() {
			if (splashContext.e != null) {
				splashContext.e.a(soundOn, false);
			}
		}

		@Override
		public void d() {
			// Only the first d() callback reports the show and calls onAdShowStart and
			// splashContext.e; showStarted is set even when splashContext.a is null, so the report
			// still happens once.
			if (!showStarted) {
				reportAdShow();
				if (splashContext.a != null) {
					splashContext.a.onAdShowStart();
					if (splashContext.e != null) {
						splashContext.e.a(true);
						splashContext.e.a(soundOn, true);
					}
				}
				showStarted = true;
			}

		}

		@Override
		public void e() {

		}

		@Override
		public void f() {
			if (splashContext.a != null) {
				splashContext.a.onAdShowEnd();
			}
		}

		@Override
		public void g() {

		}

		@Override
		public void h() {

		}
	};

	/**
	 * 上报开屏广告展现事件
	 */
	private void reportAdShow() {
		com.kwad.sdk.core.report.b.h(splashContext.c);
	}

	@Override
	protected void a() {
		super.a();
		// Every later member reads splashContext, so a() must run before any listener fires or c()
		// is called.
		splashContext = (com.kwad.sdk.splashscreen.c) k();

		DetailVideoView videoView = splashContext.d.findViewById(R.id_2.ksad_splash_video_player);
		videoView.setVisibility(View.VISIBLE);
		if (splashContext.e != null) {
			splashContext.e.a(videoListener);
		}
		splashContext.h.a(this);

		final AdInfo adInfo = com.kwad.sdk.core.response.b.c.g(splashContext.c);

		// Unknown mute values mean off. For example, mute 3 with ai.l returning 0 gives off, and
		// with 5 gives on, but the check below then forces off.
		switch (adInfo.adSplashInfo.mute) {
			case 1: // 静音
				soundOn = false;
				break;
			case 2: // 有声音
				soundOn = true;
				break;
			case 3: // 跟随系统
				soundOn = ai.l(splashContext.d.getContext()) > 0;
				break;
			default:
				soundOn = false;
				break;
		}
		if (com.kwad.sdk.utils.b.a().b()) {
			// 禁用声音
			soundOn = false;
		}
		// The starting state goes out with false as the second argument, while a click passes
		// true; speakerStateListener is added only when splashContext.e exists.
		if (splashContext.e != null) {
			splashContext.e.a(soundOn, false);

			splashContext.e.a(speakerStateListener);
		}

		soundIcon = splashContext.d.findViewById(R.id_2.ksad_splash_sound);
		soundIcon.setVisibility(View.VISIBLE);
		String sound = soundOn ? adInfo.adSplashInfo.speakerIconUrl : adInfo.adSplashInfo.speakerMuteIconUrl;
		if (!TextUtils.isEmpty(sound)) {
			KSImageLoader.loadImage(soundIcon, sound, splashContext.c);
		} else {
			soundIcon.setImageDrawable(l().getResources().getDrawable(R.drawable.ksad_splash_sound_selector));
		}
		// The selected state mirrors soundOn, so the fallback selector drawable can show the
		// matching look.
		soundIcon.setSelected(soundOn);
		soundIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				soundOn = !soundOn;
				String sound = soundOn ? adInfo.adSplashInfo.speakerIconUrl : adInfo.adSplashInfo.speakerMuteIconUrl;
				if (!TextUtils.isEmpty(sound)) {
					KSImageLoader.loadImage(soundIcon, sound, splashContext.c);
				} else {
					soundIcon.setImageDrawable(l().getResources().getDrawable(R.drawable.ksad_splash_sound_selector));
				}
				soundIcon.setSelected(soundOn);
				if (splashContext.e != null) {
					splashContext.e.a(soundOn, true);
				}
			}
		});
	}

	@Override
	public void a_() {
		// The reported flag limits this report, sent with a null JSON object, to once per
		// presenter instance.
		if (!reported) {
			reported = true;
			com.kwad.sdk.core.report.b.a(splashContext.c, (JSONObject) null);
		}
	}

	@Override
	protected void c() {
		super.c();
		// Removes exactly the two listeners and the splashContext.h registration that a() added.
		if (splashContext.e != null) {
			splashContext.e.b(videoListener);
			splashContext.e.b(speakerStateListener);
		}
		splashContext.h.b(this);
	}

	@Override
	protected void d() {
		super.d();
		destroyed = true;
	}

	@Override
	public void e() {
		if (splashContext.e != null) {
			splashContext.e.d();
		}
	}
}
