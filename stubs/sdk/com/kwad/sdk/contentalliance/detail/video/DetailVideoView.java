/*
 * Stand-in for the ad SDK's video surface view. It draws nothing.
 */
package com.kwad.sdk.contentalliance.detail.video;

import android.content.Context;
import android.widget.FrameLayout;

public class DetailVideoView extends FrameLayout {
    public DetailVideoView(Context context) {
        super(context);
    }
}
