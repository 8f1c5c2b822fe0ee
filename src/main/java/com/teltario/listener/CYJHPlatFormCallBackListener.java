package com.teltario.listener;

import android.os.Bundle;

/**
 * The game's listener for the SDK's account, pay and exit results. A status code of 0 means
 * success.
 */
public interface CYJHPlatFormCallBackListener {
	void InitCallback(int statusCode, Bundle resultBundle);

	void LoginCallback(int statusCode, Bundle resultBundle);

	void ChangeAccountCallback(int statusCode, Bundle resultBundle);

	void payCallback(int statusCode, Bundle resultBundle);

	void ExitCallback(int statusCode, Bundle resultBundle);

	void LoginOutCallback(int statusCode, Bundle resultBundle);
}
