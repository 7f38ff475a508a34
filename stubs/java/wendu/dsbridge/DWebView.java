/*
 * Stand-in for the DSBridge JS-bridge WebView (wendu.dsbridge.DWebView, github.com/wendux/DSBridge-Android),
 * which the Maven registry does not serve. Only the members the app calls. It is a plain WebView
 * that keeps the registered JavaScript objects by namespace. There is no JavaScript engine: an
 * http(s) page is fetched as it is loaded and kept as text, and a page's dsBridge.call(name, arg)
 * reaches the objects through callFromPage, as DSBridge's JavaScript side would deliver it.
 * It tells its WebViewClient of each load on the main thread as a WebView does: onPageStarted,
 * then, if the load fails, an answer of HTTP 400 or more through onReceivedHttpError or a page
 * that cannot be reached (no network on the device, no server) through onReceivedError, and
 * onPageFinished.
 */
package wendu.dsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONTokener;

public class DWebView extends WebView {
    private final Map<String, Object> javascriptObjects = new LinkedHashMap<>();
    private volatile String page;
    private Thread loading;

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

    /** Calls a handler the page registered; without a JavaScript engine nothing answers. */
    public void callHandler(String method, Object[] args) {
    }

    @Override
    public void loadUrl(String url) {
        super.loadUrl(url);
        page = null;
        if (url == null || url.isEmpty()) {
            return;
        }
        post(() -> client().onPageStarted(this, url, null));
        if (!(url.startsWith("https://") || url.startsWith("http://"))) {
            post(() -> client().onPageFinished(this, url));
            return;
        }
        android.net.ConnectivityManager network = getContext().getSystemService(android.net.ConnectivityManager.class);
        boolean online = network.getActiveNetworkInfo() != null && network.getActiveNetworkInfo().isConnected();
        loading = new Thread(() -> {
            try {
                if (!online) {
                    throw new java.net.UnknownHostException("net::ERR_INTERNET_DISCONNECTED");
                }
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                int status = connection.getResponseCode();
                try (InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream()) {
                    page = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
                if (status >= 400) {
                    String type = String.valueOf(connection.getContentType()).split(";")[0].trim();
                    WebResourceResponse answer = new WebResourceResponse(type, "utf-8", status,
                            connection.getResponseMessage(), new LinkedHashMap<>(), new java.io.ByteArrayInputStream(page.getBytes(StandardCharsets.UTF_8)));
                    post(() -> client().onReceivedHttpError(this, request(url), answer));
                }
            } catch (Exception e) {
                page = "";
                int code = e instanceof java.net.UnknownHostException ? WebViewClient.ERROR_HOST_LOOKUP
                        : e instanceof java.net.ConnectException ? WebViewClient.ERROR_CONNECT : WebViewClient.ERROR_UNKNOWN;
                post(() -> client().onReceivedError(this, request(url), new WebResourceError() {
                    @Override public int getErrorCode() { return code; }
                    @Override public CharSequence getDescription() { return String.valueOf(e.getMessage()); }
                }));
            }
            post(() -> client().onPageFinished(this, url));
        }, "DWebView load");
        loading.start();
    }

    /** The client told of the loads; without one set, a WebView's own, which does nothing. */
    private WebViewClient client() {
        return getWebViewClient() != null ? getWebViewClient() : new WebViewClient();
    }

    /** The main-frame GET request of a page load, as the WebView hands it to its client. */
    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            @Override public android.net.Uri getUrl() { return android.net.Uri.parse(url); }
            @Override public boolean isForMainFrame() { return true; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return false; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return new LinkedHashMap<>(); }
        };
    }

    /** The text of the last http(s) page loaded, waiting for it up to timeoutMs; null if none. */
    public String awaitPage(long timeoutMs) throws InterruptedException {
        Thread thread = loading;
        if (thread != null) {
            thread.join(timeoutMs);
        }
        return page;
    }

    /**
     * What the page's dsBridge.call(name, arg) does: calls the @JavascriptInterface method
     * ("namespace.method", or a method of the default namespace) with the argument as DSBridge
     * passes it (a JSON object as JSONObject, a string as String), and returns its result.
     */
    public Object callFromPage(String name, String argJson) throws Exception {
        int dot = name.lastIndexOf('.');
        Object target = javascriptObjects.get(dot < 0 ? "" : name.substring(0, dot));
        String methodName = dot < 0 ? name : name.substring(dot + 1);
        Object arg = argJson == null || argJson.trim().isEmpty() ? null : new JSONTokener(argJson).nextValue();
        if (target != null) {
            for (Method method : target.getClass().getMethods()) {
                if (method.getName().equals(methodName) && method.isAnnotationPresent(JavascriptInterface.class)
                        && method.getParameterCount() == 1) {
                    return method.invoke(target, arg);
                }
            }
        }
        throw new NoSuchMethodException("no JavaScript interface " + name);
    }
}
