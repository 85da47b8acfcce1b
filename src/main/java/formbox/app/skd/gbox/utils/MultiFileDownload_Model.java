/*
 * Holds one download job: the source url, the target fileName (also copied into taskName), and the
 * isDownloaded flag and filePath that DownloadUtils sets once the file is saved.
 */
package formbox.app.skd.gbox.utils;

public class MultiFileDownload_Model {
    public String taskName;
    public String url;
    public String fileName;
    public boolean isDownloaded = false;

    public MultiFileDownload_Model(String fileName, String url) {
        this.taskName = fileName;
        this.fileName = fileName;
        this.url = url;
    }

    public String filePath;

    public MultiFileDownload_Model() {

    }
}
