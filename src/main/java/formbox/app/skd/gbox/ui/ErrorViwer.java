/*
 * Shows an HTML string from the intent in a WebView with JavaScript on, and warns by toast that
 * the form cannot be submitted here. It then injects a script that, once a second, finds the first
 * element with the form's navigation-and-progress class and removes it. The script is sent twice:
 * right after loading starts, and again when the page reports it has finished. The repeated timer
 * removes that block again if the page rebuilds it.
 */
package formbox.app.skd.gbox.ui;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import formbox.app.skd.gbox.R;

public class ErrorViwer extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error_viwer);
        getSupportActionBar().setTitle("SYNC ERROR");
        // The extra named FORM_FILE_PATH holds the page's HTML itself, not a path. A missing extra
        // gives an empty page, but a missing extras bundle throws.
        String html = getIntent().getExtras().getString("FORM_FILE_PATH","");
        Toast.makeText(this,"Cannot submit form in this mode",Toast.LENGTH_LONG).show();
        WebView wb = findViewById(R.id.errorweb);
        // This switch is static and applies to every WebView in the process, not only this one.
        WebView.setWebContentsDebuggingEnabled(true);
        wb.getSettings().setJavaScriptEnabled(true);
        // A null base URL means relative links in the HTML have no base to resolve against.
        wb.loadDataWithBaseURL(null, html,"text/html; charset=utf-8","UTF-8", null);
        // If no element matches in a given tick, snapshotItem(0) is null and that tick throws, but
        // the interval keeps firing.
        wb.loadUrl("javascript:(function() {" +
                "  setInterval(function(){\n" +
                " function getAllElementByXpath(path) {\n" +
                "  return document.evaluate(path, document, null, XPathResult.ORDERED_NODE_SNAPSHOT_TYPE, null);\n" +
                "}\n" +
                "var con = getAllElementByXpath(\"//*[@class='freebirdFormviewerViewNavigationButtonsAndProgress']\");\n" +
                "var d = con.snapshotItem(0);\n" +
                "d.remove();\n" +
                "con = getAllElementByXpath(\"//a[@href='/store_shopO9/share']\");\n" +
                "        }, 1000);})()");
        // The script can only reach the page once it has loaded.
        wb.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                wb.evaluateJavascript("javascript:(function() {" +
                        "  setInterval(function(){\n" +
                        " function getAllElementByXpath(path) {\n" +
                        "  return document.evaluate(path, document, null, XPathResult.ORDERED_NODE_SNAPSHOT_TYPE, null);\n" +
                        "}\n" +
                        "var con = getAllElementByXpath(\"//*[@class='freebirdFormviewerViewNavigationButtonsAndProgress']\");\n" +
                        "var d = con.snapshotItem(0);\n" +
                        "d.remove();\n" +
                        "con = getAllElementByXpath(\"//a[@href='/store_shopO9/share']\");\n" +
                        "        }, 1000);})()",s -> {
                });
            }
        });
    }

}
