/*
 * Stand-in for the ad SDK's image loader. It fetches nothing: it marks the view with the URL it
 * was asked to show and prints it.
 */
package com.kwad.sdk.core.imageloader;

import android.widget.ImageView;

import com.kwad.sdk.core.response.model.AdTemplate;

public class KSImageLoader {
    public static void loadImage(ImageView view, String url, AdTemplate template) {
        view.setTag(url);
        System.out.println("[kwad] image " + url);
    }
}
