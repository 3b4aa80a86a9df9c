package upload;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The upload tasks of one account, kept across restarts in the SQLite file upload_task.db.
 */
public class UploadTaskDatabase extends SQLiteOpenHelper {
    public static final String DB_NAME = "upload_task.db";
    public static final int DB_VERSION = 1;
    public static final String TABLE = "upload_task";

    private final String account;

    public UploadTaskDatabase(Context context, String account) {
        super(context, DB_NAME, null, DB_VERSION);
        this.account = account;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " ("
                + "account TEXT NOT NULL, task_id TEXT NOT NULL, task_name TEXT, task_size TEXT, "
                + "status INTEGER, progress INTEGER, file_type INTEGER, upload_type INTEGER, "
                + "src_file_path TEXT, src_file_name TEXT, file_id TEXT, upload_file_name TEXT, "
                + "upload_file_path TEXT, upload_file_size INTEGER, upload_file_url TEXT, "
                + "extra_file_path TEXT, extra_file_name TEXT, extra_url TEXT, "
                + "PRIMARY KEY (account, task_id))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    public synchronized List<UploadTask> queryAllTasks() {
        List<UploadTask> tasks = new ArrayList<>();
        Cursor c = getReadableDatabase().query(TABLE, null, "account = ?", new String[]{account}, null, null, "rowid");
        try {
            while (c.moveToNext()) {
                UploadTask task = new UploadTask();
                task.taskId = c.getString(c.getColumnIndexOrThrow("task_id"));
                task.taskName = c.getString(c.getColumnIndexOrThrow("task_name"));
                task.taskSize = c.getString(c.getColumnIndexOrThrow("task_size"));
                task.status = c.getInt(c.getColumnIndexOrThrow("status"));
                task.progress = c.getInt(c.getColumnIndexOrThrow("progress"));
                task.fileType = c.getInt(c.getColumnIndexOrThrow("file_type"));
                task.uploadType = c.getInt(c.getColumnIndexOrThrow("upload_type"));
                task.srcFilePath = c.getString(c.getColumnIndexOrThrow("src_file_path"));
                task.srcFileName = c.getString(c.getColumnIndexOrThrow("src_file_name"));
                task.unloadFileId = c.getString(c.getColumnIndexOrThrow("file_id"));
                task.uploadFileName = c.getString(c.getColumnIndexOrThrow("upload_file_name"));
                task.uploadFilePath = c.getString(c.getColumnIndexOrThrow("upload_file_path"));
                task.uploadFileSize = c.getLong(c.getColumnIndexOrThrow("upload_file_size"));
                task.uploadFileUrl = c.getString(c.getColumnIndexOrThrow("upload_file_url"));
                task.uploadExtraFilePath = c.getString(c.getColumnIndexOrThrow("extra_file_path"));
                task.uploadExtraFileName = c.getString(c.getColumnIndexOrThrow("extra_file_name"));
                task.uploadExtraUrl = c.getString(c.getColumnIndexOrThrow("extra_url"));
                tasks.add(task);
            }
        } finally {
            c.close();
        }
        return tasks;
    }

    public synchronized void insertTask(UploadTask task) {
        ContentValues values = toValues(task);
        values.put("account", account);
        values.put("task_id", task.taskId);
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public synchronized void updateTask(UploadTask task) {
        getWritableDatabase().update(TABLE, toValues(task), "account = ? AND task_id = ?", new String[]{account, task.taskId});
    }

    /**
     * Writes status and progress only.
     */
    public synchronized void updateStatus(UploadTask task) {
        ContentValues values = new ContentValues();
        values.put("status", task.status);
        values.put("progress", task.progress);
        getWritableDatabase().update(TABLE, values, "account = ? AND task_id = ?", new String[]{account, task.taskId});
    }

    public synchronized void deleteTask(UploadTask task) {
        getWritableDatabase().delete(TABLE, "account = ? AND task_id = ?", new String[]{account, task.taskId});
    }

    private static ContentValues toValues(UploadTask task) {
        ContentValues values = new ContentValues();
        values.put("task_name", task.taskName);
        values.put("task_size", task.taskSize);
        values.put("status", task.status);
        values.put("progress", task.progress);
        values.put("file_type", task.fileType);
        values.put("upload_type", task.uploadType);
        values.put("src_file_path", task.srcFilePath);
        values.put("src_file_name", task.srcFileName);
        values.put("file_id", task.unloadFileId);
        values.put("upload_file_name", task.uploadFileName);
        values.put("upload_file_path", task.uploadFilePath);
        values.put("upload_file_size", task.uploadFileSize);
        values.put("upload_file_url", task.uploadFileUrl);
        values.put("extra_file_path", task.uploadExtraFilePath);
        values.put("extra_file_name", task.uploadExtraFileName);
        values.put("extra_url", task.uploadExtraUrl);
        return values;
    }
}
