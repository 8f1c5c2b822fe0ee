/*
 * Stand-in for the ad SDK's video play state listener: c() prepared, d() playing, f() completed,
 * a(what, extra) error; the others are progress and buffering states.
 */
package com.kwad.sdk.contentalliance.detail.video;

public interface d {
    void a();

    void a(int what, int extra);

    void a(long position, long duration);

    void b();

    void c();

    void d();

    void e();

    void f();

    void g();

    void h();
}
