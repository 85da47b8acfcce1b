/*
 * Routes calls from page JavaScript to Java objects by reflection. Both constructors register a
 * single BridgeInterface under "_dsbridge". addJavascriptObject fills
 * javaScriptNamespaceInterfaces, and BridgeInterface.call reads that map to find its target. A
 * synchronous call returns the JSON result string directly. An async call returns an empty success
 * result at once, and each later CompletionHandler answer is posted to the main looper, where
 * evaluateJavascript runs the page callback. Failures in the reflective lookup or invocation are
 * turned into a code -1 result instead of being thrown.
 */
package formbox.app.skd.gbox.dsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * WebView whose page calls the objects added with addJavascriptObject through the one interface
 * "_dsbridge": _dsbridge.call("namespace.method", '{"data": arg}') answers at once, and with
 * "_dscbstub": "callbackName" in the arguments the method answers through a CompletionHandler,
 * which runs callbackName({"code":0,"data":value,"complete":...}) in the page.
 */
public class DWebView extends WebView {

    /**
     * Keyed by namespace, with "" for objects added without one; adding a second object under the
     * same namespace replaces the first because put overwrites.
     */
    Map<String, Object> javaScriptNamespaceInterfaces = new HashMap<>();

    public DWebView(Context context) {
        super(context);
        addJavascriptInterface(new BridgeInterface(), "_dsbridge");
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addJavascriptInterface(new BridgeInterface(), "_dsbridge");
    }

    /**
     * The object's @JavascriptInterface methods become callable as "namespace.method", or as
     * "method" when namespace is null.
     */
    public void addJavascriptObject(Object object, String namespace) {
        javaScriptNamespaceInterfaces.put(namespace == null ? "" : namespace, object);
    }

    /**
     * Builds {"code":code,"data":data}. JSONObject.NULL stands in for a null data value because
     * put with null removes the key; this keeps "data" present as JSON null.
     */
    static String result(int code, Object data) throws JSONException {
        return new JSONObject().put("code", code).put("data", data == null ? JSONObject.NULL : data).toString();
    }

    public class BridgeInterface {

        @JavascriptInterface
        public String call(String methodName, String argStr) throws JSONException {
            // Splits on the last dot: "a.b.m" looks up namespace "a.b" and method "m". A plain "m"
            // gives dot = -1, which selects namespace "", and substring(0) keeps the whole name.
            int dot = methodName.lastIndexOf('.');
            Object target = javaScriptNamespaceInterfaces.get(dot < 0 ? "" : methodName.substring(0, dot));
            methodName = methodName.substring(dot + 1);
            // Parsed outside the try, so a malformed argStr throws JSONException out of call
            // instead of producing a code -1 result.
            JSONObject args = new JSONObject(argStr);
            Object data = args.isNull("data") ? null : args.get("data");
            // A null fallback means that without "_dscbstub" the call takes the synchronous path.
            final String callback = args.optString("_dscbstub", null);
            try {
                if (callback == null) {
                    // getMethod finds only public methods with exactly one Object parameter; the
                    // method's return value becomes "data".
                    Method method = target.getClass().getMethod(methodName, Object.class);
                    return result(0, method.invoke(target, data));
                }
                // An async method must be public and take (Object, CompletionHandler); it may
                // answer later, from any thread.
                Method method = target.getClass().getMethod(methodName, Object.class, CompletionHandler.class);
                method.invoke(target, data, new CompletionHandler<Object>() {
                    @Override
                    public void complete(Object retValue) {
                        answer(retValue, true);
                    }

                    @Override
                    public void setProgressData(Object value) {
                        answer(value, false);
                    }

                    void answer(final Object value, final boolean complete) {
                        // evaluateJavascript has to run on the main thread, so every answer is
                        // posted to the main looper whatever thread called the handler.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Example: setProgressData(50) runs
                                    // callbackName({"code":0,"data":50,"complete":false});
                                    // complete("ok") sends "ok" with "complete":true.
                                    JSONObject ret = new JSONObject(result(0, value)).put("complete", complete);
                                    evaluateJavascript(callback + "(" + ret + ")", null);
                                } catch (JSONException e) {
                                    Log.wtf("SKDINFO", "dsbridge answer failed " + e.getMessage());
                                }
                            }
                        });
                    }
                });
                // Returned at once for async calls; the page gets the real value only through the
                // callback.
                return result(0, null);
            } catch (Exception e) {
                Log.wtf("SKDINFO", "dsbridge call " + methodName + " failed " + e);
                // An unknown namespace (a NullPointerException on the null target), a missing
                // method (NoSuchMethodException) or an exception inside the method
                // (InvocationTargetException) ends here as {"code":-1,"data":null,"message":...}.
                return new JSONObject(result(-1, null)).put("message", "" + e).toString();
            }
        }
    }
}
