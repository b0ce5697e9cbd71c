/*
 * Robolectric tests of DataService against the real database schema from DatabaseHelper. The
 * helpers insert kids and tasks with raw SQL matching the columns the app writes, then check
 * DataService's results. The tests cover name lookups that exclude a given row, the daily and
 * scored task lists and their order, adding and removing score records, counts by score, and the
 * task count. Every test starts with an empty database.
 */
package database

import models.TaskRecord
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DataServiceTest {
    private val app = RuntimeEnvironment.getApplication()
    private val data = DataService(app)

    /**
     * Opens and closes its own connection for each statement, so every write has ended before
     * DataService reads.
     */
    private fun sql(statement: String, vararg args: Any) {
        val db = DatabaseHelper(app).writableDatabase
        db.execSQL(statement, args)
        db.close()
    }

    private fun addKid(name: String): String {
        sql("INSERT INTO Kids(KidName,KidGender,KidImage,HasPhoto,KidImagePath) VALUES(?,?,?,?,?)",
            name, "boy", ByteArray(1), "0", "")
        // Relies on getKids() listing the newly inserted kid last.
        return data.getKids().last().id
    }

    // The insert DialogActionListener runs, 'null' order included.
    private fun addTask(name: String): String {
        // OrderNB gets the literal text 'null', not SQL NULL.
        sql("INSERT INTO Tasks(TaskName,TaskNameEN,TaskNameFR,TaskNameTR,OrderNB) VALUES(?,?,?, ?,'null')",
            name, name, name, name)
        return data.getTasks().last().taskID
    }

    private fun record(task: String, kid: String, day: String, score: String) = TaskRecord().apply {
        taskId = task; kidId = kid; activeDate = day; this.score = score
    }

    @Test
    fun aNameIsTakenOnlyByAnotherRow() {
        val sam = addKid("Sam")
        assertTrue(data.valueExists("Kids", "KidName", "Sam"))
        assertFalse(data.valueExists("Kids", "KidName", "Max"))
        // valueExistsElsewhere skips the row with the given id, so a kid's own name does not count
        // as taken by that kid.
        assertFalse(data.valueExistsElsewhere("Kids", "KidName", "Sam", sam))
        val max = addKid("Max")
        // When a different row is excluded, the first kid's row matches, so the name counts as
        // taken.
        assertTrue(data.valueExistsElsewhere("Kids", "KidName", "Sam", max))
        assertTrue(data.valueExists("Kids", "_id", sam))
        assertEquals("Sam", data.getKid(sam)!!.name)
        // The delete ChildActivity's dialog runs.
        sql("DELETE FROM Kids WHERE _id='$sam'")
        assertFalse(data.valueExists("Kids", "_id", sam))
        assertNull(data.getKid(sam))
    }

    @Test
    fun fListsEveryTaskWithTheDayScoreAndGOnlyTheScoredOnes() {
        val kid = addKid("Sam")
        val read = addTask("Read")
        val walk = addTask("Walk")
        // Lists every task, scored or not, in insertion order while no order has been saved.
        assertEquals(listOf(read, walk), data.getDailyTasks(kid, "01-02-2026").map { it.id })
        assertTrue(data.getScoredTasks(kid, "01-02-2026").isEmpty())

        data.addTaskRecord(record(walk, kid, "01-02-2026", "3"))
        // This record belongs to another kid, and the next one to another day. Neither may show in
        // this kid's list for this day.
        data.addTaskRecord(record(read, addKid("Max"), "01-02-2026", "2"))
        data.addTaskRecord(record(read, kid, "02-02-2026", "-1"))
        // An unscored task comes back with a null score, not an empty string.
        assertEquals(listOf(null, "3"), data.getDailyTasks(kid, "01-02-2026").map { it.score })
        val scored = data.getScoredTasks(kid, "01-02-2026")
        assertEquals(listOf(walk), scored.map { it.id })
        assertEquals("3", scored[0].score)

        // The sort screen's order comes first; a task added after it goes last.
        sql("UPDATE Tasks SET OrderNB=? WHERE _id=?", "0", walk)
        sql("UPDATE Tasks SET OrderNB=? WHERE _id=?", "1", read)
        val swim = addTask("Swim")
        assertEquals(listOf(walk, read, swim), data.getDailyTasks(kid, "03-02-2026").map { it.id })
        assertEquals(listOf(walk, read, swim), data.getTasks().map { it.taskID })
    }

    @Test
    fun aAddsOneDueRowAndDRemovesIt() {
        val kid = addKid("Sam")
        val task = addTask("Read")
        data.addTaskRecord(record(task, kid, "01-02-2026", "2"))
        val db = DatabaseHelper(app).readableDatabase
        val cursor = db.rawQuery("SELECT Score, DueScore, InputDateTime FROM KidsTasks WHERE KidID=?", arrayOf(kid))
        assertTrue(cursor.moveToFirst())
        assertEquals("2", cursor.getString(0))
        // The score is written twice, to Score and to DueScore. InputDateTime starts with a
        // year-month-day date followed by a space.
        assertEquals("2", cursor.getString(1))
        assertTrue(cursor.getString(2).matches(Regex("\\d{4}-\\d{2}-\\d{2} .*")))
        assertEquals(1, cursor.count)
        cursor.close()
        db.close()

        // Removal also matches on the date, so a record for another day removes nothing.
        data.removeTaskRecord(record(task, kid, "02-02-2026", ""))
        assertEquals(1, data.getScoredTasks(kid, "01-02-2026").size)
        data.removeTaskRecord(record(task, kid, "01-02-2026", ""))
        assertTrue(data.getScoredTasks(kid, "01-02-2026").isEmpty())
    }

    @Test
    fun hCountsTheKidRowsOfEachScore() {
        val kid = addKid("Sam")
        val read = addTask("Read")
        val walk = addTask("Walk")
        data.addTaskRecord(record(read, kid, "01-02-2026", "3"))
        data.addTaskRecord(record(walk, kid, "01-02-2026", "3"))
        data.addTaskRecord(record(read, kid, "02-02-2026", "-1"))
        data.addTaskRecord(record(read, addKid("Max"), "01-02-2026", "3"))
        // Only this kid's rows are counted, and the counts come back as strings. Score 3 appears
        // on two rows, -1 on one, and 2 and 1 on none; the other kid's score 3 is not counted.
        assertEquals(listOf("2", "0", "1", "0"), listOf("3", "2", "-1", "1").map { data.countScore(kid, it) })
    }

    @Test
    fun nCountsTasksAfterAnInsertAndADelete() {
        assertEquals("0", data.getTaskCount())
        val read = addTask("Read")
        addTask("Walk")
        assertEquals("2", data.getTaskCount())
        // The delete TaskEditListener runs.
        sql("DELETE FROM Tasks WHERE _id='$read'")
        assertEquals("1", data.getTaskCount())
        // Tasks with IsDeleted set to 1 are left out of the count.
        sql("UPDATE Tasks SET IsDeleted=1")
        assertEquals("0", data.getTaskCount())
    }
}
