/*
 * Robolectric tests of the daily task screen. Each test adds one kid and two tasks to an empty
 * database, starts the screen for that kid, and then drives it with taps, long presses and the
 * previous or next day buttons. The tests check what the screen shows (row count, row labels and
 * the score total) and also the KidsTasks rows written to the database. The helpers idle the main
 * looper after every action, so posted work has finished before any assertion runs.
 */
package daily

import android.content.Intent
import android.media.AudioManager
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.ListView
import android.widget.TextView
import app.utils.AppUtils
import com.galveno.armahamypro.Activities.ChildActivity
import com.galveno.armahamypro.Activities.DailyActivity
import com.galveno.armahamypro.Activities.PaymentActivity
import com.galveno.armahamypro.R
import database.DatabaseHelper
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer

@RunWith(RobolectricTestRunner::class)
class DailyActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var activity: DailyActivity

    @Before
    fun setUp() {
        // A kid and two tasks, written with the SQL of the kid and task screens.
        val db = DatabaseHelper(app).writableDatabase
        // The kid is stored with an empty image blob and HasPhoto "0".
        val kid = db.compileStatement("INSERT INTO Kids(KidName,KidGender,KidImage,HasPhoto,KidImagePath) VALUES(?,?,?,?,?)")
        kid.bindString(1, "Sara"); kid.bindString(2, AppUtils.labelTwo); kid.bindBlob(3, ByteArray(0))
        kid.bindString(4, "0"); kid.bindString(5, ""); kid.executeInsert()
        for (name in listOf("Read", "Sleep"))
            // The assertions below expect the kid to be id 1 and the two tasks ids 1 and 2. This
            // holds because every test starts from an empty database. OrderNB gets the literal
            // text 'null'.
            db.execSQL("INSERT INTO Tasks(TaskName,TaskNameEN,TaskNameFR,TaskNameTR,OrderNB) VALUES(?,?,?, ?,'null')", arrayOf(name, name, name, name))
        db.close()
    }

    private fun start(payment: Boolean = false) {
        if (payment) {
            val db = DatabaseHelper(app).writableDatabase
            // Records a payment dated today, which locks the days before it.
            db.execSQL("INSERT INTO Payments (KidID,InputDate,Amount,ConvertedScore,Currency) VALUES (?, ?, ?, ?, ?)",
                arrayOf("1", AppUtils.formatDefaultDate(Date()), "5", "50", "USD"))
            db.close()
        }
        // passedKid carries the kid id as a string. setup() runs the activity through create,
        // start and resume before the looper is idled.
        activity = Robolectric.buildActivity(DailyActivity::class.java, Intent().putExtra("passedKid", "1")).setup().get()
        idle()
    }

    /**
     * Runs the tasks waiting on the main looper. Without this, list refreshes, dialogs and label
     * updates posted by the screen would not have happened yet when the test checks them.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun list() = activity.findViewById<ListView>(R.id.lstTasksList)
    /**
     * Idles first so the ListView has laid out its children. getChildAt counts the children on
     * screen, so it matches the adapter position only while the list is not scrolled.
     */
    private fun row(i: Int): View { idle(); return list().getChildAt(i) }
    private fun click(id: Int) { activity.findViewById<View>(id).performClick(); idle() }
    private fun tapCheck(i: Int) { row(i).findViewById<View>(R.id.imgUnchecked).performClick() }
    private fun total() = activity.findViewById<Button>(R.id.btnScoreLabel).text.toString()
    /**
     * Builds the date label the screen shows, in English, for the day offset days from today.
     */
    private fun day(offset: Int) = AppUtils.formatDate(AppUtils.addDays(Date(), offset), "en", "EEE dd MMM yyyy")

    /**
     * A long press on the row's more image opens the score bubble. The option is found by its
     * visible text anywhere in the window, and single() fails if that text appears on no view or
     * on several.
     */
    private fun bubble(i: Int, option: String) {
        row(i).findViewById<View>(R.id.imgMore).performLongClick()
        val found = ArrayList<View>()
        activity.window.decorView.findViewsWithText(found, option, View.FIND_VIEWS_WITH_TEXT)
        found.single().performClick()
        idle()
    }

    /** Score rows of KidsTasks as "TaskID:Score@ActiveDate". */
    private fun rows(): List<String> {
        val db = DatabaseHelper(app).readableDatabase
        val c = db.rawQuery("SELECT TaskID, Score, ActiveDate FROM KidsTasks", null)
        val out = ArrayList<String>()
        while (c.moveToNext()) out.add("${c.getString(0)}:${c.getString(1)}@${c.getString(2)}")
        c.close(); db.close()
        return out
    }

    private val today get() = AppUtils.formatDefaultDate(Date())

    @Test
    fun tappingCheckSavesScoreOneAndTappingAgainRemovesIt() {
        start()
        assertEquals(2, list().count)
        // The tick sound plays at full volume when the music stream is at its maximum.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo() }
        activity.getSystemService(AudioManager::class.java).setStreamVolume(AudioManager.STREAM_MUSIC, 15, 0)
        tapCheck(0)
        assertEquals(1f, shadowOf(AppUtils._player).leftVolume)
        // One tap writes a score of 1 for task 1 today. The second tap deletes that row rather
        // than writing a 0.
        assertEquals(listOf("1:1@$today"), rows())
        assertEquals("1", total())
        tapCheck(0)
        assertEquals(emptyList<String>(), rows())
        assertEquals("0", total())
    }

    @Test
    fun bubbleRescoreKeepsOneRowWithTheLatestScore() {
        start()
        // Row 1 is task 2. The checked rows show that Good scores 2 and Excellent scores 3.
        bubble(1, "Good")
        assertEquals(listOf("2:2@$today"), rows())
        assertEquals("+2", row(1).findViewById<TextView>(R.id.txtExtra).text.toString())
        assertEquals("2", total())
        bubble(1, "Excellent")
        // Rescoring replaces the score in the existing row for that task and day instead of adding
        // a second row.
        assertEquals(listOf("2:3@$today"), rows())
        assertEquals("+3", row(1).findViewById<TextView>(R.id.txtExtra).text.toString())
        assertEquals("3", total())
        // The bubble closed: no option button is left on the screen.
        val left = ArrayList<View>()
        activity.window.decorView.findViewsWithText(left, "Good", View.FIND_VIEWS_WITH_TEXT)
        assertEquals(0, left.size)
    }

    @Test
    fun onlyScoredShowsScoredTasksAndAllShowsEvery() {
        start()
        // Angry scores -1, so the day total can be negative.
        bubble(1, "Angry")
        assertEquals("-1", total())
        click(R.id.btnOnly)
        // The filter leaves only the scored second task, which is now at row 0 and shows its score
        // as -1.
        assertEquals(1, list().count)
        assertEquals("Sleep", row(0).findViewById<TextView>(R.id.txtTask).text.toString())
        assertEquals("-1", row(0).findViewById<TextView>(R.id.txtExtra).text.toString())
        click(R.id.btnAll)
        assertEquals(2, list().count)
        assertEquals("-1", total())
    }

    @Test
    fun previousAndNextDayMoveLabelsAndReloadThatDay() {
        start()
        tapCheck(0)
        click(R.id.txtPreviousDate)
        assertEquals(day(-1), activity.findViewById<TextView>(R.id.txtToday).text.toString())
        assertEquals(day(-2), activity.findViewById<TextView>(R.id.txtPreviousDate).text.toString())
        assertEquals(day(0), activity.findViewById<TextView>(R.id.txtNextDate).text.toString())
        // The previous day has no scores, so its total is 0. Today's tick is not counted here.
        assertEquals("0", total())
        tapCheck(1)
        // Compared as a set because the query gives no order. Today's tick stays, and the new tick
        // is stored under yesterday's date.
        assertEquals(setOf("1:1@$today", "2:1@${AppUtils.formatDefaultDate(AppUtils.addDays(Date(), -1))}"), rows().toSet())
        click(R.id.txtNextDate)
        assertEquals(day(0), activity.findViewById<TextView>(R.id.txtMenuDate).text.toString())
        // Back on today, the total is 1 again, from the first tick.
        assertEquals("1", total())
    }

    @Test
    fun dayNotAfterLastPaymentIsLockedAndIgnoresTaps() {
        start(payment = true)
        val locked = activity.findViewById<TextView>(R.id.lblLocked)
        // The payment day itself stays open.
        assertEquals(0f, locked.alpha)
        click(R.id.txtPreviousDate)
        // An alpha of 1 shows the lock label on the day before the payment.
        assertEquals(1f, locked.alpha)
        tapCheck(0)
        bubble(1, "Good")
        // Neither the tap nor the bubble wrote a row on the locked day.
        assertEquals(emptyList<String>(), rows())
        assertEquals("0", total())
    }

    @Test
    fun kidPictureOpensTheKidScreenAndPayThePayments() {
        start()
        assertEquals("Sara", activity.findViewById<TextView>(R.id.txtMenuKidName).text.toString())
        click(R.id.imgMenuKid)
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(ChildActivity::class.java.name, next.component!!.className)
        assertEquals("1", next.getStringExtra("passedKid"))
        click(R.id.btnPay)
        // nextStartedActivity takes intents off a queue, so this call returns the payment intent
        // and not the kid screen again.
        val pay = shadowOf(activity).nextStartedActivity
        assertEquals(PaymentActivity::class.java.name, pay.component!!.className)
        assertEquals("1", pay.getStringExtra("passedKid"))
    }
}
