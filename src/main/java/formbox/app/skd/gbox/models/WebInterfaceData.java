/*
 * A plain mutable holder for one form record's file paths, timestamps, status flags and content,
 * with getJson turning it into a JSON string in which every value, including the numeric ids, is a
 * string.
 */
package formbox.app.skd.gbox.models;

import android.util.Log;

import org.json.JSONObject;

public class WebInterfaceData {

    public String fileName;
    public String fullFilePath;
    public String parentDir;
    public String createdAt;
    public String updatedAt;
    public String actionMode;
    public String formName;
    public String formCode;
    public String formVersion;
    /**
     * These four fields start as empty strings, while the other String fields start as null.
     */
    public String status="";
    public String sync="";
    public String fullFormPath = "";
    public String fileData="";
    public long formId;
    public long id;




    public WebInterfaceData(){

    }

    /**
     * Each value is concatenated with "", so a null field becomes the text "null" and the long id
     * 42 becomes "42". The result is built fresh on every call.
     */
    public String getJson(){
        JSONObject jsonObject=null;
        try {
            jsonObject = new JSONObject();

            jsonObject.put("fileName", "" + fileName);
            jsonObject.put("fullFilePath", "" + fullFilePath);
            jsonObject.put("parentDir", "" + parentDir);
            jsonObject.put("createdAt", "" + createdAt);
            jsonObject.put("updatedAt", "" + updatedAt);
            jsonObject.put("actionMode", "" + actionMode);
            jsonObject.put("formName", "" + formName);
            jsonObject.put("formCode", "" + formCode);
            jsonObject.put("formVersion", "" + formVersion);
            jsonObject.put("status", "" + status);
            jsonObject.put("sync", "" + sync);
            jsonObject.put("id", "" + id);
            jsonObject.put("fileData", "" + fileData);
            jsonObject.put("formId", "" + formId);

        }catch (Exception e){
            e.printStackTrace();
            Log.wtf("SKDINFO","ERROR conversion WebInterfaceData to json ");
        }
       return jsonObject.toString();
    }




}
