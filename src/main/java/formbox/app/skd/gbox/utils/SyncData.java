/*
 * Uploads finished form result files that have not yet been synced. Each file is read from disk as
 * JSON, and its key/value output data is posted as a form to the URL the file names. The file's
 * database row is then marked synced or given the error body. A class-wide flag, guarded by static
 * synchronized methods, lets only one background pass run at a time, and an optional listener
 * hears the start, each file's outcome and the end.
 */
package formbox.app.skd.gbox.utils;

import formbox.app.skd.gbox.Global;
import formbox.app.skd.gbox.interfaces.IsyncCallbacks;
import formbox.app.skd.gbox.models.DaoSession;
import formbox.app.skd.gbox.models.FilesData;
import formbox.app.skd.gbox.models.FilesDataDao;
import formbox.skdrequest.SKDRequest;
import formbox.skdrequest.SKDResponse;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;

import org.apache.commons.io.FileUtils;
import org.greenrobot.greendao.query.QueryBuilder;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SyncData {

    final int SYNC_BATCH_SIZE = 5;
    DaoSession daoSession;
    FilesDataDao mFilesDataDao;
    IsyncCallbacks mIsyncCallbacks;
    /**
     * Shared by every instance; the static synchronized methods below read and write it under the
     * class lock, which makes the check-and-set in runSyncFlag atomic.
     */
    public static boolean SYNC_RUNNING = false;
    /**
     * Global.daoSession must already be set when an instance is built, since getFilesDataDao is
     * called on it here.
     */
    public SyncData(){

        daoSession = Global.daoSession;
        mFilesDataDao = daoSession.getFilesDataDao();
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one, and null turns the
     * callbacks off.
     */
    public void registerListner(IsyncCallbacks listner){

        mIsyncCallbacks = listner;
    }

    synchronized static public boolean isSyncFlagRunning(){
        return  SYNC_RUNNING;
    }

    /**
     * Sets the flag and returns true only if no pass had it set, so two threads cannot both start.
     */
    synchronized static public boolean runSyncFlag(){
        boolean started = !SYNC_RUNNING;
        SYNC_RUNNING = true;
        return started;
    }

    synchronized  static public void stopSyncFlag() {
        SYNC_RUNNING = false;
    }

    /**
     * Runs the pass on a new thread so the caller is not blocked; if another pass holds the flag,
     * the thread exits at once, and the flag is cleared only after syncFinalFiles returns.
     */
    public void performSync(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                if(runSyncFlag()){
                    syncFinalFiles();
                    stopSyncFlag();
                }
            }
        }).start();
    }

    /**
     * When called directly it runs on the caller's thread and neither checks nor sets the running
     * flag.
     */
    public void syncFinalFiles(){

        if(mIsyncCallbacks != null){
            mIsyncCallbacks.syncStarted();
        }

        QueryBuilder<FilesData> mQueryBuilder = mFilesDataDao.queryBuilder();
        // Picks rows whose status is final and whose sync field is still not-synced, so rows that
        // failed on an earlier pass are picked up again.
        mQueryBuilder.where(mQueryBuilder.and(FilesDataDao.Properties.Status.eq(Global.FILE_FINAL),FilesDataDao.Properties.Sync.eq(Global.FILE_NOT_SYNCED)));
        List<FilesData> finalList = mQueryBuilder.list();
        OkHttpClient client = new OkHttpClient();

        for(int i=0;i< finalList.size();i++) {
            FilesData mFileData = finalList.get(i);
            // Stays false unless the server answers 200, so any exception below also counts as a
            // failure for the callback.
            boolean synced = false;
            try {
                //synchronizing files
                String fileName = mFileData.getFullFilePath();
                File file = new File(fileName);
                String fileContent = FileUtils.readFileToString(file);
                // The file must hold a JSON object with a submitUrl string and an outputdata
                // array; submitUrl is read here for logging and again in postFile.
                JSONObject mObject = new JSONObject(fileContent);
                String mSubmitUrl = mObject.getString("submitUrl");
                SKDResponse res =  postFile(mObject);
                if (res.code == 200) {
                    //response success
                    SKDLogger.info("request send for "+mSubmitUrl);
                    mFileData.setSync(Global.FILE_SYNC);
                    mFilesDataDao.update(mFileData);
                    synced = true;
                } else {
                    //response fail save the message
                    mFileData.setSyncError(res.body);
                    mFilesDataDao.update(mFileData);
                    SKDLogger.info("request fail for "+mSubmitUrl+" "+res.body);
                }
            } catch (IOException e) {
                e.printStackTrace();
                SKDLogger.error("error reading file content");
            } catch (JSONException e) {
                e.printStackTrace();
                SKDLogger.error("unable to parse the JSON from result file");
            } catch (Exception e) {
                // Every catch lets the loop go on, so one bad file does not stop the remaining
                // files from being sent.
                SKDLogger.error("sync not handld exception "+e.getMessage());
                e.printStackTrace();
            }
            finally {
                // Each file is reported once, as synced or as failed.
                if(mIsyncCallbacks != null){
                    if(synced){
                        mIsyncCallbacks.syncSuccess();
                    } else {
                        mIsyncCallbacks.syncFailed();
                    }
                }
            }
        }
        // Sent once after all rows, even when the query found none, in which case syncStarted is
        // followed directly by syncStopped.
        if(mIsyncCallbacks != null){
            mIsyncCallbacks.syncStopped();
        }
    }

    /**
     * Turns outputdata into form fields, for example [{"key":"name","value":"Ann"}] becomes the
     * single field name=Ann posted to submitUrl; a missing submitUrl, outputdata, key or value
     * throws JSONException to the caller.
     */
    public SKDResponse postFile(JSONObject mBaseObject) throws JSONException, IOException {


        String mSubmitUrl = mBaseObject.getString("submitUrl");
        JSONArray mOutputData = mBaseObject.getJSONArray("outputdata");
        Map<String,Object> mPostMap = new HashMap<>();
        FormBody.Builder mBuilder = new FormBody.Builder();
        for(int i=0;i<mOutputData.length();i++){
            JSONObject mCurrentObject = mOutputData.getJSONObject(i);
            mBuilder.add(""+mCurrentObject.getString("key"),""+mCurrentObject.getString("value"));
        }
        SKDLogger.info("dumping form data "+mPostMap.toString());
        // The response is returned as SKDRequest gives it; syncFinalFiles judges success by code
        // 200 alone.
        return  SKDRequest.PostFormData(mSubmitUrl,mBuilder);
    }

}
