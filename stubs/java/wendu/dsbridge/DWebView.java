/*
 * Stand-in for the DSBridge JS-bridge WebView (wendu.dsbridge.DWebView, github.com/wendux/DSBridge-Android),
 * which the Maven registry does not serve. Only the members the app calls. It is a plain WebView
 * that keeps the registered JavaScript objects by namespace; the dsbridge JavaScript side is not
 * injected, so pages cannot reach the objects through it.
 */
package wendu.dsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import java.util.LinkedHashMap;
import java.util.Map;

public class DWebView extends WebView {
    private final Map<String, Object> javascriptObjects = new LinkedHashMap<>();

    public DWebView(Context context) {
        super(context);
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Registers object under namespace; null means the default namespace "". */
    public void addJavascriptObject(Object object, String namespace) {
        javascriptObjects.put(namespace == null ? "" : namespace, object);
    }

    public void removeJavascriptObject(String namespace) {
        javascriptObjects.remove(namespace == null ? "" : namespace);
    }

    /** The object registered under namespace, or null. */
    public Object getJavascriptObject(String namespace) {
        return javascriptObjects.get(namespace == null ? "" : namespace);
    }

    /** Calls a handler the page registered; without the dsbridge JavaScript side nothing answers. */
    public void callHandler(String method, Object[] args) {
    }
}
