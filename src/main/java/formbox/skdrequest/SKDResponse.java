package formbox.skdrequest;

/**
 * result of an SKDRequest call.
 */
public class SKDResponse {
    /** HTTP status code */
    public int code;
    /** answer text, set by PostFormData */
    public String body;
    /** where a download was saved, set by downloadFile */
    public String destinationFilePath;
}
