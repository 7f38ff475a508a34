// The console's taps (not the app's code): views that are not buttons (tap), and the elements of
// a web page that call the app through DSBridge (web).
package org.cocos2dx.lib;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import wendu.dsbridge.DWebView;

final class ConsoleTaps {
    private ConsoleTaps() {
    }

    /**
     * Clicks the first visible clickable view showing the text, or with that id name; with #N after
     * it, the N-th such view (as the buy buttons of a list's rows, which share one id).
     */
    static void tap(View root, String which) {
        List<View> views = new ArrayList<>();
        collect(root, views);
        int nth = 1;
        Matcher numbered = Pattern.compile("(.+)#(\\d+)").matcher(which);
        if (numbered.matches()) {
            which = numbered.group(1);
            nth = Integer.parseInt(numbered.group(2));
        }
        for (View view : views) {
            boolean named = view.getId() != View.NO_ID && which.equals(entryName(view));
            boolean shows = view instanceof TextView && ((TextView) view).getText().toString().equals(which);
            if (view.isClickable() && (named || shows) && --nth == 0) {
                view.performClick();
                return;
            }
        }
        System.out.println("[error] nothing to tap: " + which);
    }

    private static String entryName(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static final Pattern ELEMENT = Pattern.compile(
            "<(\\w+)[^>]*?\\sonclick\\s*=\\s*(['\"])(.*?)\\2[^>]*>(.*?)</\\1>", Pattern.DOTALL);
    private static final Pattern CALL = Pattern.compile(
            "dsBridge\\.call\\(\\s*['\"]([\\w.]+)['\"]\\s*(?:,\\s*(.*?))?\\)\\s*;?\\s*", Pattern.DOTALL);

    /** Runs the dsBridge.call of the page element showing the text, and prints what it returns. */
    static void web(View root, String text) throws Exception {
        List<View> views = new ArrayList<>();
        collect(root, views);
        DWebView webView = null;
        for (View view : views) {
            if (view instanceof DWebView) {
                webView = (DWebView) view;
            }
        }
        String page = webView != null ? webView.awaitPage(5000) : null;
        if (page == null) {
            System.out.println("[error] no web page");
            return;
        }
        Matcher element = ELEMENT.matcher(page);
        while (element.find()) {
            if (element.group(4).replaceAll("<[^>]*>", "").trim().equals(text)) {
                Matcher call = CALL.matcher(element.group(3).replace("&quot;", "\""));
                if (!call.matches()) {
                    break;
                }
                System.out.println("[web] dsBridge.call(" + call.group(1) + (call.group(2) != null ? ", " + call.group(2) : "") + ")");
                Object result = webView.callFromPage(call.group(1), call.group(2));
                System.out.println("[web] returned " + result);
                return;
            }
        }
        System.out.println("[error] no page element calls the app: " + text);
    }

    private static void collect(View view, List<View> out) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
