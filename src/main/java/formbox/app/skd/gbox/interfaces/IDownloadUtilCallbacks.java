/*
 * Single-file results carry the name, URL and local path, plus an error message on failure;
 * multi-file results hand back the list of MultiFileDownload_Model entries instead.
 */
package formbox.app.skd.gbox.interfaces;

import formbox.app.skd.gbox.utils.MultiFileDownload_Model;

import java.util.ArrayList;

/**
 * Outcome of a DownloadUtils download, single or multi file.
 */
public interface IDownloadUtilCallbacks {
    void downloadSuccess(String fileName, String fileUrl, String filePath);

    void downloadFail(String fileName, String fileUrl, String filePath, String errorMessage);

    void downloadSuccessMulti(ArrayList<MultiFileDownload_Model> mMultiFileDownload_models);

    void downloadFailMulti(ArrayList<MultiFileDownload_Model> mMultiFileDownload_models);
}
