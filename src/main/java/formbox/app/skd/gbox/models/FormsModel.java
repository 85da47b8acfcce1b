/*
 * Plain record for one FORMS_MODEL row, describing a form definition file and its identifying
 * details. Fields are public and have matching accessors; the session's FormsModelDao stores and
 * loads it.
 */
package formbox.app.skd.gbox.models;

/**
 * Entity mapped to table "FORMS_MODEL".
 * A downloaded form definition.
 */
public class FormsModel {

    /**
     * Null until the object is stored; it is the row key.
     */
    public Long id;
    /**
     * Only the file's name; fullFilePath and parentDir give its location.
     */
    public String filename;
    public String fullFilePath;
    public String parentDir;
    public String formName;
    public String formVersion;
    public String createdAt;
    /**
     * Held as text like every other non-key field.
     */
    public String formCode;
    public String sourceUrl;
    public String submitUrl;
    public String fileData;

    public FormsModel() {
    }

    /**
     * Takes every field in declaration order.
     */
    public FormsModel(Long id, String filename, String fullFilePath, String parentDir, String formName, String formVersion, String createdAt, String formCode, String sourceUrl, String submitUrl, String fileData) {
        this.id = id;
        this.filename = filename;
        this.fullFilePath = fullFilePath;
        this.parentDir = parentDir;
        this.formName = formName;
        this.formVersion = formVersion;
        this.createdAt = createdAt;
        this.formCode = formCode;
        this.sourceUrl = sourceUrl;
        this.submitUrl = submitUrl;
        this.fileData = fileData;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getFullFilePath() {
        return fullFilePath;
    }

    public void setFullFilePath(String fullFilePath) {
        this.fullFilePath = fullFilePath;
    }

    public String getParentDir() {
        return parentDir;
    }

    public void setParentDir(String parentDir) {
        this.parentDir = parentDir;
    }

    public String getFormName() {
        return formName;
    }

    public void setFormName(String formName) {
        this.formName = formName;
    }

    public String getFormVersion() {
        return formVersion;
    }

    public void setFormVersion(String formVersion) {
        this.formVersion = formVersion;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getFormCode() {
        return formCode;
    }

    public void setFormCode(String formCode) {
        this.formCode = formCode;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public String getSubmitUrl() {
        return submitUrl;
    }

    public void setSubmitUrl(String submitUrl) {
        this.submitUrl = submitUrl;
    }

    public String getFileData() {
        return fileData;
    }

    public void setFileData(String fileData) {
        this.fileData = fileData;
    }
}
