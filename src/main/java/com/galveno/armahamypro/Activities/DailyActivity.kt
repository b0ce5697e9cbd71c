/*
 * Shows one kid's tasks for a chosen day, lets each task's score be saved, and keeps a running
 * total on the score button. onCreate loads the kid from the "passedKid" extra, binds the header,
 * finds the views, queries the day's tasks and calls loadTasks, which copies saved scores from
 * KidsTasks onto those tasks and fills selectedTasks. nextDate and previousDate move activeDate by
 * one day and go through reloadTasksForDate, which picks the query from the filter button state.
 * updateDateDisplay also checks the kid's latest payment date to set isUnlocked and the locked
 * label. The kid and the views must be set before loadTasks or updateDateDisplay run, since both
 * dereference them with !!.
 */
package com.galveno.armahamypro.Activities

import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.ListView
import android.widget.RadioButton
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import com.galveno.armahamypro.R
import de.hdodenhof.circleimageview.CircleImageView
import info.hoang8f.android.segmented.SegmentedGroup
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import adapters.LocaleBaseActivity
import adapters.RowAdapter
import adapters.TaskClickListener
import app.utils.AppUtils
import database.DataService
import database.DatabaseHelper
import models.DailyTask
import models.Kid
import models.TaskRecord

class DailyActivity : LocaleBaseActivity() {

    // DAILY ACTIVITY FOR SHOWING KIDS TASKS

    private var todayView: TextView? = null
    private var nextDateView: TextView? = null
    private var previousDateView: TextView? = null
    private var menuDateView: TextView? = null
    private var allFilterButton: RadioButton? = null
    private var onlyFilterButton: RadioButton? = null
    private var lockedLabel: TextView? = null
    private var tasksListView: ListView? = null
    var scoreButton: Button? = null
    /**
     * Replaced by each filter or date change, and always before loadTasks, which writes saved
     * scores into these same task objects.
     */
    lateinit var tasks: ArrayList<DailyTask>
    /**
     * Tasks that have a saved score for activeDate; calculateTotalScore sums only these, so the
     * button total comes from this list and not from tasks.
     */
    var selectedTasks: ArrayList<DailyTask> = ArrayList()
    /**
     * Set only by updateDateDisplay: false when activeDate is not after the last payment date,
     * true otherwise.
     */
    var isUnlocked = true
    /**
     * Starts at the current moment, time of day included, and is moved only in whole days by
     * nextDate and previousDate.
     */
    var activeDate = Date()
    var kid: Kid? = null

    private fun loadKid() {
        this.kid = DataService(this).getKid(intent.getStringExtra("passedKid"))
    }

    fun doPayment(view: View) {
        // SHOW THE PAYMENTS ACTIVITY
        val intent = Intent(this, PaymentActivity::class.java)
        // The id goes out under the same "passedKid" key that loadKid reads, so kid must already
        // be loaded here.
        intent.putExtra("passedKid", kid!!.id)
        this.startActivity(intent)
    }

    fun filterAll(view: View) {
        // GET ALL TASKS FROM DATABASES
        // TASKS WITH SCORE AND WITHOUT SCORE
        this.tasks = DataService(this).getDailyTasks(kid!!.id, AppUtils.formatDefaultDate(this.activeDate))
        // loadTasks runs before the adapter is built, so the rows show the saved scores it copies
        // in.
        loadTasks()
        this.tasksListView!!.adapter = RowAdapter(this, this, this.tasks)
        // The chosen filter button turns purple and the other grey; filterOnly does the reverse.
        this.allFilterButton!!.setTextColor(Color.parseColor("#400080"))
        this.onlyFilterButton!!.setTextColor(Color.parseColor("#cccccc"))
    }

