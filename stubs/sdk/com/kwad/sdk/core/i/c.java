/*
 * Stand-in for the ad SDK's page visibility callback: a_() when the page shows, e() when it hides.
 */
package com.kwad.sdk.core.i;

public interface c {
    void a_();

    void e();
}
