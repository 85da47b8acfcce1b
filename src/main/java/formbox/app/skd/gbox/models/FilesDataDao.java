/*
 * Maps FilesData objects to FILES_DATA rows for greenDAO. Writes go through bindValues, which
 * copies fields into statement parameters in column order. Reads go through readKey and
 * readEntity, which take cursor columns offset+0 to offset+13. After an insert the base class
 * calls updateKeyAfterInsert so the object learns its row id, and getKey and hasKey supply the key
 * used by update, delete and load. Column order in createTable, Properties, bindValues and
 * readEntity must stay identical, or values land in the wrong fields.
 */
package formbox.app.skd.gbox.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "FILES_DATA".
*/
public class FilesDataDao extends AbstractDao<FilesData, Long> {

    /**
     * createTable and dropTable spell the table name as a literal, so renaming the table means
     * changing this constant and both literals together.
     */
    public static final String TABLENAME = "FILES_DATA";

    /**
     * Properties of entity FilesData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        // Ordinal = column position = cursor offset; bind index is ordinal + 1.
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * In each Property, the name after the type is the Java field name and the last argument
         * is the SQL column; for example, FormId.eq(5) in a QueryBuilder filters on FORM_ID.
         */
        public final static Property FormId = new Property(1, Long.class, "formId", false, "FORM_ID");
        public final static Property FileName = new Property(2, String.class, "fileName", false, "FILE_NAME");
        public final static Property FullFilePath = new Property(3, String.class, "fullFilePath", false, "FULL_FILE_PATH");
        public final static Property FileParentDir = new Property(4, String.class, "fileParentDir", false, "FILE_PARENT_DIR");
        public final static Property FullFormPath = new Property(5, String.class, "fullFormPath", false, "FULL_FORM_PATH");
        public final static Property FormName = new Property(6, String.class, "formName", false, "FORM_NAME");
        public final static Property FormCode = new Property(7, String.class, "formCode", false, "FORM_CODE");
        public final static Property FormVersion = new Property(8, String.class, "formVersion", false, "FORM_VERSION");
        public final static Property CreatedAt = new Property(9, String.class, "createdAt", false, "CREATED_AT");
        public final static Property LastUpdated = new Property(10, String.class, "lastUpdated", false, "LAST_UPDATED");
        public final static Property Status = new Property(11, String.class, "status", false, "STATUS");
        public final static Property Sync = new Property(12, String.class, "sync", false, "SYNC");
        public final static Property SyncError = new Property(13, String.class, "syncError", false, "SYNC_ERROR");
    }


    public FilesDataDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * DaoSession uses this constructor so the DAO works inside the session's identity scope.
     */
    public FilesDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists=true, CREATE on an existing table does nothing. DaoMaster.OpenHelper
        // passes false, which is fine there because onCreate runs only for a new database.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because _id is INTEGER PRIMARY KEY AUTOINCREMENT, inserting with a null id lets SQLite
        // pick a row id above any it has used before. Every other column accepts NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"FILES_DATA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"FORM_ID\" INTEGER," + // 1: formId
                "\"FILE_NAME\" TEXT," + // 2: fileName
                "\"FULL_FILE_PATH\" TEXT," + // 3: fullFilePath
                "\"FILE_PARENT_DIR\" TEXT," + // 4: fileParentDir
                "\"FULL_FORM_PATH\" TEXT," + // 5: fullFormPath
                "\"FORM_NAME\" TEXT," + // 6: formName
                "\"FORM_CODE\" TEXT," + // 7: formCode
                "\"FORM_VERSION\" TEXT," + // 8: formVersion
                "\"CREATED_AT\" TEXT," + // 9: createdAt
                "\"LAST_UPDATED\" TEXT," + // 10: lastUpdated
                "\"STATUS\" TEXT," + // 11: status
                "\"SYNC\" TEXT," + // 12: sync
                "\"SYNC_ERROR\" TEXT);"); // 13: syncError
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists=true avoids an error when the table is already gone; DevOpenHelper's upgrade
        // passes true.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FILES_DATA\"";
        db.execSQL(sql);
    }

    /**
     * Each bind index is the column ordinal + 1, so id goes to 1 and syncError to 14. On insert, a
     * null id is left unbound, and the AUTOINCREMENT column then receives a new value.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, FilesData entity) {
        // Unbound (null) fields read as NULL because bindings are cleared first.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Each field is bound only when non-null; the cleared binding leaves the column NULL
        // otherwise.
        Long formId = entity.getFormId();
        if (formId != null) {
            stmt.bindLong(2, formId);
        }
 
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(3, fileName);
        }
 
        String fullFilePath = entity.getFullFilePath();
        if (fullFilePath != null) {
            stmt.bindString(4, fullFilePath);
        }
 
        String fileParentDir = entity.getFileParentDir();
        if (fileParentDir != null) {
            stmt.bindString(5, fileParentDir);
        }
 
        String fullFormPath = entity.getFullFormPath();
        if (fullFormPath != null) {
            stmt.bindString(6, fullFormPath);
        }
 
        String formName = entity.getFormName();
        if (formName != null) {
            stmt.bindString(7, formName);
        }
 
        String formCode = entity.getFormCode();
        if (formCode != null) {
            stmt.bindString(8, formCode);
        }
 
        String formVersion = entity.getFormVersion();
        if (formVersion != null) {
            stmt.bindString(9, formVersion);
        }
 
        String createdAt = entity.getCreatedAt();
        if (createdAt != null) {
            stmt.bindString(10, createdAt);
        }
 
        String lastUpdated = entity.getLastUpdated();
        if (lastUpdated != null) {
            stmt.bindString(11, lastUpdated);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(12, status);
        }
 
        String sync = entity.getSync();
        if (sync != null) {
            stmt.bindString(13, sync);
        }
 
        String syncError = entity.getSyncError();
        if (syncError != null) {
            stmt.bindString(14, syncError);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FilesData entity) {
        // Same binding as the DatabaseStatement overload.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long formId = entity.getFormId();
        if (formId != null) {
            stmt.bindLong(2, formId);
        }
 
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(3, fileName);
        }
 
        String fullFilePath = entity.getFullFilePath();
        if (fullFilePath != null) {
            stmt.bindString(4, fullFilePath);
        }
 
        String fileParentDir = entity.getFileParentDir();
        if (fileParentDir != null) {
            stmt.bindString(5, fileParentDir);
        }
 
        String fullFormPath = entity.getFullFormPath();
        if (fullFormPath != null) {
            stmt.bindString(6, fullFormPath);
        }
 
        String formName = entity.getFormName();
        if (formName != null) {
            stmt.bindString(7, formName);
        }
 
        String formCode = entity.getFormCode();
        if (formCode != null) {
            stmt.bindString(8, formCode);
        }
 
        String formVersion = entity.getFormVersion();
        if (formVersion != null) {
            stmt.bindString(9, formVersion);
        }
 
        String createdAt = entity.getCreatedAt();
        if (createdAt != null) {
            stmt.bindString(10, createdAt);
        }
 
        String lastUpdated = entity.getLastUpdated();
        if (lastUpdated != null) {
            stmt.bindString(11, lastUpdated);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(12, status);
        }
 
        String sync = entity.getSync();
        if (sync != null) {
            stmt.bindString(13, sync);
        }
 
        String syncError = entity.getSyncError();
        if (syncError != null) {
            stmt.bindString(14, syncError);
        }
    }

    /**
     * offset is where this entity's columns start in the cursor (0 for a plain query on this
     * table); only the _id column is read.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public FilesData readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first, so a NULL column becomes Java null instead of
        // a number or empty value.
        FilesData entity = new FilesData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // formId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // fileName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // fullFilePath
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // fileParentDir
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // fullFormPath
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // formName
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // formCode
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // formVersion
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // createdAt
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // lastUpdated
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // status
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // sync
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13) // syncError
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, FilesData entity, int offset) {
        // Overwrites every field of an existing object, including id, in the same column order as
        // the constructor-based overload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFormId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setFileName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFullFilePath(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFileParentDir(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFullFormPath(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFormName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setFormCode(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setFormVersion(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCreatedAt(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setLastUpdated(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setStatus(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setSync(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setSyncError(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(FilesData entity, long rowId) {
        // For an INTEGER PRIMARY KEY column, SQLite's rowId equals _id, so the object now carries
        // its stored key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(FilesData entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(FilesData entity) {
        // An object whose id is null counts as not yet stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets the base class write generated keys back into FilesData objects, as
        // updateKeyAfterInsert does.
        return true;
    }
    
}
