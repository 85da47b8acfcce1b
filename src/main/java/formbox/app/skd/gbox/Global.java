/*
 * Holds static state shared across the app: storage folders under the external storage root, the
 * database session that App fills in, file status and action labels, a JSON media type and
 * endpoint addresses. The fields are plain statics with no synchronization; they are written at
 * startup and read from anywhere.
 */
package formbox.app.skd.gbox;

import android.os.Environment;
import android.util.Log;

import formbox.app.skd.gbox.models.DaoSession;

import java.io.File;

import okhttp3.MediaType;

public class Global {
    public static String internalDirectory;
    public static File root;
    public static File rootdir;
    public static File filledforms;
    public static File forms;
    public static File downloadDir;
    public static MediaType mediaType_JSON=MediaType.parse("application/json; charset=utf-8");
    public static String QRCODE_RESULT="";
    public static String userName="hello";
    public static String userEmail="test@test.com";
    public static String ROOT_DIR_NAME="formBox";
    public static String FILE_PENDING="PENDING";
    public static String FILE_DRAFT="DRAFT";
    public static String FILE_FINAL="FINAL";
    public static String FILE_SYNC="SYNCED";
    public static String FILE_NOT_SYNCED="NOT_SYNCED";
    /**
     * Computed once when the class loads, from the same storage root and folder name that
     * createDirs uses.
     */
    public static String ROOT_DIR= Environment.getExternalStorageDirectory().getPath()+ "/"+ ROOT_DIR_NAME;
    public static DaoSession daoSession=null;

    /**
     * Builds all four folder paths but creates only the root, forms and filledforms folders, each
     * only when absent; downloadDir gets a path here but no mkdirs call.
     */
    public static void createDirs(){
        root = Environment.getExternalStorageDirectory();
        rootdir=new File(root.getAbsolutePath()+"/"+ROOT_DIR_NAME+"/");
        filledforms=new File(root.getAbsolutePath()+"/"+ROOT_DIR_NAME+"/filledforms");
        forms=new File(root.getAbsolutePath()+"/"+ROOT_DIR_NAME+"/forms");
        downloadDir = new File(root.getAbsolutePath()+"/"+ROOT_DIR_NAME+"/downloads");
        Log.wtf("SKDINFO", "=>"+rootdir.getAbsolutePath());
        if(!rootdir.exists()){
            rootdir.mkdirs();
            Log.wtf("SKDINFO","folder created");
        }
        if(!forms.exists()){
            forms.mkdirs();
        }
        if(!filledforms.exists()){
            filledforms.mkdirs();
        }
    }

    /**
     * The adapters send these values under the ACTION key when they start FormViewer.
     */
    public static String ACTION_EDIT="EDIT";
    public static String ACTION_ADD="ADD";
    public static String ACTION_VIEW="VIEW";




    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    public static String BASE_URL="http://192.168.0.106:3000/dump/";
    public static String CONVERT_URL="https://forms.example/convert.php";
    public static String VIEWER_URL="https://downloads.example/formboxgoogle_v8.zip";
    public static String LOGIN_URL="https://forms.example/auth.php";

}
