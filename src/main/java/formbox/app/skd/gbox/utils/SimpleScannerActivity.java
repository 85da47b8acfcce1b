/*
 * Shows a full-screen ZXingScannerView, runs the camera only while the activity is resumed, and
 * ends with the first decoded result.
 */
package formbox.app.skd.gbox.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.zxing.Result;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

/**
 * Scans a QR code with the camera and answers result code 100 with its text under "MESSAGE".
 */
public class SimpleScannerActivity extends Activity implements ZXingScannerView.ResultHandler {
    ZXingScannerView mScannerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mScannerView = new ZXingScannerView(this);
        setContentView(mScannerView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The handler is set again on each resume before the camera starts, so a scan after
        // returning to the activity still reaches handleResult.
        mScannerView.setResultHandler(this);
        mScannerView.startCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stopping on pause releases the camera; onResume starts it again.
        mScannerView.stopCamera();
    }

    @Override
    public void handleResult(Result rawResult) {
        Intent intent = new Intent();
        intent.putExtra("MESSAGE", rawResult.getText());
        // Answers with 100 instead of RESULT_OK, so the caller has to test for 100.
        setResult(100, intent);
        finish();
    }
}
