/*
 * Callbacks for one video ad's life: loading, showing, bar clicks, skipping, completion or error,
 * closing, and the reward's verification and arrival. Each one passes the ad's id and a Bundle of
 * results.
 */
package com.teltario.model;

import android.os.Bundle;

/**
 * The game's listener for one video ad; postId is the ad's id.
 */
public interface CYJHOnAdNativeListener {
	void onAdShow(String postId, Bundle resultBundle);

	void onAdVideoBarClick(String postId, Bundle resultBundle);

	void onAdClose(String postId, Bundle resultBundle);

	void onVideoComplete(String postId, Bundle resultBundle);

	void onVideoError(String postId, Bundle resultBundle);

	void onRewardVerify(String postId, Bundle resultBundle);

	void onRewardArrived(String postId, Bundle resultBundle);

	void onSkippedVideo(String postId, Bundle resultBundle);

	void onAdWillLoad(String postId, Bundle resultBundle);
}
