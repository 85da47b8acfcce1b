/*
 * Plain record of one saved form answer file, stored as one FILES_DATA row by FilesDataDao and
 * created or updated by WebAppInterface.saveForm. Fields are public and also have accessors: the
 * DAO goes through the accessors, while saveForm sets the fields directly.
 */
package formbox.app.skd.gbox.models;

/**
 * Entity mapped to table "FILES_DATA".
 * One filled form file.
 */
public class FilesData {

    /**
     * Null until inserted; FilesDataDao.updateKeyAfterInsert then sets it to the new row id.
     */
    public Long id;
    /**
     * Copied from WebInterfaceData.formId when saveForm adds a new file.
     */
    public Long formId;
    public String fileName;
    public String fullFilePath;
    /**
     * Set by an ADD save to the absolute path of Global.filledforms.
     */
    public String fileParentDir;
    public String fullFormPath;
    public String formName;
    public String formCode;
    public String formVersion;
    /**
     * Text in the pattern dd-MM-yyyy HH:mm:ss:SSS, as saveForm formats it.
     */
    public String createdAt;
    /**
     * Same pattern; equal to createdAt on insert and replaced on every EDIT save.
     */
    public String lastUpdated;
    /**
     * Copied from the "status" string in the saved form JSON.
     */
    public String status;
    /**
     * Reset to Global.FILE_NOT_SYNCED on every save.
     */
    public String sync;
    public String syncError;

    public FilesData() {
    }

    /**
     * The argument order follows the column order, which FilesDataDao.readEntity relies on.
     */
    public FilesData(Long id, Long formId, String fileName, String fullFilePath, String fileParentDir, String fullFormPath, String formName, String formCode, String formVersion, String createdAt, String lastUpdated, String status, String sync, String syncError) {
        this.id = id;
        this.formId = formId;
        this.fileName = fileName;
        this.fullFilePath = fullFilePath;
        this.fileParentDir = fileParentDir;
        this.fullFormPath = fullFormPath;
        this.formName = formName;
        this.formCode = formCode;
        this.formVersion = formVersion;
        this.createdAt = createdAt;
        this.lastUpdated = lastUpdated;
        this.status = status;
        this.sync = sync;
        this.syncError = syncError;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getFormId() {
        return formId;
    }

    public void setFormId(Long formId) {
        this.formId = formId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFullFilePath() {
        return fullFilePath;
    }

    public void setFullFilePath(String fullFilePath) {
        this.fullFilePath = fullFilePath;
    }

    public String getFileParentDir() {
        return fileParentDir;
    }

    public void setFileParentDir(String fileParentDir) {
        this.fileParentDir = fileParentDir;
    }

    public String getFullFormPath() {
        return fullFormPath;
    }

    public void setFullFormPath(String fullFormPath) {
        this.fullFormPath = fullFormPath;
    }

    public String getFormName() {
        return formName;
    }

    public void setFormName(String formName) {
        this.formName = formName;
    }

    public String getFormCode() {
        return formCode;
    }

    public void setFormCode(String formCode) {
        this.formCode = formCode;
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

    public String getLastUpdated() {
        return lastUpdated;
    }

    public void setLastUpdated(String lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSync() {
        return sync;
    }

    public void setSync(String sync) {
        this.sync = sync;
    }

    public String getSyncError() {
        return syncError;
    }

    public void setSyncError(String syncError) {
        this.syncError = syncError;
    }
}
