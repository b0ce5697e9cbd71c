/*
 * Schedules a titled notification with AlarmManager by broadcasting to AlarmReceiver. The alarm
 * can repeat daily, repeat weekly on a chosen day, or fire once on a typed date. The radio group
 * enables and disables the day and date fields to match the chosen mode. The time comes from a
 * MaterialTimePicker dialog whose result is copied into an on-screen TimePicker, and scheduleMe
 * reads that TimePicker. scheduleMe validates the form, then builds a Calendar for the first
 * trigger and hands it to AlarmManager. parseDate accepts only text that survives a dd/MM/yyyy
 * parse-and-format round trip unchanged.
 */
package com.galveno.armahamypro.Activities

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.RadioGroup
import android.widget.TimePicker
import android.widget.Toast
import com.google.android.material.textfield.TextInputLayout
import com.google.android.material.timepicker.MaterialTimePicker
import com.google.android.material.timepicker.TimeFormat
import com.galveno.armahamypro.R
import com.galveno.armahamypro.Utilities.AlarmReceiver
import adapters.LocaleBaseActivity
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Random

class NotificationActivity : LocaleBaseActivity(), RadioGroup.OnCheckedChangeListener {
    var titleLayout : TextInputLayout? = null
    var dayLayout : TextInputLayout? = null
    var dateLayout : TextInputLayout? = null
    var repeatGroup : RadioGroup? = null
    var selectTimeButton : Button? = null
    var timePicker: TimePicker? = null
    private var timePickerDialog : MaterialTimePicker? = null
    private var alarmManager: AlarmManager? = null
    private var pendingIntent: PendingIntent? = null
    /**
     * Starts at a random value and is incremented for every alarm scheduled. Each PendingIntent
     * therefore gets a distinct request code and does not replace an earlier one.
     */
    private var requestCode = 0
    lateinit var adapter : ArrayAdapter<String>

    /**
     * Index order matters: position 0 "Sun" plus one gives Calendar.SUNDAY (1), which is how the
     * weekly branch maps a name to DAY_OF_WEEK.
     */
    private val dayNames = arrayOf("Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notification)
        titleLayout = findViewById(R.id.notification_title)
        dayLayout = findViewById(R.id.notification_day)
        dateLayout = findViewById(R.id.notification_date)
        repeatGroup = findViewById(R.id.repeat_group)
        val scheduleButton : Button? = findViewById(R.id.btnSchedule)
        selectTimeButton = findViewById(R.id.btnSelectTime)
        timePicker = findViewById(R.id.txtTimePicker)
        //------
        requestCode = Random().nextInt()
        alarmManager = getSystemService(ALARM_SERVICE) as AlarmManager



        // Daily is the default mode, so both the date and day fields start disabled.
        repeatGroup?.check(R.id.daily_btn)
        repeatGroup!!.setOnCheckedChangeListener(this)
        dateLayout?.isEnabled = false
        dayLayout?.isEnabled = false
        // The same adapter backs the day dropdown and the name-to-position lookup in scheduleMe.
        // "Sun" is preselected without filtering the list.
        adapter = ArrayAdapter<String>(this, R.layout.row_notification_day, dayNames)
        (dayLayout?.editText as AutoCompleteTextView?)!!.setAdapter(adapter)
        (dayLayout?.editText as AutoCompleteTextView?)!!.setText(dayNames[0], false)

        val initialHour = 0
        val initialMinute = 0
        val timeFormat = TimeFormat.CLOCK_12H
        timePickerDialog = MaterialTimePicker.Builder()
            .setTimeFormat(timeFormat)
            .setHour(initialHour)
            .setMinute(initialMinute)
            .setTitleText("Schedule Notification Time")
            .build()
        // The button shows hour and minute without zero padding, for example "9:5" for 09:05. If
        // the dialog is never confirmed, scheduleMe uses whatever the TimePicker already holds.
        timePickerDialog!!.addOnPositiveButtonClickListener {
            selectTimeButton?.text = "${timePickerDialog!!.hour}:${timePickerDialog!!.minute}"
            timePicker?.hour = timePickerDialog!!.hour
            timePicker?.minute = timePickerDialog!!.minute
        }
    }

