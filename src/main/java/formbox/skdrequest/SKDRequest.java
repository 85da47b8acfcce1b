package formbox.skdrequest;

import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * blocking http calls; run them off the main thread.
 */
public class SKDRequest {
    private static final OkHttpClient client = new OkHttpClient();

    /**
     * GETs url and writes the answer's body to destinationPath, reporting progress and then
     * calling downloadComplete. The caller decides by the code whether the file is usable.
     */
    public static SKDResponse downloadFile(String url, String destinationPath, SKDRequestProgressListner listener) throws IOException {
        SKDResponse skdResponse = new SKDResponse();
        Request request = new Request.Builder().url(url).build();
        try (Response response = client.newCall(request).execute()) {
            skdResponse.code = response.code();
            Log.wtf("SKDINFO", "download " + url + " code " + response.code());
            ResponseBody body = response.body();
            long total = body.contentLength();
            long current = 0;
            byte[] buffer = new byte[8192];
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(destinationPath)) {
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    current += read;
                    long percent = total > 0 ? (100 * current) / total : 0;
                    listener.downloadProgress(url, "" + percent, current, total);
                }
            }
            skdResponse.destinationFilePath = destinationPath;
            listener.downloadComplete(url, destinationPath);
        }
        return skdResponse;
    }

    /**
     * POSTs the form fields of builder to url and returns the code and answer text.
     */
    public static SKDResponse PostFormData(String url, FormBody.Builder builder) throws IOException {
        SKDResponse skdResponse = new SKDResponse();
        Request request = new Request.Builder().url(url).post(builder.build()).build();
        try (Response response = client.newCall(request).execute()) {
            skdResponse.code = response.code();
            skdResponse.body = response.body().string();
            Log.wtf("SKDINFO", "post " + url + " code " + response.code());
        }
        return skdResponse;
    }
}
