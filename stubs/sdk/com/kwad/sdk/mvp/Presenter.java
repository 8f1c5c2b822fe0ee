/*
 * Stand-in for the ad SDK's presenter base (the SDK hosts the splash presenter): the host binds a
 * presenter to its page's context, which calls a(); unbind calls c() and destroy calls d().
 */
package com.kwad.sdk.mvp;

import android.content.Context;

public class Presenter {
    private Context context;
    private Object callerContext;

    public final void bind(Context context, Object callerContext) {
        this.context = context;
        this.callerContext = callerContext;
        a();
    }

    public final void unbind() {
        c();
    }

    public final void destroy() {
        d();
    }

    protected void a() {
    }

    protected void c() {
    }

    protected void d() {
    }

    public Object k() {
        return callerContext;
    }

    public Context l() {
        return context;
    }
}
