// Stand-in for the Pix image picker: asks the system's image chooser and answers the chosen URIs.
package com.fxn.pix;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

public class Pix extends Activity {
    public static final String IMAGE_RESULTS = "image_results";
    private static final String EXTRA_COUNT = "count";
    private static final int PICK_REQUEST = 1;
    private int count;

    public static void start(Activity context, Options options) {
        Intent intent = new Intent(context, Pix.class);
        intent.putExtra(EXTRA_COUNT, options.getCount());
        context.startActivityForResult(intent, options.getRequestCode());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        count = getIntent().getIntExtra(EXTRA_COUNT, 1);
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, count > 1);
        startActivityForResult(pick, PICK_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ArrayList<String> images = new ArrayList<>();
        if (resultCode == RESULT_OK && data != null) {
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount() && images.size() < count; i++) {
                    images.add(clip.getItemAt(i).getUri().toString());
                }
            } else if (data.getData() != null) {
                images.add(data.getData().toString());
            }
        }
        if (images.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            Intent result = new Intent();
            result.putStringArrayListExtra(IMAGE_RESULTS, images);
            setResult(RESULT_OK, result);
        }
        finish();
    }
}
