// Stand-in for the IAB Open Measurement SDK (partner build "vmax"), which is not served: it keeps
// the session state the SDK code drives and measures nothing.
package com.iab.omid.library.vmax;

public final class ScriptInjector {

    private ScriptInjector() {
    }

    /**
     * Puts the script at the start of the head (or html, or the document) of the ad markup. Without
     * a script (the app ships no OM service script) the markup stays as it is.
     */
    public static String injectScriptContentIntoHtml(String scriptContent, String html) {
        if (scriptContent == null || scriptContent.isEmpty()) {
            return html;
        }
        String script = "<script type=\"text/javascript\">" + scriptContent + "</script>";
        String lower = html.toLowerCase();
        for (String tag : new String[] {"<head", "<html"}) {
            int start = lower.indexOf(tag);
            if (start >= 0) {
                int end = html.indexOf('>', start);
                if (end >= 0) {
                    return html.substring(0, end + 1) + script + html.substring(end + 1);
                }
            }
        }
        return script + html;
    }
}
