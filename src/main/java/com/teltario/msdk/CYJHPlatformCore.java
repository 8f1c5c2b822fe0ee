/*
 * Concrete core that keeps one lazily created instance behind getInstance and supplies a new UC as
 * the platform that the base class forwards to.
 */
package com.teltario.msdk;

import android.content.Context;

import com.teltario.api.sdk.UC;
import com.teltario.listener.CYJHPlatFormCallBackListener;
import com.teltario.listener.CYJHSdkInterface;
import com.teltario.model.CYJHConfigBean;

/**
 * 渠道实现
 */
public class CYJHPlatformCore extends CYJHBaseCore {
	private CYJHPlatformCore() {
	}

	public static CYJHPlatformCore getInstance() {
		if (instance == null) {
			synchronized (lock) {
				// The second check stops two threads that both passed the first one from creating
				// two instances.
				if (instance == null) {
					instance = new CYJHPlatformCore();
				}
			}
		}
		return instance;
	}

	@Override
	public CYJHSdkInterface getPlatform(Context context, CYJHConfigBean beginBean, CYJHPlatFormCallBackListener listener) {
		return new UC(context, beginBean, listener);
	}
}
