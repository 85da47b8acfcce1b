/*
 * Downloads files over HTTP with OkHttp on a worker thread while a horizontal ProgressDialog shows
 * percent progress. The older constructor pairs with startDownload, which fetches fileUrl straight
 * into downloadDir/fileName. The other constructor pairs with startDownloadMulti, which posts each
 * model's url to Global.CONVERT_URL, saves each response body and reports the result through
 * IDownloadUtilCallbacks. Both flows add a network interceptor that swaps each response body for a
 * ProgressResponseBody. Every read of that body then reports the bytes so far to a
 * ProgressListener, which turns them into a 0 to 100 value on the shared dialog.
 */
package formbox.app.skd.gbox.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import formbox.app.skd.gbox.Global;
import formbox.app.skd.gbox.interfaces.IDownloadUtilCallbacks;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

import org.apache.commons.io.FileUtils;
import org.json.JSONObject;

public final class DownloadUtils {
    /**
     * Cast to Activity in startDownloadMulti so dialog messages can be posted to the UI thread, so
     * that flow needs an Activity here.
     */
    Context mContext;

    /**
     * Read from Global once when the instance is built; both start methods create the folder with
     * mkdirs if it is missing.
     */
    File downloadDir = Global.downloadDir;

    /**
     * Changed in place by startDownloadMulti, which sets isDownloaded and filePath per entry, and
     * then passed back whole to the callback on success or failure.
     */
    ArrayList<MultiFileDownload_Model> mMultiFileDownload_models;

    //use this as call back interface
    IDownloadUtilCallbacks iDownloadUtilCallbacks;
    /**
     * Shared by both flows: the start method shows it on the calling thread, the listener updates
     * it, and the worker thread dismisses it.
     */
    ProgressDialog progress;
    String fileUrl;
    String fileName;
    String TASK_NAME = "";
    File tmpFile;
    /**
     * Scale of the progress bar: percent = totalProgressTime * bytesRead / contentLength.
     */
    final int totalProgressTime = 100;

    @Deprecated
    public DownloadUtils(Context config, String fileUrl, String fileName) {
        this.fileUrl = fileUrl;
        this.fileName = fileName;
        mContext = config;

        progress = new ProgressDialog(mContext);
        progress.setMessage("Downloading.. ");
        progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progress.setIndeterminate(false);
        progress.setCancelable(false);
        Log.wtf("SKDINFO", "DownloadUtils" + fileName);

    }

    /**
     * Sets the model list and callback used by startDownloadMulti; fileUrl and fileName stay null,
     * so startDownload would have no URL to fetch.
     */
    public DownloadUtils(Context config, ArrayList<MultiFileDownload_Model> mMultiFileDownload_models, IDownloadUtilCallbacks iDownloadUtilCallbacks) {
        this.mMultiFileDownload_models = mMultiFileDownload_models;
        this.iDownloadUtilCallbacks = iDownloadUtilCallbacks;
        mContext = config;

        progress = new ProgressDialog(mContext);
        progress.setMessage("Downloading form ");
        progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progress.setIndeterminate(false);
        progress.setCancelable(false);

        Log.wtf("SKDINFO", "DownloadUtils" + fileName);

    }


