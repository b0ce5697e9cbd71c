/*
 * Lets the user edit the currency label, the points rate and the sound and onboarding flags, and
 * opens other screens. onCreate fills the fields from SharedPreferences, showing defaults for
 * missing or blank values. goBack is the save path: it validates the input, writes all four
 * preferences and finishes. On bad input it keeps the screen open, shows a toast and shakes the
 * currency field. The remaining handlers only start other activities or a share intent.
 */
package com.galveno.armahamypro.Activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast

import adapters.LocaleBaseActivity
import com.galveno.armahamypro.R
import app.utils.AppUtils

class SettingsActivity : LocaleBaseActivity() {

    var currencyView: TextView? = null
    var pointsView: TextView? = null
    var soundSwitch: Switch? = null
    var splashSwitch : Switch? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)

        supportActionBar!!.hide()

        this.window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)


        val settingTitle = this.findViewById<View>(R.id.txtSettingTitle) as TextView
        val shareMessage = this.findViewById<View>(R.id.txtShare) as TextView
        val info = this.findViewById<View>(R.id.txtInfo) as TextView


        currencyView = this.findViewById<View>(R.id.txtCurrency) as TextView
        pointsView = this.findViewById<View>(R.id.txtPoints) as TextView
        val currencyLabel = this.findViewById<View>(R.id.txtLabelCurrency) as TextView
        val pointsLabel = this.findViewById<View>(R.id.txtLabelPoints) as TextView
        val soundLabel = this.findViewById<View>(R.id.txtLabelSound) as TextView

        soundSwitch = this.findViewById<View>(R.id.switchSound) as Switch
        splashSwitch = this.findViewById<View>(R.id.switchSplash) as Switch
        val splashLabel = this.findViewById<View>(R.id.txtLabelSplah) as TextView

        val saveButton = this.findViewById<View>(R.id.btnSaveSettings) as Button
        val tasksButton = this.findViewById<View>(R.id.btnEditTasks) as Button
        val sortTasksButton = this.findViewById<View>(R.id.btnSortTasks) as Button


        val shared = this.getSharedPreferences(AppUtils.PREFS_NAME, Context.MODE_PRIVATE)
        var currency = shared.getString(AppUtils.PREF_CURRENCY, "")
        var points = shared.getString(AppUtils.PREF_MONEY, "")
        var splash = shared.getString(AppUtils.PREF_ONBOARDING, "")
        val sound = shared.getString(AppUtils.PREF_SOUND, "")


        // The defaults are only displayed here; they reach SharedPreferences when goBack saves the
        // fields as shown.
        if (currency == null || currency == "") {
            currency = getString(R.string.strCurrency)
        }

        if (points == null || points == "") {
            points = "10"
        }


        currencyView!!.text = currency
        pointsView!!.text = points

        // The flags are stored as the strings "1" and "0"; any other stored value, including
        // empty, shows the switch off.
        val soundOn: Boolean = sound == "1"
        soundSwitch!!.setChecked(soundOn)

        val splashOn: Boolean = splash == "1"
        splashSwitch!!.setChecked(splashOn)

    }

    fun sortTasks(view: View) {
        startActivity(Intent(this, TasksSortActivity::class.java))
    }

    fun notifications(view: View) {
        startActivity(Intent(this, NotificationActivity::class.java))
    }

    fun reminder(view: View) {
        startActivity(Intent(this, NotifyActivity::class.java))
    }

    fun goBack(view:View)
    {
        var numberOfPoints = 0

        // Holds the trimmed currency text, which must be 1 to 15 characters long for a save.
        val currencyNum = currencyView!!.text.toString().trim { it <= ' ' }
        var doSave = true



        if (currencyNum.length == 0 || currencyNum.length > 15) {

            doSave = false
        } else {


            // The points text must parse as an Int. "12" and "-5" pass, while "" and "1.5" fail.
            // The parsed number is used only for this check.
            val pointsNum = pointsView!!.text.toString().trim { it <= ' ' }
            try {
                numberOfPoints = Integer.parseInt(pointsNum)

            } catch (ex: NumberFormatException) {

                doSave = false

            }

        }

        if (doSave) {

            val shared = this.getSharedPreferences(AppUtils.PREFS_NAME, Context.MODE_PRIVATE)
            val editor = shared.edit()
            var soundStatus = "0"

            val sound = soundSwitch!!.isChecked

            if (sound) {
                // Updates the in-memory AppUtils.soundEnabled flag at once, in addition to storing
                // the persisted value below.
                AppUtils.soundEnabled = true
                soundStatus = "1"
            } else {
                AppUtils.soundEnabled = false
                soundStatus = "0"
            }

            var isEnabled = "0"

            if(splashSwitch!!.isChecked){
               isEnabled = "1"
            }

            editor.putString(AppUtils.PREF_ONBOARDING, isEnabled)

            editor.putString(AppUtils.PREF_SOUND, soundStatus)
            // Both texts are stored untrimmed, so surrounding spaces that passed validation are
            // kept.
            editor.putString(AppUtils.PREF_CURRENCY, currencyView!!.text.toString())
            editor.putString(AppUtils.PREF_MONEY, pointsView!!.text.toString())

            // apply writes in the background, so finish does not wait for the disk write.
            editor.apply()

            finish()

        } else {
            var noticeText = ""

            // The currency condition is tested again to pick the message; a currency error takes
            // priority over a points error.
            if (currencyNum.length == 0 || currencyNum.length > 15) {
                noticeText = getString(R.string.strEnterCurrency)
            } else {
                noticeText = getString(R.string.strOnlyDigits)
            }

            Toast.makeText(this,
                    noticeText,
                    Toast.LENGTH_LONG).show()

            val shake = AnimationUtils.loadAnimation(this, R.anim.shake)
            // The shake plays on the currency field for either kind of error.
            currencyView!!.startAnimation(shake)

        }

    }

    fun shareMe(view: View) {

        // trimIndent removes the common indentation, leaving a greeting line, a body line, a blank
        // line and the URL line.
        val inviteMsg = """
               ${getString(R.string.strShareMessageGreating)}
               ${getString(R.string.strShareMessageBody)}
               
               ${getString(R.string.strShareMessageURL)}
               """.trimIndent()

        // A plain-text ACTION_SEND intent, started directly without a chooser.
        val share = Intent(Intent.ACTION_SEND)
        share.putExtra(Intent.EXTRA_TEXT, inviteMsg)

        share.type = "text/plain"
        startActivity(share)
    }

    fun changeLanguage(view:View)
    {
        startActivity(Intent(this, LanguageActivity::class.java))
    }

    fun editTasks(v: View) {
        startActivity(Intent(this, TasksEditActivity::class.java))
    }

   fun goInfo(view:View)
    {
        startActivity(Intent(this, InfoActivity::class.java))
    }
}
