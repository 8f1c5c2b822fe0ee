package com.teltario.listener;

import android.os.Bundle;

/**
 * One result of an SDK dialog or permission request; pMsgType says which.
 */
public interface CYJHSdkCallBackResultListener {
	void onCallback(int pMsgType, Bundle resultData);
}