    fun scheduleMe(view : View?) {
        var allGood = true
        // An empty or malformed date text makes parseDate return null rather than throw.
        val selectedDate = parseDate(dateLayout!!.editText!!.editableText.toString())
        // The branches form an else-if chain, so only the first failing check is reported per tap.
        if (titleLayout!!.editText!!.editableText.toString().trim {it <= ' '}.isEmpty()) {
            allGood = false
            titleLayout!!.error = "Title shouldn't be empty"
        } else if (dateLayout!!.isEnabled &&
            (dateLayout!!.editText!!.editableText.toString().trim {it <= ' '}.isEmpty() || selectedDate == null)) {
            allGood = false
            dateLayout!!.error = "Date format must be like dd/MM/yyyy"
        }
        else if (selectedDate != null && selectedDate.getTime()  + 1000 * 60 * 60 * 24 <= System.currentTimeMillis()) {
            Toast.makeText(applicationContext, "date is expired", Toast.LENGTH_LONG).show()
            allGood = false
        }
        if (allGood) {
            val title = titleLayout!!.editText!!.editableText.toString()
            val intent = Intent(this, AlarmReceiver::class.java)
            intent.putExtra("NOTIFICATION_TITLE", title)
            // requestCode++ passes the current value and then advances it for the next alarm.
            pendingIntent = PendingIntent.getBroadcast(this, requestCode++, intent, PendingIntent.FLAG_MUTABLE)
            // Only hour and minute are replaced, so seconds and milliseconds stay those of the
            // current moment.
            val calendar = Calendar.getInstance()
            calendar.setTimeInMillis(System.currentTimeMillis())
            calendar[Calendar.HOUR_OF_DAY] = timePicker!!.hour
            calendar[Calendar.MINUTE] = timePicker!!.minute
            when (repeatGroup!!.checkedRadioButtonId) {
                R.id.daily_btn -> if (pendingIntent != null) {
                    // A time already past today starts tomorrow instead of firing at once.
                    if (calendar.timeInMillis <= System.currentTimeMillis()) calendar.add(Calendar.DATE, 1)
                    alarmManager!!.setRepeating(
                        AlarmManager.RTC_WAKEUP,
                        calendar.timeInMillis,
                        AlarmManager.INTERVAL_DAY,
                        pendingIntent!!
                    )
                }
                R.id.weekly_btn -> {
                    // Setting DAY_OF_WEEK moves within the calendar's current week, which may land
                    // in the past. Example: on a Thursday, choosing "Mon" gives this week's
                    // Monday, and adding 7 days moves it to next Monday.
                    calendar[Calendar.DAY_OF_WEEK] = adapter.getPosition(dayLayout!!.editText!!.editableText.toString()) + 1
                    if (calendar.timeInMillis <= System.currentTimeMillis()) calendar.add(Calendar.DATE, 7)
                    if (pendingIntent != null) {
                        alarmManager!!.setRepeating(
                            AlarmManager.RTC_WAKEUP,
                            calendar.timeInMillis,
                            AlarmManager.INTERVAL_DAY*7,
                            pendingIntent!!
                        )
                    }
                }
                else -> {
                    // When none_btn is checked, onCheckedChanged has enabled the date field, so
                    // validation already required text that parses here. Hour and minute are
                    // reapplied because setting the time from the date resets them to midnight.
                    calendar.timeInMillis = parseDate(dateLayout!!.editText!!.editableText.toString())!!.time
                    calendar[Calendar.HOUR_OF_DAY] = timePicker!!.hour
                    calendar[Calendar.MINUTE] = timePicker!!.minute
                    // From API M on, setExactAndAllowWhileIdle lets the one-time alarm fire even
                    // while the device is dozing; older versions use setExact.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (alarmManager != null) {
                            alarmManager!!.setExactAndAllowWhileIdle(
                                AlarmManager.RTC_WAKEUP,
                                calendar.timeInMillis,
                                pendingIntent!!
                            )
                        }
                    } else {
                        if (alarmManager != null) {
                            alarmManager!!.setExact(
                                AlarmManager.RTC_WAKEUP,
                                calendar.timeInMillis,
                                pendingIntent!!
                            )
                        }
                    }
                }
            }
            // The confirmation appears only after an alarm call has been made; a failed validation
            // shows its own error instead.
            Toast.makeText(applicationContext, "Notification set", Toast.LENGTH_LONG).show()
        }
    }
    fun selectTime(view : View?) {
        timePickerDialog!!.show(supportFragmentManager, "")
    }

    /**
     * none_btn enables only the date field. weekly_btn enables only the day field and returns
     * early so the last line does not disable it. Any other choice disables both fields.
     */
    override fun onCheckedChanged(group : RadioGroup, checkedId : Int) {
        if (checkedId == R.id.none_btn) {
            dateLayout!!.isEnabled = true
        }
        else if (checkedId == R.id.weekly_btn) {
            dateLayout!!.isEnabled = false
            dayLayout!!.isEnabled = true
            return
        } else {
            dateLayout!!.isEnabled = false
        }
        dayLayout!!.isEnabled = false
    }

    /**
     * The round trip rejects text that the lenient parser accepts but rewrites. Example: day 31 in
     * February rolls into March and reformats differently. Single-digit day or month such as
     * "1/2/..." reformats with leading zeros. Either case returns null.
     */
    private fun parseDate(date : String?) : Date? {
        return try {
            val dfs = SimpleDateFormat("dd/MM/yyyy")
            val temp = dfs.parse(date)
            val riped = dfs.format(temp)
            if (date == riped) {
                temp
            }
            else {
                null
            }
        }catch (e: ParseException) {
            e.printStackTrace()
            null
        }
    }

    companion object {
        val initialValue : Int = 0
    }
}
