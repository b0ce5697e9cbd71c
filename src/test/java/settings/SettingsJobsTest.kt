/*
 * Drives the app's settings-side screens end to end under Robolectric. It covers payments computed
 * from a kid's task scores, saving and validating settings, language choice, the info screen, and
 * alarms set by the notification and reminder screens. Helpers insert rows straight into the
 * database, open activities, click views and read their texts. The main looper is idled where the
 * screens post work. Alarms are captured by the shadow alarm manager and fired by hand, and the
 * single notification they post is inspected. AppUtils.soundEnabled is static, so a test that
 * changes it restores it itself.
 */
package settings

import android.app.AlarmManager
import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.*
import androidx.appcompat.app.AlertDialog
import database.DataService
import androidx.fragment.app.DialogFragment
import app.utils.AppUtils
import com.galveno.armahamypro.Activities.*
import com.galveno.armahamypro.R
import com.galveno.armahamypro.Utilities.AlarmReceiver
import com.google.android.material.textfield.TextInputLayout
import database.DatabaseHelper
import models.Payment
import models.TaskRecord
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.util.*

@RunWith(RobolectricTestRunner::class)
class SettingsJobsTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    // A getter, so each read reopens the preferences and sees what the activities committed.
    private val prefs get() = app.getSharedPreferences(AppUtils.PREFS_NAME, Context.MODE_PRIVATE)
    // Formatted the way the app dates task records and payments, so rows written here count as
    // today's and match the payment list.
    private val today = AppUtils.formatDefaultDate(Date())

    // setup() runs the activity through to resumed, so its views are populated before the test
    // reads them.
    private fun <T : android.app.Activity> open(c: Class<T>) = Robolectric.buildActivity(c).setup().get()
    // Runs work queued on the main looper, such as dialog creation and list refreshes, before the
    // test checks results.
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun <T : View> android.app.Activity.v(id: Int): T = findViewById(id)
    private fun android.app.Activity.click(id: Int) = v<View>(id).performClick()
    private fun android.app.Activity.t(id: Int) = v<TextView>(id).text.toString()

    /** Adds a kid with ChildActivity's INSERT and a KidsTasks row per score. */
    private fun kidWithPoints(vararg scores: String): String {
        // The connection is closed before score() writes through DataService with its own helper.
        val db = DatabaseHelper(app).writableDatabase
        val st = db.compileStatement("INSERT INTO Kids(KidName,KidGender,KidImage,HasPhoto,KidImagePath) VALUES(?,?,?,?,?)")
        st.bindString(1, "Sara"); st.bindString(2, AppUtils.labelTwo); st.bindBlob(3, ByteArray(0))
        st.bindString(4, "0"); st.bindString(5, "")
        // executeInsert returns the new row id, which becomes the kid id passed to the payment
        // screen.
        val id = st.executeInsert().toString()
        db.close()
        // Task ids run from "1" upward, so each score is a separate task on today's date.
        scores.forEachIndexed { i, s -> score(id, "${i + 1}", s) }
        return id
    }

    private fun score(kid: String, task: String, s: String) =
        DataService(app).addTaskRecord(TaskRecord().apply { taskId = task; kidId = kid; activeDate = today; score = s })

    // Counts stored payments for one kid directly, independent of what the screen lists.
    private fun payments(kidId: String): Int {
        val db = DatabaseHelper(app).readableDatabase
        val c = db.rawQuery("SELECT * FROM Payments WHERE KidID=?", arrayOf(kidId))
        return c.count.also { c.close(); db.close() }
    }

    // PaymentActivity reads the kid from the "passedKid" extra.
    private fun payScreen(kidId: String) = Robolectric.buildActivity(
        PaymentActivity::class.java, Intent(app, PaymentActivity::class.java).putExtra("passedKid", kidId)
    ).setup().get()

    @Test
    fun paymentIsRecordedZeroesDuePointsAndIsListed() {
        prefs.edit().putString(AppUtils.PREF_CURRENCY, "EUR").putString(AppUtils.PREF_MONEY, "10").commit()
        // Points total 20 × 3 + 2 - 1 + 1 = 62. The happy/normal/sad/checked counts below come
        // from scores 3, 2, -1 and 1: 20, 1, 1, 1.
        val kid = kidWithPoints(*Array(20) { "3" }, "2", "-1", "1")
        val pay = payScreen(kid)
        assertEquals("Sara", pay.t(R.id.txtTitle))
        assertEquals("62", pay.t(R.id.txtTotalPoints))
        // Integer division: the money is 62 × 10 points rate, divided by DEFAULT_LIMIT with the
        // remainder dropped.
        assertEquals("${62 * 10 / AppUtils.DEFAULT_LIMIT}", pay.t(R.id.txtTotalMoney))
        assertEquals("EUR", pay.t(R.id.lblTotalMoney))
        assertEquals(listOf("20", "1", "1", "1"), listOf(R.id.txtTotalHappy, R.id.txtTotalNormal, R.id.txtTotalSad,
            R.id.txtTotalChecked).map { pay.t(it) })

        pay.click(R.id.btnPayMe)
        // Paying updates the totals and the list through queued work, so the looper is drained
        // first.
        idle()
        assertEquals("0", pay.t(R.id.txtTotalPoints))
        assertEquals("0", pay.t(R.id.txtTotalMoney))
        val list = pay.v<ListView>(R.id.lstPaymentsList)
        assertEquals(1, list.adapter.count)
        val row = list.adapter.getView(0, null, list)
        assertEquals(listOf(today, "${62 * 10 / AppUtils.DEFAULT_LIMIT}", "62", "EUR"),
            listOf(R.id.txtDateDetails, R.id.txtTotalMoneyDetails, R.id.txtTotalPointsDetails, R.id.txtCurrenyDetails)
                .map { row.findViewById<TextView>(it).text.toString() })
        // A fresh screen loads the payment from the database, showing it was stored with the
        // points it converted.
        assertEquals("62", (payScreen(kid).v<ListView>(R.id.lstPaymentsList).adapter.getItem(0) as Payment).convertedScore)
    }

    @Test
    fun paymentRefusedUnder50PointsAndTwiceADay() {
        // 16 × 3 + 1 = 49, one below the 50-point minimum, so the press only shows a toast.
        val kid = kidWithPoints(*Array(16) { "3" }, "1") // 49
        val pay = payScreen(kid)
        pay.click(R.id.btnPayMe)
        assertEquals(pay.getString(R.string.strNoEnoughMoney), ShadowToast.getTextOfLatestToast())
        assertEquals(0, payments(kid))

        // Exactly 50 is enough, so the threshold is inclusive.
        score(kid, "99", "1") // 50
        payScreen(kid).click(R.id.btnPayMe)
        assertEquals(1, payments(kid))

        score(kid, "98", "3")
        // Another kid's 60 points must not appear in this kid's total, which shows only the 3
        // earned since the payment.
        kidWithPoints(*Array(20) { "3" }) // another kid's points are not this kid's
        val second = payScreen(kid)
        assertEquals("3", second.t(R.id.txtTotalPoints))
        // Task ids from 200 avoid clashing with earlier ones. The due total becomes 3 + 60 = 63,
        // above the minimum, so only the same-day rule refuses the payment.
        for (i in 0 until 20) score(kid, "${200 + i}", "3")
        val third = payScreen(kid)
        third.click(R.id.btnPayMe)
        assertEquals(third.getString(R.string.strOnceAMonth), ShadowToast.getTextOfLatestToast())
        assertEquals(1, payments(kid))
        // The refused payment leaves the due points untouched.
        assertEquals("63", third.t(R.id.txtTotalPoints))
    }

    @Test
    fun settingsAreSavedAndReadBackAndButtonsOpenScreens() {
        val s = open(SettingsActivity::class.java)
        // Defaults: the currency field shows the strCurrency text and the rate shows 10.
        assertEquals(s.getString(R.string.strCurrency), s.t(R.id.txtCurrency))
        assertEquals("10", s.t(R.id.txtPoints))
        // Fifteen characters is accepted; the next test shows sixteen is refused.
        s.v<TextView>(R.id.txtCurrency).text = "A".repeat(15)
        s.v<TextView>(R.id.txtPoints).text = "20"
        s.v<Switch>(R.id.switchSound).isChecked = false
        s.v<Switch>(R.id.switchSplash).isChecked = true
        s.click(R.id.btnSaveSettings)
        assertTrue(s.isFinishing)
        // Saving applies the sound switch to the static AppUtils flag at once.
        assertFalse(AppUtils.soundEnabled)
        // Restored because the static flag would otherwise leak into later tests.
        AppUtils.soundEnabled = true

        val back = open(SettingsActivity::class.java)
        assertEquals("A".repeat(15), back.t(R.id.txtCurrency))
        assertEquals("20", back.t(R.id.txtPoints))
        assertFalse(back.v<Switch>(R.id.switchSound).isChecked)
        assertTrue(back.v<Switch>(R.id.switchSplash).isChecked)

        val opened = mapOf(R.id.btnLanguage to LanguageActivity::class.java, R.id.btnEditTasks to TasksEditActivity::class.java,
            R.id.btnSortTasks to TasksSortActivity::class.java, R.id.txtInfo to InfoActivity::class.java)
        for ((id, type) in opened) {
            back.click(id)
            // nextStartedActivity removes the intent it returns, so each click is matched with its
            // own intent.
            assertEquals(type.name, shadowOf(back).nextStartedActivity.component!!.className)
        }
        back.click(R.id.txtShare)
        val share = shadowOf(back).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, share.action)
        // Only the ending is checked, since the share text starts with other content.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith(back.getString(R.string.strShareMessageURL)))
    }

    @Test
    fun settingsRefuseBadCurrencyOrRate() {
        val s = open(SettingsActivity::class.java)
        // A blank or sixteen-character currency and a non-integer rate each give their own toast.
        // Blank means whitespace only.
        val cases = listOf(Triple("  ", "10", R.string.strEnterCurrency), Triple("A".repeat(16), "10", R.string.strEnterCurrency),
            Triple("EUR", "ten", R.string.strOnlyDigits), Triple("EUR", "1.5", R.string.strOnlyDigits))
        for ((currency, rate, message) in cases) {
            s.v<TextView>(R.id.txtCurrency).text = currency
            s.v<TextView>(R.id.txtPoints).text = rate
            s.click(R.id.btnSaveSettings)
            assertEquals(s.getString(message), ShadowToast.getTextOfLatestToast())
            assertFalse(s.isFinishing)
            // Nothing is committed on any refusal, so the currency preference stays absent.
            assertNull(prefs.getString(AppUtils.PREF_CURRENCY, null))
        }
    }

    @Test
    fun chosenLanguageIsSavedAndTaskNamesShowIt() {
        val db = DatabaseHelper(app).writableDatabase
        // One task with a name for each language column, so the list later shows which column was
        // chosen.
        db.execSQL("INSERT INTO Tasks(TaskName,TaskNameEN,TaskNameFR,TaskNameTR,OrderNB) VALUES(?,?,?,?,?)",
            arrayOf("AR", "Read", "Lire", "Oku", 1))
        db.close()
        val lang = open(LanguageActivity::class.java)
        idle()
        val list = lang.v<ListView>(R.id.listLanguages)
        // Four language rows, with the second checked by default and the fourth being French.
        assertEquals(4, list.childCount)
        val boxes = (0 until 4).map { list.getChildAt(it).findViewById<CheckBox>(R.id.checkBox) }
        assertEquals(listOf(false, true, false, false), boxes.map { it.isChecked })
        assertEquals(lang.getString(R.string.lang_fr), list.getChildAt(3).findViewById<TextView>(R.id.txtName).text.toString())

        // Checking French saves "fr" at once, leaves only that row checked, and opens a
        // confirmation dialog whose positive button closes the screen.
        boxes[3].performClick()
        idle()
        assertEquals("fr", AppUtils.getSavedLanguage(app))
        assertEquals(listOf(false, false, false, true), (0 until 4).map { list.getChildAt(it).findViewById<CheckBox>(R.id.checkBox).isChecked })
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(lang.isFinishing)

        val edit = open(TasksEditActivity::class.java)
        idle()
        assertEquals("fr", edit.language)
        // The new activity resolves resources in French, so its strings and the task list use the
        // French texts.
        assertEquals("Modifier les tâches", edit.getString(R.string.strTasksEditTitle))
        val tasks = edit.v<ListView>(R.id.lstTasksList)
        assertEquals("Lire", tasks.adapter.getView(0, null, tasks).findViewById<TextView>(R.id.txtTask).text.toString())
    }

    @Test
    fun infoShowsTheTextsAndReadMoreOpensTheLink() {
        val info = open(InfoActivity::class.java)
        val text = info.t(R.id.txtText)
        // The info text is built from these five strings in one view.
        for (id in listOf(R.string.strWelcomeText, R.string.strTasksText, R.string.strMoreText, R.string.strPointsText,
                R.string.strPermissionTextWithoutNext)) assertTrue(text.contains(info.getString(id)))
        info.click(R.id.txtReadMore)
        val view = shadowOf(info).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("http://info.example", view.dataString)
    }

    private lateinit var alarms: ShadowAlarmManager
    // Must run before fire(), which reads the captured shadow.
    private fun <T : android.app.Activity> T.withAlarms() = also { alarms = shadowOf(getSystemService(AlarmManager::class.java)) }

    /** Fires the alarm as the system does and returns the notification it posts. */
    private fun fire(alarm: ShadowAlarmManager.ScheduledAlarm): android.app.Notification {
        // The PendingIntent's saved intent must resolve to AlarmReceiver, the way the system would
        // deliver it.
        val intent = shadowOf(alarm.operation).savedIntent
        assertTrue(app.packageManager.queryBroadcastReceivers(intent, 0).any { it.activityInfo.name == AlarmReceiver::class.java.name })
        // Cleared first so single() finds only the notification this alarm posts.
        val manager = app.getSystemService(NotificationManager::class.java).apply { cancelAll() }
        alarms.fireAlarm(alarm)
        idle()
        return shadowOf(manager).allNotifications.single()
    }

    // Converts a trigger time to local calendar fields for hour, minute and day checks.
    private fun at(millis: Long) = Calendar.getInstance().apply { timeInMillis = millis }

    /** Opens the screen that the Settings button starts, from the intent it sends. */
    @Suppress("UNCHECKED_CAST")
    private fun <T : android.app.Activity> viaSettings(button: Int): T {
        val settings = open(SettingsActivity::class.java)
        settings.click(button)
        val intent = shadowOf(settings).nextStartedActivity
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).setup().get()
    }

    @Test
    fun scheduledNotificationAlarmIsSetAndPostsTheTitle() {
        // The daily schedule repeats every INTERVAL_DAY at the time set on the inline picker.
        val n = viaSettings<NotificationActivity>(R.id.btnNotifications).withAlarms()
        n.v<TextInputLayout>(R.id.notification_title).editText!!.setText("Brush teeth")
        n.v<TimePicker>(R.id.txtTimePicker).apply { hour = 7; minute = 30 }
        n.click(R.id.btnSchedule)
        val daily = alarms.peekNextScheduledAlarm()!!
        assertEquals(AlarmManager.INTERVAL_DAY, daily.interval)
        assertEquals(listOf(7, 30), at(daily.triggerAtTime).let { listOf(it[Calendar.HOUR_OF_DAY], it[Calendar.MINUTE]) })
        assertEquals("Notification set", ShadowToast.getTextOfLatestToast())
        // The title typed on the screen becomes the notification's title extra.
        assertEquals("Brush teeth", fire(daily).extras.getString("android.title"))

        // A second schedule on the same screen carries its own title, at the time chosen in the dialog.
        n.v<TextInputLayout>(R.id.notification_title).editText!!.setText("Swimming")
        n.click(R.id.btnSelectTime)
        idle()
        // The time dialog is shown under an empty tag. Switching it to keyboard mode lets hour and
        // minute be typed in.
        val dialog = (n.supportFragmentManager.findFragmentByTag("") as DialogFragment).requireDialog()
        dialog.findViewById<View>(R.id.material_timepicker_mode_button).performClick()
        dialog.findViewById<View>(R.id.material_hour_text_input).findViewById<EditText>(R.id.material_timepicker_edit_text).setText("6")
        dialog.findViewById<View>(R.id.material_minute_text_input).findViewById<EditText>(R.id.material_timepicker_edit_text).setText("45")
        dialog.findViewById<View>(R.id.material_timepicker_ok_button).performClick()
        idle()
        // The button shows the chosen time with an unpadded hour.
        assertEquals("6:45", n.v<Button>(R.id.btnSelectTime).text.toString())
        n.click(R.id.weekly_btn)
        (n.v<TextInputLayout>(R.id.notification_day).editText as AutoCompleteTextView).setText("Wed", false)
        n.click(R.id.btnSchedule)
        // The daily alarm from above is still scheduled, so the weekly one is picked out by its
        // 7-day interval.
        val weekly = alarms.scheduledAlarms.single { it.interval == AlarmManager.INTERVAL_DAY * 7 }
        assertEquals(listOf(Calendar.WEDNESDAY, 6, 45), at(weekly.triggerAtTime).let { listOf(it[Calendar.DAY_OF_WEEK], it[Calendar.HOUR_OF_DAY], it[Calendar.MINUTE]) })
        assertEquals("Swimming", fire(weekly).extras.getString("android.title"))

        n.click(R.id.none_btn)
        val tomorrow = Calendar.getInstance().apply { add(Calendar.DATE, 1) }
        n.v<TextInputLayout>(R.id.notification_date).editText!!.setText(SimpleDateFormat("dd/MM/yyyy").format(tomorrow.time))
        n.click(R.id.btnSchedule)
        // A one-off alarm repeats with interval 0, and it fires on the entered date at the time
        // picked in the dialog.
        val once = alarms.scheduledAlarms.single { it.interval == 0L }
        val t = at(once.triggerAtTime)
        assertEquals(listOf(tomorrow[Calendar.DAY_OF_YEAR], 6, 45), listOf(t[Calendar.DAY_OF_YEAR], t[Calendar.HOUR_OF_DAY], t[Calendar.MINUTE]))

        // Midnight has passed today, on today's weekday too: each starts one day or one week on.
        n.v<TimePicker>(R.id.txtTimePicker).apply { hour = 0; minute = 0 }
        n.click(R.id.weekly_btn)
        (n.v<TextInputLayout>(R.id.notification_day).editText as AutoCompleteTextView).setText(SimpleDateFormat("EEE", Locale.US).format(Date()), false)
        n.click(R.id.btnSchedule)
        n.click(R.id.daily_btn)
        n.click(R.id.btnSchedule)
        for (interval in listOf(AlarmManager.INTERVAL_DAY, AlarmManager.INTERVAL_DAY * 7)) {
            // Hour 0 tells these apart from the 7:30 daily and 6:45 weekly alarms already
            // scheduled.
            val midnight = alarms.scheduledAlarms.single { it.interval == interval && at(it.triggerAtTime)[Calendar.HOUR_OF_DAY] == 0 }
            // Midnight has passed, so each trigger must be strictly in the future and no more than
            // one interval ahead.
            assertTrue(midnight.triggerAtTime - System.currentTimeMillis() in 1..interval)
        }
    }

    @Test
    fun scheduleRefusesEmptyTitleAndBadOrPastDate() {
        val n = viaSettings<NotificationActivity>(R.id.btnNotifications).withAlarms()
        val title = n.v<TextInputLayout>(R.id.notification_title)
        val date = n.v<TextInputLayout>(R.id.notification_date)
        title.editText!!.setText("   ")
        n.click(R.id.btnSchedule)
        // A title of spaces counts as empty.
        assertEquals("Title shouldn't be empty", title.error)

        title.editText!!.setText("Sport")
        n.click(R.id.none_btn)
        // An empty date, an impossible day and a different pattern all give the same format error.
        for (bad in listOf("", "31/02/2030", "2030-01-05")) {
            // Cleared each round, so the assertion proves this click set the error again.
            date.error = null
            date.editText!!.setText(bad)
            n.click(R.id.btnSchedule)
            assertEquals("Date format must be like dd/MM/yyyy", date.error)
        }
        date.editText!!.setText("01/01/2020")
        n.click(R.id.btnSchedule)
        // A well-formed date in the past is refused by toast, and no case schedules any alarm.
        assertEquals("date is expired", ShadowToast.getTextOfLatestToast())
        assertTrue(alarms.scheduledAlarms.isEmpty())
    }

    @Test
    fun reminderAlarmPostsTitleAndMessage() {
        val r = viaSettings<NotifyActivity>(R.id.btnReminder).withAlarms()
        r.v<TextView>(R.id.txtTitle).text = "Homework"
        r.v<TextView>(R.id.txtMessage).text = "Open the school bag"
        // A day in January of next year: the picked year counts too.
        val day = Calendar.getInstance().apply { add(Calendar.YEAR, 1); set(Calendar.MONTH, Calendar.JANUARY) }
        // The date is next January, so a wrong year would move the trigger by a year and fail the
        // check.
        r.v<DatePicker>(R.id.txtDatePicker).updateDate(day[Calendar.YEAR], day[Calendar.MONTH], day[Calendar.DAY_OF_MONTH])
        r.v<TimePicker>(R.id.txtTimePicker).apply { hour = 18; minute = 20 }
        r.click(R.id.btnSave)
        val alarm = alarms.peekNextScheduledAlarm()!!
        // The reminder wakes the device, repeats daily, and starts on the picked year, day and
        // time.
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type)
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval)
        val t = at(alarm.triggerAtTime)
        assertEquals(listOf(day[Calendar.YEAR], day[Calendar.DAY_OF_YEAR], 18, 20), listOf(t[Calendar.YEAR], t[Calendar.DAY_OF_YEAR], t[Calendar.HOUR_OF_DAY], t[Calendar.MINUTE]))
        // Firing posts both the entered title and the message as the notification's title and
        // text.
        val extras = fire(alarm).extras
        assertEquals("Homework", extras.getString("android.title"))
        assertEquals("Open the school bag", extras.getCharSequence("android.text").toString())
    }
}