    fun filterOnly(view: View) {
        // GET TASKS THAT HAVE SCORES ONLY
        this.tasks = DataService(this).getScoredTasks(kid!!.id, AppUtils.formatDefaultDate(this.activeDate))
        loadTasks()
        this.tasksListView!!.adapter = RowAdapter(this, this, this.tasks)
        this.allFilterButton!!.setTextColor(Color.parseColor("#cccccc"))
        this.onlyFilterButton!!.setTextColor(Color.parseColor("#400080"))
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Steps below depend on order: the kid must be loaded before bindKidInfo, and the date
        // labels, locked label and score button must be found before updateDateDisplay and
        // loadTasks use them.
        this.setContentView(R.layout.activity_daily)
        loadKid()
        // HIDING THE STATUS BAR
        this.window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        val inflate = this.layoutInflater.inflate(R.layout.bar_daily, null) as ViewGroup
        this.supportActionBar!!.setDisplayShowHomeEnabled(false)
        this.supportActionBar!!.setDisplayShowTitleEnabled(false)
        this.supportActionBar!!.setDisplayShowCustomEnabled(true)
        this.supportActionBar!!.setDisplayHomeAsUpEnabled(false)
        this.supportActionBar!!.setCustomView(inflate)
        // The custom bar view sits inside the support Toolbar, so its parent is cast to reach the
        // padding and insets.
        val toolbar = inflate.parent as Toolbar
        toolbar.setPadding(2, 0, 5, 0)
        toolbar.setContentInsetsAbsolute(0, 0)
        val color = Color.parseColor("#400080")
        this.supportActionBar!!.setBackgroundDrawable(ColorDrawable(color))
        bindKidInfo()
        // FILTER BUTTONS TINT COLOR
        (findViewById<View>(R.id.segmentedFilter) as SegmentedGroup).setTintColor(Color.parseColor("#cccccc"))

        this.scoreButton = findViewById<View>(R.id.btnScoreLabel) as Button
        this.menuDateView = findViewById<View>(R.id.txtMenuDate) as TextView
        this.lockedLabel = findViewById<View>(R.id.lblLocked) as TextView
        this.nextDateView = findViewById<View>(R.id.txtNextDate) as TextView
        this.previousDateView = findViewById<View>(R.id.txtPreviousDate) as TextView
        this.todayView = findViewById<View>(R.id.txtToday) as TextView
        this.allFilterButton = findViewById<View>(R.id.btnAll) as RadioButton
        this.onlyFilterButton = findViewById<View>(R.id.btnOnly) as RadioButton
        // Checked to match the unfiltered query used below. reloadTasksForDate reads this state
        // to choose getDailyTasks or getScoredTasks.
        this.allFilterButton!!.isChecked = true
        // Labels show today; the lock check inside reads activeDate, which is also the current
        // moment at this point.
        updateDateDisplay(Date())
        this.selectedTasks = ArrayList()
        this.tasksListView = findViewById<View>(R.id.lstTasksList) as ListView
        this.tasks = DataService(this).getDailyTasks(kid!!.id, AppUtils.formatDefaultDate(this.activeDate))
        loadTasks()
        this.tasksListView!!.adapter = RowAdapter(this, this, this.tasks)
        this.scoreButton!!.typeface = Typeface.createFromAsset(this.assets, "fonts/roboto_thin.ttf")
    }

    override fun onResume() {

        super.onResume()
        if (kid != null) {
            // Checks the Kids table by _id, so a kid removed while another screen was open closes
            // this screen instead of reading a missing row.
            val exists = DataService(this).valueExists("Kids", "_id", kid!!.id)
            if (!exists) {
                //kid has been deleted
                finish()
            } else {
                // Reloads the kid so changes made elsewhere, such as a new name or photo, show on
                // return.
                loadKid()
                bindKidInfo()
                // A payment made meanwhile may now lock the day shown.
                updateDateDisplay(this.activeDate)
            }
        }
    }

    /**
     * Sums the score strings of selectedTasks with parseInt, e.g. scores "2", "0" and "5" give 7;
     * an empty list gives 0 and a score that is not a whole number throws NumberFormatException.
     */
    fun calculateTotalScore(): Int {
        var i = 0
        for (j in 0 until this.selectedTasks.size) {
            i += Integer.parseInt(this.selectedTasks[j].score)
        }
        return i
    }

