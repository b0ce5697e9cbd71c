/*
 * Drives TasksEditActivity and TasksSortActivity with clicks, dialogs and synthetic touch events.
 * Each test then checks toasts, the count label, the rows on screen and what DataService reads
 * back. The helpers press a view, confirm the latest AlertDialog and drain the main looper, so
 * every step's effects have landed before the next assertion.
 */
package tasks

import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.os.SystemClock
import android.preference.PreferenceManager
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import database.DataService
import androidx.recyclerview.widget.RecyclerView
import app.utils.AppUtils
import com.galveno.armahamypro.Activities.TasksEditActivity
import com.galveno.armahamypro.Activities.TasksSortActivity
import com.galveno.armahamypro.R
import database.DatabaseHelper
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class TasksJobsTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * setup() brings the activity to resumed, and the idle that follows runs work it posted while
     * starting.
     */
    private fun openEdit() = Robolectric.buildActivity(TasksEditActivity::class.java).setup().get().also { idle() }

    /** Presses a view, types name into the dialog it opens and presses the dialog's button. */
    private fun dialog(activity: TasksEditActivity, view: Int, name: String?, row: View? = null) {
        (row ?: activity.window.decorView).findViewById<View>(view).performClick()
        // inputField is read from the activity after the click, and !! throws if that click opened
        // no input dialog; a null name means the dialog only needs confirming, as for delete.
        if (name != null) activity.inputField!!.setText(name)
        ok()
    }

    private fun ok() {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    private fun count(activity: android.app.Activity) = activity.findViewById<TextView>(R.id.txtTasksCount).text.toString()

    /**
     * Returns each task's nameEn in the order DataService gives them, which sortTasksJob uses to
     * see the saved order.
     */
    private fun names() = DataService(app).getTasks().map { it.nameEn }

    @Test
    fun editTasksJob() {
        // commit() writes synchronously, so the French setting is in place before the activity
        // opens and reads it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("language", "fr").commit()
        val activity = openEdit()
        dialog(activity, R.id.btnAddTask, "  Read a book ")
        assertEquals(activity.getString(R.string.task_feedback_ok), ShadowToast.getTextOfLatestToast())
        assertEquals("1", count(activity))
        var row = activity.lstTasksList.getChildAt(0)
        assertEquals("Read a book", row.findViewById<TextView>(R.id.txtTask).text.toString())

        // Rename: the dialog starts with the French name, and only TaskNameFR changes.
        row.findViewById<View>(R.id.imgTaskEdit).performClick()
        // The dialog starts with the French name, which still equals the added name because the
        // add put the same text in every language.
        assertEquals("Read a book", activity.inputField!!.text.toString())
        activity.inputField!!.setText("Lire un livre")
        ok()
        val task = DataService(app).getTasks().single()
        assertEquals(listOf("Lire un livre", "Read a book", "Read a book"), listOf(task.nameFr, task.nameEn, task.nameAr))
        row = activity.lstTasksList.getChildAt(0)
        assertEquals("Lire un livre", row.findViewById<TextView>(R.id.txtTask).text.toString())

        // Highlight: the switch saves IsHighlighted and the row takes the highlight background.
        row.findViewById<Switch>(R.id.switchHighlighted).performClick()
        idle()
        // The highlight state is read back through the task's enabled property, which the switch
        // sets to "1".
        assertEquals("1", DataService(app).getTasks().single().enabled)
        row = activity.lstTasksList.getChildAt(0)
        assertEquals(AppUtils.colorBackground, (row.background as ColorDrawable).color)
        assertEquals(true, row.findViewById<Switch>(R.id.switchHighlighted).isChecked)

        activity.findViewById<View>(R.id.btnConnectMe).performClick()
        assertEquals("1", ShadowToast.getTextOfLatestToast())

        // Delete after the confirmation.
        dialog(activity, R.id.imgTaskDelete, null, row)
        assertEquals(activity.getString(R.string.task_feedback_deleted), ShadowToast.getTextOfLatestToast())
        assertEquals("0", count(activity))
        assertEquals(0, activity.lstTasksList.adapter.count)
        assertEquals(emptyList<String>(), names())
    }

    /**
     * The event is placed at the view's horizontal centre; sharing one down time across calls
     * makes DOWN, MOVE and UP a single gesture.
     */
    private fun touch(view: View, action: Int, down: Long, y: Float) {
        val event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, view.width / 2f, y, 0)
        view.dispatchTouchEvent(event)
        event.recycle()
        idle()
    }

    @Test
    fun sortTasksJob() {
        // Rows are inserted straight through SQL with the same text in all four name columns, in
        // the order Wash, Read, Play.
        val db = DatabaseHelper(app).writableDatabase
        for (name in listOf("Wash", "Read", "Play")) {
            db.execSQL("INSERT INTO Tasks(TaskName,TaskNameEN,TaskNameFR,TaskNameTR) VALUES(?,?,?,?)", arrayOf(name, name, name, name))
        }
        db.close()
        var activity = Robolectric.buildActivity(TasksSortActivity::class.java).setup().get()
        idle()
        assertEquals("3", count(activity))
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        val first = list.getChildAt(0)
        val second = list.getChildAt(1)
        val down = SystemClock.uptimeMillis()
        val below = second.top + second.height / 2f
        touch(list, MotionEvent.ACTION_DOWN, down, first.top + first.height / 2f)
        // Holding the press 100 ms past the long-press timeout lets a long-press drag start on the
        // first row before any move.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100L))
        touch(list, MotionEvent.ACTION_MOVE, down, below)
        touch(list, MotionEvent.ACTION_MOVE, down, below + 5)
        touch(list, MotionEvent.ACTION_UP, down, below + 5)
        // Advancing the clock one second lets delayed work posted by the drop run before the
        // database is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Dragging the first row onto the second swaps Wash and Read, and Play keeps its place.
        assertEquals(listOf("Read", "Wash", "Play"), names())

        // Reopening the activity shows that the new order is loaded back from the database, not
        // just kept in memory.
        activity.finish()
        activity = Robolectric.buildActivity(TasksSortActivity::class.java).setup().get()
        idle()
        val shown = activity.findViewById<RecyclerView>(R.id.recycler_view)
        assertEquals(listOf("Read", "Wash", "Play"), (0 until shown.childCount).map {
            shown.getChildAt(it).findViewById<TextView>(R.id.txtTask).text.toString()
        })
    }

    @Test
    fun addChecksInTheirOrder() {
        val activity = openEdit()
        dialog(activity, R.id.btnAddTask, "Feed the cat")
        // A name of only spaces is refused as empty.
        dialog(activity, R.id.btnAddTask, "   ")
        assertEquals("Enter the task name", ShadowToast.getTextOfLatestToast())
        // 31 characters with a quote: the length is checked first.
        dialog(activity, R.id.btnAddTask, "It's a very long task name here")
        assertEquals("The task name must be 30 characters or fewer", ShadowToast.getTextOfLatestToast())
        // This name is 8 characters, inside the 30 limit, so the quote rule is the one that
        // refuses it.
        dialog(activity, R.id.btnAddTask, "Say \"hi\"")
        assertEquals("The task name cannot hold ' or \"", ShadowToast.getTextOfLatestToast())
        // A name taken, once trimmed, is refused too.
        dialog(activity, R.id.btnAddTask, " Feed the cat ")
        assertEquals("This name is already taken", ShadowToast.getTextOfLatestToast())
        // Only the first add was stored, and every later input was refused.
        assertEquals(listOf("Feed the cat"), names())
        assertEquals("1", count(activity))
    }
}
