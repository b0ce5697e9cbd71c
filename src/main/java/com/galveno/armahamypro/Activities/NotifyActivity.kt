/*
 * Sets a daily repeating alarm that broadcasts a title and message to AlarmReceiver, starting at a
 * date and time picked on screen. onCreate binds the text fields and pickers that save later
 * reads. Every save uses the same fixed request code with FLAG_UPDATE_CURRENT, so it replaces the
 * previous alarm and its extras rather than adding another. goBack only finishes the activity.
 */
package com.galveno.armahamypro.Activities

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.DatePicker
import android.widget.ImageView
import android.widget.TextView
import android.widget.TimePicker
import com.galveno.armahamypro.R
import java.util.Calendar
import adapters.LocaleBaseActivity
import app.utils.AppUtils
import com.galveno.armahamypro.Utilities.AlarmReceiver

class NotifyActivity : LocaleBaseActivity() {
    private var txtTitle: TextView? = null
    private var txtMessage: TextView? = null
    private var txtDatePicker: DatePicker? = null
    private var txtTimePicker: TimePicker? = null


    fun save(view: View?) {


        //creating intent
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val intent = Intent(this, AlarmReceiver::class.java)

            //get input values and store them on variables
            val title = txtTitle!!.text.toString()
            val message = txtMessage!!.text.toString()

            //passing title and message to the receiver
            intent.putExtra("keyTitle", title)
            intent.putExtra("keyMessage", message)

            //setting PendingIntent
            val pendingIntent = PendingIntent.getBroadcast(
                this,
                AppUtils.REQUEST_CODE,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )

            //setting alarm
            val objAlarm = getSystemService(ALARM_SERVICE) as AlarmManager

            // Combined with the outer check, nothing is scheduled below API N, and save simply
            // returns.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                val objDate = StringBuilder()
                objDate.append("\n\n===== getTime():")
                val cal = Calendar.getInstance()
                // The seconds are fixed at 5, but the milliseconds stay those of the current
                // moment.
                cal[Calendar.SECOND] = 5
                cal[Calendar.MINUTE] = txtTimePicker!!.minute
                cal[Calendar.HOUR_OF_DAY] = txtTimePicker!!.hour
                cal[Calendar.DAY_OF_MONTH] = txtDatePicker!!.dayOfMonth
                // DatePicker and Calendar both number months from 0, so the value is copied
                // unchanged.
                cal[Calendar.MONTH] = txtDatePicker!!.month
                cal[Calendar.YEAR] = txtDatePicker!!.year
                objDate.append(cal.timeInMillis).append("\n\n")
                // Logs the trigger time in epoch milliseconds to standard output.
                println(objDate.toString())


                //make the alarm run every day
                objAlarm.setRepeating(
                    AlarmManager.RTC_WAKEUP,
                    cal.timeInMillis,
                    AlarmManager.INTERVAL_DAY,
                    pendingIntent
                )
            }
        }
    }

    /**
     * Returns to whichever activity opened this one.
     */
    fun goBack(view: View?) {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notify)
        supportActionBar!!.hide()
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        txtTitle = findViewById(R.id.txtTitle)
        txtMessage = findViewById(R.id.txtMessage)
        val txtGoBack = findViewById<ImageView>(R.id.imgGoBack)
        txtDatePicker = findViewById(R.id.txtDatePicker)
        txtTimePicker = findViewById(R.id.txtTimePicker)
    }
}
