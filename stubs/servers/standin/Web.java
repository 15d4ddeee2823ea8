package standin;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/**
 * Stand-in for the system's web engine, which is not rebuilt: Robolectric's WebView loads nothing.
 * {@link Host} calls {@link #run} for the screen on top: each page load the app asked a WebView
 * for is fetched (over HTTP through the hosts file, or from the app's assets for
 * file:///android_asset/), its text kept ({@link #page}), and the app's WebViewClient and
 * WebChromeClient are called as an engine calls them: onPageStarted, onReceivedTitle and
 * onPageFinished, or onReceivedError when the host can't be reached. No script runs; {@link #tap}
 * plays a tap on a link of the page: its onclick call of a JS bridge method (localJS.name('a',
 * true)) is made on the object the app added under that name, on a thread of its own as the
 * engine's bridge does; an href goes to shouldOverrideUrlLoading and is loaded when the app
 * leaves it to the WebView.
 */
public final class Web {
    private static final String ASSET = "file:///android_asset/";
    private static final Map<WebView, String> played = new WeakHashMap<>();
    private static final Map<WebView, String> pages = new WeakHashMap<>();

    /** Plays the page loads that the WebViews under the view were asked for. */
    static void run(View v) {
        if (v instanceof WebView) {
            load((WebView) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) run(((ViewGroup) v).getChildAt(i));
        }
    }

    /** The page the WebView shows (its HTML), or null before one has loaded. */
    public static String page(WebView view) {
        return pages.get(view);
    }

    private static void load(WebView view) {
        ShadowWebView shadow = shadowOf(view);
        String url = shadow.getLastLoadedUrl();
        // each loadUrl call hands over a string of its own; a script URL is no page
        if (url == null || url == played.get(view) || url.startsWith("javascript:")) return;
        played.put(view, url);
        WebViewClient client = shadow.getWebViewClient();
        WebChromeClient chrome = shadow.getWebChromeClient();
        if (client != null) client.onPageStarted(view, url, null);
        String html;
        try {
            html = fetch(url);
        } catch (IOException e) {
            if (client != null) client.onReceivedError(view, WebViewClient.ERROR_CONNECT, String.valueOf(e), url);
            return;
        }
        pages.put(view, html);
        shadow.pushEntryToHistory(url);
        if (chrome != null) {
            chrome.onProgressChanged(view, 100);
            Matcher title = Pattern.compile("<title>(.*?)</title>", Pattern.DOTALL).matcher(html);
            if (title.find()) chrome.onReceivedTitle(view, title.group(1));
        }
        if (client != null) client.onPageFinished(view, url);
    }

    private static String fetch(String url) throws IOException {
        InputStream in;
        if (url.startsWith(ASSET)) {
            in = RuntimeEnvironment.getApplication().getAssets().open(url.substring(ASSET.length()));
        } else {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
            if (in == null) return "";
        }
        try (Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return s.hasNext() ? s.next() : "";
        }
    }

    /** Taps the link or button of the page shown whose text is the given one. */
    public static void tap(WebView view, String text) throws Exception {
        String page = pages.get(view);
        Matcher link = Pattern.compile("<(a|button)\\b([^>]*)>\\s*" + Pattern.quote(text) + "\\s*</\\1>").matcher(page == null ? "" : page);
        if (!link.find()) throw new AssertionError("no link \"" + text + "\" on " + view.getUrl());
        Matcher call = Pattern.compile("onclick=\"(\\w+)\\.(\\w+)\\((.*?)\\)").matcher(link.group(2));
        Matcher href = Pattern.compile("href=\"([^\"#][^\"]*)\"").matcher(link.group(2));
        if (call.find()) {
            bridge(shadowOf(view).getJavascriptInterface(call.group(1)), call.group(2), call.group(3));
        } else if (href.find()) {
            String url = new URL(new URL(view.getUrl()), href.group(1)).toString();
            WebViewClient client = shadowOf(view).getWebViewClient();
            if (client == null || !client.shouldOverrideUrlLoading(view, url)) view.loadUrl(url);
        }
    }

    /** Calls a bridge method with the call's literal arguments ('text', true/false, numbers). */
    private static void bridge(Object bridge, String name, String args) throws Exception {
        List<String> values = new ArrayList<>();
        Matcher a = Pattern.compile("'([^']*)'|([\\w.-]+)").matcher(args);
        while (a.find()) values.add(a.group(1) != null ? a.group(1) : a.group(2));
        if (bridge == null) throw new AssertionError("no JS bridge for " + name);
        for (Method m : bridge.getClass().getMethods()) {
            if (!m.getName().equals(name) || !m.isAnnotationPresent(JavascriptInterface.class) || m.getParameterCount() != values.size()) continue;
            Object[] params = new Object[values.size()];
            for (int i = 0; i < params.length; i++) {
                Class<?> type = m.getParameterTypes()[i];
                params[i] = type == boolean.class ? (Object) Boolean.parseBoolean(values.get(i))
                        : type == int.class ? (Object) Integer.parseInt(values.get(i)) : values.get(i);
            }
            Throwable[] failed = new Throwable[1];
            Thread t = new Thread(() -> {
                try {
                    m.invoke(bridge, params);
                } catch (Exception e) {
                    failed[0] = e;
                }
            }, "JavaBridge");
            t.start();
            t.join();
            if (failed[0] != null) throw new AssertionError(name, failed[0]);
            return;
        }
        throw new AssertionError("no JS bridge method " + name + " with " + values.size() + " arguments");
    }
}