    private fun loadTasks() {


        // Cleared first so repeated loads do not add the same task again.
        this.selectedTasks.clear()
        // Same formatDefaultDate key as the DataService queries, so ActiveDate matches by plain
        // string equality.
        val DateTime: String = AppUtils.formatDefaultDate(this.activeDate)
        val writableDatabase = DatabaseHelper(this).readableDatabase
        val kidId = kid!!.id

        val tasks: ArrayList<TaskRecord> = ArrayList()

        val cursor = writableDatabase.rawQuery(
            "SELECT * FROM KidsTasks WHERE ActiveDate=? AND KidID=?",
            arrayOf(DateTime, kidId.toString())
        )
        // Loop through all Results
        if (cursor.moveToFirst()) {

            do {
                val x = TaskRecord()

                x.taskId =
                    cursor.getString(cursor.getColumnIndex("TaskID"))
                x.kidId =
                    cursor.getString(cursor.getColumnIndex("KidID"))
                x.activeDate =
                    cursor.getString(cursor.getColumnIndex("ActiveDate"))
                x.inputDate =
                    cursor.getString(cursor.getColumnIndex("InputDateTime"))
                x.score =
                    cursor.getString(cursor.getColumnIndex("Score"))
                x.dueScore =
                    cursor.getString(cursor.getColumnIndex("DueScore"))
                tasks.add(x)
            } while (cursor.moveToNext())
        }
        cursor.close()
        writableDatabase.close()

        /* Filter Score */
        for (i in tasks.size downTo 1) {
            val obj = tasks[i - 1]
            var h = this.tasks.size
            while (true) {
                if (h <= 0) {
                    break
                } else if (obj.taskId == this.tasks[h - 1].id) {
                    val task = this.tasks[h - 1]
                    task.score = obj.score
                    this.tasks[h - 1] = task
                    this.selectedTasks.add(task)
                    break
                } else {
                    h--
                }
            }
            Integer.parseInt(obj.score)
        }
        // The total is refreshed on every load, so an empty day shows 0.
        scoreButton!!.text = Integer.toString(calculateTotalScore())
    }

    /**
     * Shared by nextDate and previousDate: clears the old day's selection, redraws labels and lock
     * state, re-queries with the current filter, then reloads scores before the adapter is built.
     */
    private fun reloadTasksForDate() {
        this.selectedTasks.clear()
        updateDateDisplay(this.activeDate)
        val repository = DataService(this)
        this.tasks = if (this.allFilterButton!!.isChecked)
            repository.getDailyTasks(kid!!.id, AppUtils.formatDefaultDate(this.activeDate))
        else
            repository.getScoredTasks(kid!!.id, AppUtils.formatDefaultDate(this.activeDate))
        loadTasks()
        this.tasksListView!!.adapter = RowAdapter(this, this, this.tasks)
        AppUtils.playSound(this, R.raw.bubble)
    }

