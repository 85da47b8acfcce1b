/*
 * Maps FormsModel objects to rows of the FORMS_MODEL SQLite table for greenDAO, and back again.
 * Each Properties entry has an ordinal, and that ordinal fixes three things: the column's place in
 * createTable, its statement bind index (ordinal + 1, because SQLite parameters start at 1), and
 * its cursor position (offset + ordinal). On insert, greenDAO calls bindValues and then
 * updateKeyAfterInsert, which copies the new row id into the entity. readEntity builds a new
 * object from a row, or refreshes an existing one. Adding a column means changing all of these
 * places in the same order.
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
 * DAO for table "FORMS_MODEL".
*/
public class FormsModelDao extends AbstractDao<FormsModel, Long> {

    /**
     * The quoted table name in createTable and dropTable must match this value.
     */
    public static final String TABLENAME = "FORMS_MODEL";

    /**
     * Properties of entity FormsModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The Property arguments are ordinal, Java type, Java property name, primary-key flag and
         * column name. Id is the only primary key, and it is stored in the "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Every other property is a nullable String column, and its ordinal matches the comment
         * index in createTable.
         */
        public final static Property Filename = new Property(1, String.class, "filename", false, "FILENAME");
        public final static Property FullFilePath = new Property(2, String.class, "fullFilePath", false, "FULL_FILE_PATH");
        public final static Property ParentDir = new Property(3, String.class, "parentDir", false, "PARENT_DIR");
        public final static Property FormName = new Property(4, String.class, "formName", false, "FORM_NAME");
        public final static Property FormVersion = new Property(5, String.class, "formVersion", false, "FORM_VERSION");
        public final static Property CreatedAt = new Property(6, String.class, "createdAt", false, "CREATED_AT");
        public final static Property FormCode = new Property(7, String.class, "formCode", false, "FORM_CODE");
        public final static Property SourceUrl = new Property(8, String.class, "sourceUrl", false, "SOURCE_URL");
        public final static Property SubmitUrl = new Property(9, String.class, "submitUrl", false, "SUBMIT_URL");
        public final static Property FileData = new Property(10, String.class, "fileData", false, "FILE_DATA");
    }


    public FormsModelDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session variant lets the DAO reach the DaoSession it belongs to; the one-argument form
     * has no session.
     */
    public FormsModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // For example, ifNotExists=true produces CREATE TABLE IF NOT EXISTS "FORMS_MODEL" (...),
        // so calling it again on an existing schema is a no-op rather than an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With INTEGER PRIMARY KEY AUTOINCREMENT, SQLite assigns the id when none is bound, and it
        // does not reuse ids of deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "\"FORMS_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"FILENAME\" TEXT," + // 1: filename
                "\"FULL_FILE_PATH\" TEXT," + // 2: fullFilePath
                "\"PARENT_DIR\" TEXT," + // 3: parentDir
                "\"FORM_NAME\" TEXT," + // 4: formName
                "\"FORM_VERSION\" TEXT," + // 5: formVersion
                "\"CREATED_AT\" TEXT," + // 6: createdAt
                "\"FORM_CODE\" TEXT," + // 7: formCode
                "\"SOURCE_URL\" TEXT," + // 8: sourceUrl
                "\"SUBMIT_URL\" TEXT," + // 9: submitUrl
                "\"FILE_DATA\" TEXT);"); // 10: fileData
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists=false makes the statement fail if the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FORMS_MODEL\"";
        db.execSQL(sql);
    }

    /**
     * Binds fields for greenDAO's insert and update statements. The index is the property ordinal
     * + 1, so FILENAME (ordinal 1) binds at 2. A null field is not bound and stays SQL NULL.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, FormsModel entity) {
        // The statement is reused across entities. Without clearing, a null field would keep the
        // value bound for the previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so SQLite generates the key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String filename = entity.getFilename();
        if (filename != null) {
            stmt.bindString(2, filename);
        }
 
        String fullFilePath = entity.getFullFilePath();
        if (fullFilePath != null) {
            stmt.bindString(3, fullFilePath);
        }
 
        String parentDir = entity.getParentDir();
        if (parentDir != null) {
            stmt.bindString(4, parentDir);
        }
 
        String formName = entity.getFormName();
        if (formName != null) {
            stmt.bindString(5, formName);
        }
 
        String formVersion = entity.getFormVersion();
        if (formVersion != null) {
            stmt.bindString(6, formVersion);
        }
 
        String createdAt = entity.getCreatedAt();
        if (createdAt != null) {
            stmt.bindString(7, createdAt);
        }
 
        String formCode = entity.getFormCode();
        if (formCode != null) {
            stmt.bindString(8, formCode);
        }
 
        String sourceUrl = entity.getSourceUrl();
        if (sourceUrl != null) {
            stmt.bindString(9, sourceUrl);
        }
 
        String submitUrl = entity.getSubmitUrl();
        if (submitUrl != null) {
            stmt.bindString(10, submitUrl);
        }
 
        String fileData = entity.getFileData();
        if (fileData != null) {
            stmt.bindString(11, fileData);
        }
    }

    /**
     * Same binding for Android's own SQLiteStatement. greenDAO may use either overload, so both
     * must stay identical in index order and null handling.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, FormsModel entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String filename = entity.getFilename();
        if (filename != null) {
            stmt.bindString(2, filename);
        }
 
        String fullFilePath = entity.getFullFilePath();
        if (fullFilePath != null) {
            stmt.bindString(3, fullFilePath);
        }
 
        String parentDir = entity.getParentDir();
        if (parentDir != null) {
            stmt.bindString(4, parentDir);
        }
 
        String formName = entity.getFormName();
        if (formName != null) {
            stmt.bindString(5, formName);
        }
 
        String formVersion = entity.getFormVersion();
        if (formVersion != null) {
            stmt.bindString(6, formVersion);
        }
 
        String createdAt = entity.getCreatedAt();
        if (createdAt != null) {
            stmt.bindString(7, createdAt);
        }
 
        String formCode = entity.getFormCode();
        if (formCode != null) {
            stmt.bindString(8, formCode);
        }
 
        String sourceUrl = entity.getSourceUrl();
        if (sourceUrl != null) {
            stmt.bindString(9, sourceUrl);
        }
 
        String submitUrl = entity.getSubmitUrl();
        if (submitUrl != null) {
            stmt.bindString(10, submitUrl);
        }
 
        String fileData = entity.getFileData();
        if (fileData != null) {
            stmt.bindString(11, fileData);
        }
    }

    /**
     * offset is the cursor column where this entity's columns start; it is non-zero when the rows
     * come from a joined query. The isNull check turns SQL NULL into a null Long instead of a
     * number.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new entity. Constructor arguments go in ordinal order, so reordering FormsModel's
     * constructor parameters would silently put values into the wrong fields.
     */
    @Override
    public FormsModel readEntity(Cursor cursor, int offset) {
        FormsModel entity = new FormsModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // filename
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // fullFilePath
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // parentDir
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // formName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // formVersion
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // createdAt
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // formCode
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // sourceUrl
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // submitUrl
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // fileData
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing instance from the row at the same positions, so a
     * refresh leaves no stale value behind.
     */
    @Override
    public void readEntity(Cursor cursor, FormsModel entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFilename(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFullFilePath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setParentDir(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFormName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFormVersion(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCreatedAt(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setFormCode(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSourceUrl(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setSubmitUrl(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setFileData(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }
    
    /**
     * rowId is what the SQLite insert returns. Since _id is the INTEGER PRIMARY KEY, it equals the
     * new id; for example, the first row in an empty table gets 1, and the entity then holds id 1.
     */
    @Override
    protected final Long updateKeyAfterInsert(FormsModel entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(FormsModel entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(FormsModel entity) {
        // A null id means the entity has no row yet. This call assumes the entity itself is
        // non-null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows greenDAO to update and refresh existing rows through this DAO.
        return true;
    }
    
}
