/*
 * Stand-in for the ad SDK's report statics. No ad server is behind them: each report is printed
 * and kept in reports.
 */
package com.kwad.sdk.core.report;

import com.kwad.sdk.core.response.model.AdTemplate;

import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class b {
    public static final List<String> reports = new CopyOnWriteArrayList<>();

    /** The splash ad's show. */
    public static void h(AdTemplate template) {
        report("show");
    }

    /** The splash page became visible. */
    public static void a(AdTemplate template, JSONObject extra) {
        report("visible" + (extra == null ? "" : " " + extra));
    }

    private static void report(String what) {
        reports.add(what);
        System.out.println("[kwad] report " + what);
    }
}