    private fun updateDateDisplay(date: Date) {

        // The menu and today labels show the same date; the side labels show the days before and
        // after.
        val formatDate = AppUtils.formatDate(
            date,
            getString(R.string.strDateLocale),
            getString(R.string.strDateFormat)
        )
        this.menuDateView!!.text = formatDate
        this.todayView!!.text = formatDate
        this.nextDateView!!.text = AppUtils.formatDate(
            AppUtils.addDays(date, 1),
            getString(R.string.strDateLocale),
            getString(R.string.strDateFormat)
        )
        this.previousDateView!!.text = AppUtils.formatDate(
            AppUtils.addDays(date, -1),
            getString(R.string.strDateLocale),
            getString(R.string.strDateFormat)
        )
        // CHECK IF THERE PAYMENTS
        val readableDatabase = DatabaseHelper(this).readableDatabase
        // COALESCE turns "no payments" into an empty string, so the early return below leaves
        // isUnlocked and the locked label as the last call set them.
        val cursor = readableDatabase.rawQuery(
            "SELECT COALESCE(MAX(InputDateTime),'') AS MaxDate FROM Payments WHERE KidID=?",
            arrayOf(kid!!.id.toString())
        )
        val lastPaymentDate = if (cursor != null && cursor.moveToFirst()) cursor.getString(cursor.getColumnIndex("MaxDate")) else ""
        cursor.close()
        readableDatabase.close()
        if (lastPaymentDate == "") {
            return
        }
        // parse reads only the leading yyyy-MM-dd part, so a stored date with a time after it
        // still parses to midnight of that day; if parsing fails, date2 stays at the current
        // moment.
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
        var date2 = Date()
        try {
            date2 = simpleDateFormat.parse(lastPaymentDate)
        } catch (e2: Exception) {
            e2.printStackTrace()
        }
        // activeDate keeps the time of day it was created with, while date2 is midnight. So a
        // payment on the 10th locks the 9th and earlier, but the 10th at 14:00 counts as after
        // midnight and stays unlocked.
        if (!this.activeDate.after(date2)) {
            lockedLabel!!.alpha = 1.0f
            lockedLabel!!.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake))
            AppUtils.vibrate(this)
            this.isUnlocked = false
            return
        }
        this.lockedLabel!!.alpha = 0.0f
        this.isUnlocked = true
    }

    /**
     * taskIndex points into tasks, the list the adapter shows. The old KidsTasks row for the same
     * task, kid and date is deleted before the new one is added, so saving again replaces the
     * score instead of stacking rows.
     */
    fun saveTaskScore(passedRecord: TaskRecord, taskIndex: Int) {
        val task = this.tasks[taskIndex]
        // task is the same object as tasks[taskIndex], so the row's score changes before the save
        // is tried.
        task.score = passedRecord.score
        val writableDatabase = DatabaseHelper(this).readableDatabase
        try {
            val str =
                "DELETE FROM KidsTasks WHERE TaskID=? AND KidID=? AND ActiveDate=?"
            writableDatabase.execSQL(str, arrayOf(passedRecord.taskId, passedRecord.kidId, passedRecord.activeDate))
            writableDatabase.close()
            DataService(this).addTaskRecord(passedRecord)
            // Removing before adding keeps one entry per task, so scoring a task twice counts only
            // its latest score.
            if (this.selectedTasks!!.contains(this.tasks[taskIndex])) {
                this.selectedTasks!!.remove(this.tasks[taskIndex])
            }
            this.selectedTasks.add(task)

            AppUtils.playSound(this, R.raw.on)
        } catch (e2: Exception) {
            println("Error " + e2.message)
            Toast.makeText(this, getString(R.string.strErrorOnSaving), Toast.LENGTH_SHORT).show()
        }

        // Runs whether or not the save succeeded.
        scoreButton!!.text = Integer.toString(calculateTotalScore())
    }

    private fun bindKidInfo() {
        // GET CURRENT KID INFO
        val lblName: TextView = findViewById<View>(R.id.txtMenuKidName) as TextView
        lblName.text = kid!!.name

        val kidImage: CircleImageView = findViewById<View>(R.id.imgMenuKid) as CircleImageView

        // Only the string "1" means a stored photo; the photo bytes are then decoded into a
        // bitmap. Otherwise a boy or girl drawable is chosen by comparing gender with
        // AppUtils.labelOne.
        if (kid!!.hasPhoto == "1") {
            val bArr: ByteArray = kid!!.photo as ByteArray

            val decodeByteArray = BitmapFactory.decodeByteArray(bArr, 0, bArr.size)
            kidImage.setImageBitmap(decodeByteArray)
        } else {
            kidImage.setImageResource(if (kid!!.gender == AppUtils.labelOne) R.drawable.boy_3x else R.drawable.girl_3x)
        }

        // Both views get a TaskClickListener for the same kid, passing 0 for the image and 1 for
        // the name.
        kidImage.setOnClickListener(TaskClickListener(this, kid!!, 0))
        lblName.setOnClickListener(TaskClickListener(this, kid!!, 1))
    }

    fun goBack(view: View) {
        finish()
    }

    fun nextDate(view: View) {
        // Moves one day forward; previousDate moves one day back. Both reload through
        // reloadTasksForDate.
        this.activeDate = AppUtils.addDays(this.activeDate, 1)
        reloadTasksForDate()
    }

    fun previousDate(view: View) {
        this.activeDate = AppUtils.addDays(this.activeDate, -1)
        reloadTasksForDate()
    }

    companion object {
        @JvmField
        val DEFAULT_VALUE = 0
    }
}
