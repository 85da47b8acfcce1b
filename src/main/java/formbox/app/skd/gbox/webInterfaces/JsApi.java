/*
 * Exposes methods to a web page's JavaScript through the bridge: some return a value at once,
 * others answer later through a CompletionHandler. Besides echo tests, it shows toasts with the
 * stored Context, streams countdown progress, and asks the current FormViewer to pick images,
 * sending back the first path.
 */
package formbox.app.skd.gbox.webInterfaces;

import android.content.Context;
import android.os.CountDownTimer;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.fxn.interfaces.OnImageSelectedListner;

import formbox.app.skd.gbox.dsbridge.CompletionHandler;
import formbox.app.skd.gbox.ui.FormViewer;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class JsApi {

    Context mContext;
    public JsApi(Context ctx){
        mContext = ctx;
    }

    @JavascriptInterface
    public String testSyn(Object msg)  {
        return msg + "［syn call］";
    }

    @JavascriptInterface
    public void testAsyn(Object msg, CompletionHandler<String> handler) {
        handler.complete(msg + " [ asyn call]");
    }

    @JavascriptInterface
    public void testNoArgAsyn(Object msg, CompletionHandler<String> handler) {
        handler.complete("testNoArgAsyn   called [ asyn call]");
    }

    @JavascriptInterface
    public String testNoArgSyn(Object msg) throws JSONException {
        return "testNoArgSyn called [ syn call]";
    }


    public String testNever(Object msg)  throws JSONException{

        return  ((JSONObject)msg).getString("msg") + "[ never call]";
    }

    @JavascriptInterface
    public void callProgress(Object args, final CompletionHandler<Integer> handler)  {

        // Runs for 11 seconds with a tick each second; each tick sends the current count as
        // progress, starting at 10 and dropping by one, and the finish completes the call with 0.
        CountDownTimer mTimer = new CountDownTimer(11000,1000){
            int count=10;
            @Override
            public void onTick(long millisUntilFinished) {
                handler.setProgressData(count--);
            }

            @Override
            public void onFinish() {
                handler.complete(0);
            }
        };
        mTimer.start();
    }

    @JavascriptInterface
    public void showToast(Object mMsg){
        Toast.makeText(mContext,""+mMsg,Toast.LENGTH_SHORT).show();
    }

    @JavascriptInterface
    public void showToast2(Object mMsg){
        // Ignores its argument and always shows the same fixed text.
        Toast.makeText(mContext,"9909",Toast.LENGTH_SHORT).show();
    }

    @JavascriptInterface
    public void pickImage(Object msg, final CompletionHandler<String> handler){
        // Relies on the static FormViewer.mFormViewer holding a live viewer; the handler is
        // completed only when at least one image comes back, with the first path, so an empty
        // selection leaves the JavaScript call unanswered.
        FormViewer.mFormViewer.pickImages(new OnImageSelectedListner() {
            @Override
            public void selectedImages(ArrayList<String> images) {
                Toast.makeText(mContext,"images"+images.toString(),Toast.LENGTH_SHORT).show();
                if(images.size() >0)
                    handler.complete(""+images.get(0).toString());

            }
        });
    }
}
