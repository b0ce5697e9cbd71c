package database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's one database. Ids and scores are INTEGER columns, so text values that callers bind or
 * quote compare and sum as numbers. OrderNB holds the sort screen's position; a new task's 'null'
 * text sorts after every number. Payments.InputDateTime defaults to "yyyy-MM-dd HH:MM:SS".
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "kids_tasks.db";
    public static final int DATABASE_VERSION = 1;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE Kids(_id INTEGER PRIMARY KEY AUTOINCREMENT, KidName TEXT, KidGender TEXT,"
                + " KidImage BLOB, HasPhoto TEXT, KidImagePath TEXT)");
        db.execSQL("CREATE TABLE Tasks(_id INTEGER PRIMARY KEY AUTOINCREMENT, TaskName TEXT, TaskNameEN TEXT,"
                + " TaskNameFR TEXT, TaskNameTR TEXT, OrderNB INTEGER,"
                + " InputDateTime TEXT DEFAULT CURRENT_TIMESTAMP, IsDeleted INTEGER DEFAULT 0,"
                + " IsHighlighted INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE KidsTasks(TaskID INTEGER, KidID INTEGER, ActiveDate TEXT,"
                + " InputDateTime TEXT DEFAULT CURRENT_TIMESTAMP, Score INTEGER, DueScore INTEGER)");
        db.execSQL("CREATE TABLE Payments(KidID INTEGER, InputDate TEXT, Amount TEXT, ConvertedScore TEXT,"
                + " Currency TEXT, InputDateTime TEXT DEFAULT CURRENT_TIMESTAMP)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Version 1 is the only version, so there is nothing to upgrade from.
    }
}