    public void startDownload() {
        // The target path is built before the folder check below; the file itself is only written
        // when the body is copied on the worker thread.
        tmpFile = new File(downloadDir.getAbsolutePath() + "/" + fileName);
        progress.show();
        Log.wtf("SKDINFO", "Download started " + fileUrl);
        if (!downloadDir.exists()) {
            downloadDir.mkdirs();
            Log.wtf("SKDINFO", "folder created");
        }
        final Request request = new Request.Builder()
                .url(fileUrl)
                .build();


        // Receives every read from ProgressResponseBody; firstUpdate makes it log the content
        // length only once per listener.
        final ProgressListener progressListener = new ProgressListener() {
            @Override
            public void update(long bytesRead, long contentLength, boolean done) {
                if (done) {
                    Log.wtf("SKDINFO", "Download Complete");
                } else {
                    if (firstUpdate) {
                        firstUpdate = false;
                        if (contentLength == -1) {
                            Log.wtf("SKDINFO", "content-length: unknown");
                        } else {
                            Log.wtf("SKDINFO", "content-length: " + contentLength);
                        }
                    }
                    if (contentLength != -1) {
                        // Multiplying before dividing keeps integer precision: 512 of 2048 bytes
                        // gives 100*512/2048 = 25, whereas dividing first would give 0. The step
                        // is skipped when the server sends no length (-1).
                        long progressRep = ((totalProgressTime * bytesRead) / contentLength);
                        Log.wtf("SKDINFO", progressRep + "");
                        progress.setProgress((int) progressRep);
                    }
                }
            }

            boolean firstUpdate = true;
        };

        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .addNetworkInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Response originalResponse = chain.proceed(chain.request());
                        return originalResponse.newBuilder()
                                .body(new ProgressResponseBody(originalResponse.body(), progressListener))
                                .build();
                    }
                })
                .build();
        Log.wtf("SKDINFO", "Download Starting");

        // The blocking execute() runs off the caller's thread; the dialog stays up until the
        // success or failure path dismisses it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Response response = client.newCall(request).execute();
                    if (!response.isSuccessful()) {
                        response.close();
                        // A non-2xx status becomes an exception, so the catch below handles it the
                        // same way as a network error.
                        throw new IOException("ERROR: Unexpected code " + response);
                    } else {
                        Log.wtf("SKDINFO", "Download Completed");
                        // Reading the body here drives the progress listener, so the dialog moves
                        // while this copy runs, after the log line above.
                        FileUtils.copyInputStreamToFile(response.body().byteStream(), tmpFile);
                        response.close();
                        progress.dismiss();
                        downloadSuccess();
                    }
                } catch (Exception e) {
                    Log.wtf("SKDINFO", "ERROR: Download FAIL " + e.getMessage());
                    downloadFail();
                    e.printStackTrace();
                    progress.dismiss();
                }
            }
        }).start();
    }

    /**
     * Sends every entry of mMultiFileDownload_models to the conversion service and saves each response.
     */
    public void startDownloadMulti() {

        progress.show();
        Log.wtf("SKDINFO", "Download started");
        if (!downloadDir.exists()) {
            downloadDir.mkdirs();
            Log.wtf("SKDINFO", "folder created");
        }


        // One listener serves every request in the loop, so the content length is logged for the
        // first response only. Each response gets its own byte count starting at zero, so the bar
        // restarts for each file.
        final ProgressListener progressListener = new ProgressListener() {
            @Override
            public void update(long bytesRead, long contentLength, boolean done) {
                if (done) {
                    Log.wtf("SKDINFO", "Download Complete");
                } else {
                    if (firstUpdate) {
                        firstUpdate = false;
                        if (contentLength == -1) {
                            Log.wtf("SKDINFO", "content-length: unknown");
                        } else {
                            Log.wtf("SKDINFO", "content-length: " + contentLength);
                        }
                    }
                    if (contentLength != -1) {
                        long progressRep = ((totalProgressTime * bytesRead) / contentLength);
                        Log.wtf("SKDINFO", progressRep + "");
                        progress.setProgress((int) progressRep);
                    }
                }
            }

            boolean firstUpdate = true;
        };

        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .addNetworkInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Response originalResponse = chain.proceed(chain.request());
                        return originalResponse.newBuilder()
                                .body(new ProgressResponseBody(originalResponse.body(), progressListener))
                                .build();
                    }
                })
                .build();
        Log.wtf("SKDINFO", "Download Starting");


        new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    // Entries are handled one after another on this single thread. An exception on
                    // any entry skips the rest and goes to the catch, and earlier entries stay
                    // marked as downloaded.
                    for (int i = 0; i < mMultiFileDownload_models.size(); i++) {

                        // With three models, the second pass shows "Downloading 2/3"; the message
                        // is set through runOnUiThread because this code runs on the worker
                        // thread.
                        final String msg = "Downloading " + (i + 1) + "/" + mMultiFileDownload_models.size();
                        Log.wtf("SKDINFO", "Download started " + mMultiFileDownload_models.get(i).url);

                        ((Activity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progress.setMessage(msg);
                            }
                        });

                        File tmpFile = new File(downloadDir.getAbsolutePath() + "/" + mMultiFileDownload_models.get(i).fileName);
                        // The request body sent to the conversion service holds the model's url, a
                        // fixed appVersion, and the user's email and name from Global.
                        JSONObject jo = new JSONObject();
                        jo.put("url", "" + mMultiFileDownload_models.get(i).url + "");
                        jo.put("appVersion", "13.0");
                        jo.put("email", Global.userEmail);
                        jo.put("name", Global.userName);

                        RequestBody body = RequestBody.create(Global.mediaType_JSON, jo.toString());

                        Request request = new Request.Builder()
                                .url(Global.CONVERT_URL)
                                .post(body)
                                .build();

                        // The saved file is the service's response body, not the file found at the
                        // model's url.
                        Response response = client.newCall(request).execute();
                        if (!response.isSuccessful()) {
                            response.close();
                            throw new IOException("Unexpected code " + response);
                        } else {
                            Log.wtf("SKDINFO", "Download Completed");
                            FileUtils.copyInputStreamToFile(response.body().byteStream(), tmpFile);
                            response.close();
                            // Marked only after the file is fully written, so a true flag means
                            // filePath points at a complete copy.
                            mMultiFileDownload_models.get(i).isDownloaded = true;
                            mMultiFileDownload_models.get(i).filePath = tmpFile.getAbsolutePath();


                        }
                    }

                    progress.dismiss();
                    // The callback runs on this worker thread, not on the UI thread.
                    downloadSuccessMulti();
                } catch (Exception e) {
                    Log.wtf("SKDINFO", "ERROR: Download FAIL " + e.getMessage());
                    // Called with the whole list, so the receiver can use isDownloaded to tell
                    // which entries finished before the failure.
                    downloadFailMulti();
                    e.printStackTrace();
                    progress.dismiss();
                }
            }
        }).start();
    }


    /**
     * Wraps an OkHttp body so that every read through source() reports progress; the content type
     * and length pass through unchanged.
     */
    private static class ProgressResponseBody extends ResponseBody {

        private final ResponseBody responseBody;
        private final ProgressListener progressListener;
        private BufferedSource bufferedSource;

        ProgressResponseBody(ResponseBody responseBody, ProgressListener progressListener) {
            this.responseBody = responseBody;
            this.progressListener = progressListener;
        }

        @Override
        public MediaType contentType() {
            return responseBody.contentType();
        }

        @Override
        public long contentLength() {
            return responseBody.contentLength();
        }

        @Override
        public BufferedSource source() {
            // Built once and cached, so repeated source() calls share one counting stream and the
            // count is not reset.
            if (bufferedSource == null) {
                bufferedSource = Okio.buffer(source(responseBody.source()));
            }
            return bufferedSource;
        }

        private Source source(Source source) {
            return new ForwardingSource(source) {
                // The running total for this one body; it starts at zero for each response.
                long totalBytesRead = 0L;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long bytesRead = super.read(sink, byteCount);
                    // read() returns the number of bytes read, or -1 if this source is exhausted.
                    totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                    // Each read reports the running total; the final read returns -1 and sends
                    // done=true with the same total.
                    progressListener.update(totalBytesRead, responseBody.contentLength(), bytesRead == -1);
                    return bytesRead;
                }
            };
        }
    }

    /**
     * Callback from ProgressResponseBody: bytesRead is cumulative, contentLength is -1 when
     * unknown, and done marks the end of the stream.
     */
    interface ProgressListener {
        void update(long bytesRead, long contentLength, boolean done);
    }

    private void downloadFail() {

    }


    private void downloadSuccess() {

    }

    private void downloadSuccessMulti() {
        // Passes the list filled in by startDownloadMulti to the callback given to the
        // constructor.
        iDownloadUtilCallbacks.downloadSuccessMulti(mMultiFileDownload_models);

    }

    private void downloadFailMulti() {
        iDownloadUtilCallbacks.downloadFailMulti(mMultiFileDownload_models);

    }


}
