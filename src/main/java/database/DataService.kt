package database

import android.content.Context
import android.database.Cursor
import models.DailyTask
import models.EditTask
import models.Kid
import models.TaskRecord

/**
 * The data service the screens call. Each call opens the database and closes it again. Tasks are
 * the Tasks rows with IsDeleted 0, in the order the sort screen keeps (OrderNB, then _id). Dates
 * are AppUtils.formatDefaultDate text (dd-MM-yyyy).
 */
class DataService(private val context: Context) {

    /** Every kid, oldest first. */
    fun getKids(): ArrayList<Kid> = queryKids("SELECT * FROM Kids ORDER BY _id", arrayOf())

    /** The kid with that _id, or null when there is none. */
    fun getKid(id: String?): Kid? = queryKids("SELECT * FROM Kids WHERE _id=?", arrayOf(id)).firstOrNull()

    /** True when some row of table already holds value in field. */
    fun valueExists(table: String, field: String, value: String): Boolean =
        count("SELECT COUNT(*) FROM $table WHERE $field=?", value) > 0

    /** Like valueExists, leaving out the row whose _id is id (a null id leaves out none). */
    fun valueExistsElsewhere(table: String, field: String, value: String, id: String?): Boolean =
        count("SELECT COUNT(*) FROM $table WHERE $field=? AND _id IS NOT ?", value, id) > 0

    /** Every task, each with the kid's score of that day (null when it has none). */
    fun getDailyTasks(kidId: String, date: String): ArrayList<DailyTask> = queryDailyTasks("LEFT JOIN", kidId, date)

    /** Only the tasks the kid has a score for on that day. */
    fun getScoredTasks(kidId: String, date: String): ArrayList<DailyTask> = queryDailyTasks("JOIN", kidId, date)

    /** Adds the kid's row for a task and day; its score is also due until a payment zeroes it. */
    fun addTaskRecord(record: TaskRecord) = execute(
        "INSERT INTO KidsTasks(TaskID, KidID, ActiveDate, Score, DueScore) VALUES(?, ?, ?, ?, ?)",
        arrayOf(record.taskId, record.kidId, record.activeDate, record.score, record.score)
    )

    /** Removes the kid's row for that task and day. */
    fun removeTaskRecord(record: TaskRecord) = execute(
        "DELETE FROM KidsTasks WHERE TaskID=? AND KidID=? AND ActiveDate=?",
        arrayOf(record.taskId, record.kidId, record.activeDate)
    )

    /** How many of the kid's rows, on any day, have that score. */
    fun countScore(kidId: String, score: String): String =
        count("SELECT COUNT(*) FROM KidsTasks WHERE KidID=? AND Score=?", kidId, score).toString()

    /** Every task, for the edit and sort screens. */
    fun getTasks(): ArrayList<EditTask> {
        val tasks = ArrayList<EditTask>()
        query("SELECT * FROM Tasks WHERE IsDeleted=0 ORDER BY OrderNB, _id", arrayOf()) { cursor ->
            val task = EditTask()
            task.taskID = cursor.getString(cursor.getColumnIndexOrThrow("_id"))
            task.nameAr = cursor.getString(cursor.getColumnIndexOrThrow("TaskName"))
            task.nameEn = cursor.getString(cursor.getColumnIndexOrThrow("TaskNameEN"))
            task.nameFr = cursor.getString(cursor.getColumnIndexOrThrow("TaskNameFR"))
            task.nameTr = cursor.getString(cursor.getColumnIndexOrThrow("TaskNameTR"))
            task.enabled = cursor.getString(cursor.getColumnIndexOrThrow("IsHighlighted"))
            tasks.add(task)
        }
        return tasks
    }

    /** The number of tasks, as text. */
    fun getTaskCount(): String = count("SELECT COUNT(*) FROM Tasks WHERE IsDeleted=0").toString()

    private fun queryKids(sql: String, args: Array<String?>): ArrayList<Kid> {
        val kids = ArrayList<Kid>()
        query(sql, args) { cursor ->
            val kid = Kid()
            kid.id = cursor.getString(cursor.getColumnIndexOrThrow("_id"))
            kid.name = cursor.getString(cursor.getColumnIndexOrThrow("KidName"))
            kid.gender = cursor.getString(cursor.getColumnIndexOrThrow("KidGender"))
            kid.hasPhoto = cursor.getString(cursor.getColumnIndexOrThrow("HasPhoto"))
            kid.photo = cursor.getBlob(cursor.getColumnIndexOrThrow("KidImage"))
            kids.add(kid)
        }
        return kids
    }

    private fun queryDailyTasks(join: String, kidId: String, date: String): ArrayList<DailyTask> {
        val tasks = ArrayList<DailyTask>()
        query(
            "SELECT Tasks.*, KidsTasks.Score FROM Tasks $join KidsTasks ON KidsTasks.TaskID=Tasks._id"
                    + " AND KidsTasks.KidID=? AND KidsTasks.ActiveDate=?"
                    + " WHERE Tasks.IsDeleted=0 ORDER BY Tasks.OrderNB, Tasks._id",
            arrayOf(kidId, date)
        ) { cursor ->
            val task = DailyTask()
            task.id = cursor.getString(cursor.getColumnIndexOrThrow("_id"))
            task.nameAr = cursor.getString(cursor.getColumnIndexOrThrow("TaskName"))
            task.nameEn = cursor.getString(cursor.getColumnIndexOrThrow("TaskNameEN"))
            task.nameFr = cursor.getString(cursor.getColumnIndexOrThrow("TaskNameFR"))
            task.nameTr = cursor.getString(cursor.getColumnIndexOrThrow("TaskNameTR"))
            task.enabled = cursor.getString(cursor.getColumnIndexOrThrow("IsHighlighted"))
            task.score = cursor.getString(cursor.getColumnIndexOrThrow("Score"))
            tasks.add(task)
        }
        return tasks
    }

    private fun execute(sql: String, args: Array<Any?>) {
        val db = DatabaseHelper(context).writableDatabase
        db.execSQL(sql, args)
        db.close()
    }

    private fun query(sql: String, args: Array<String?>, row: (Cursor) -> Unit) {
        val db = DatabaseHelper(context).readableDatabase
        val cursor = db.rawQuery(sql, args)
        while (cursor.moveToNext()) {
            row(cursor)
        }
        cursor.close()
        db.close()
    }

    /** Runs a COUNT query; a null argument is bound as NULL. */
    private fun count(sql: String, vararg args: String?): Long {
        val db = DatabaseHelper(context).readableDatabase
        val statement = db.compileStatement(sql)
        args.forEachIndexed { i, arg -> if (arg == null) statement.bindNull(i + 1) else statement.bindString(i + 1, arg) }
        val count = statement.simpleQueryForLong()
        statement.close()
        db.close()
        return count
    }
}
