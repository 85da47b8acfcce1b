package formbox.skdrequest;

/**
 * download callbacks of SKDRequest.downloadFile, called on the thread doing the download.
 */
public interface SKDRequestProgressListner {
    /**
     * filePercent is integer text from 0 to 100, "0" when the length is unknown (total is -1).
     */
    void downloadProgress(String fileUrl, String filePercent, long current, long total);

    void downloadComplete(String fileUrl, String destinationFilePath);
}
