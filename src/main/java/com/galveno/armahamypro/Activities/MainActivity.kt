/*
 * Runs the onboarding screen on launch. It either skips straight to HomeActivity or shows a
 * five-page OnboardingFragment. A stored onboarding flag decides which path is taken, and a second
 * stored value sets the global sound switch in AppUtils. The fragment receives its pages as a
 * serialized list in its arguments. Its skip and finish callbacks are wrapped in MainActivityRef
 * objects that point back at this activity. goHome persists the checkbox state and defaults
 * through saveSettings, which the next launch reads back in onCreate.
 */
package com.galveno.armahamypro.Activities

import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.CheckBox
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import com.galveno.armahamypro.R
import adapters.LocaleBaseActivity
import adapters.MainActivityRef
import app.utils.AppUtils
import onboarding.OnboardingFragment
import onboarding.OnboardingPage
import java.util.ArrayList

class MainActivity : LocaleBaseActivity() {
    var showCheckBox: CheckBox? = null
    var continueButton: Button? = null
    lateinit var skipLayout: ConstraintLayout
    var supportManager: FragmentManager? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        supportActionBar!!.hide()
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        window.decorView.layoutDirection = View.LAYOUT_DIRECTION_LTR
        val mConstraintLayout = findViewById<ConstraintLayout>(R.id.frmMain)
        skipLayout = findViewById(R.id.frmSkip)
        // The skip bar starts fully transparent.
        skipLayout.alpha = 0f
        showCheckBox = findViewById(R.id.chkShow)
        continueButton = findViewById(R.id.btnContinue)
        val flagSettingPrefs: SharedPreferences =
            getSharedPreferences(AppUtils.PREFS_NAME, MODE_PRIVATE)
        // A missing key returns the default "", which does not equal "0", so a first launch shows
        // onboarding with the checkbox ticked. Only an explicit "0" saved by saveSettings
        // redirects. finish() does not return from onCreate, so the fragment setup below still
        // runs on that path.
        if (flagSettingPrefs.getString(AppUtils.PREF_ONBOARDING, "") == "0") {
            showCheckBox!!.isChecked = false
            val intent = Intent(this@MainActivity, HomeActivity::class.java)
            startActivity(intent)
            finish()
        } else {
            showCheckBox!!.isChecked = true
        }
        val soundSettingPrefs =
            getSharedPreferences(AppUtils.PREFS_NAME, MODE_PRIVATE)
        // The global flag is only overwritten when a value has been stored, so a first launch
        // keeps whatever AppUtils starts with. A stored "1" enables sound; any other string
        // disables it.
        if (soundSettingPrefs.contains(AppUtils.PREF_SOUND)) {
            AppUtils.soundEnabled =
                soundSettingPrefs.getString(AppUtils.PREF_SOUND, "") == "1"
        }


        //---Onboarding Fragment---
        supportManager = supportFragmentManager
        val translatedTitleOne = getString(R.string.strWelcomeTitle)
        val translatedTitleTwo = getString(R.string.strTasksTitle)
        val translatedTitleThree = getString(R.string.strMoreTitle)
        val translatedTitleFour = getString(R.string.strPointsTitle)
        val translatedTextOne = getString(R.string.strWelcomeText)
        val translatedTextTwo = getString(R.string.strTasksText)
        val translatedTextThree = getString(R.string.strMoreText)
        val translatedTextFour = getString(R.string.strPointsText)
        val permissionText = getString(R.string.strPermissionText)
        val page1 = OnboardingPage(
            translatedTitleOne,
            translatedTextOne,
            Color.parseColor("#a028b4"),
            R.drawable.ic_family_boarding
        )
        val page2 = OnboardingPage(
            translatedTitleTwo,
            translatedTextTwo,
            Color.parseColor("#683d9e"),
            R.drawable.ic_tasks_boarding
        )
        val page3 = OnboardingPage(
            translatedTitleThree,
            translatedTextThree,
            Color.parseColor("#6aa6d3"),
            R.drawable.ic_wallet_boarding
        )
        val page4 = OnboardingPage(
            translatedTitleFour,
            translatedTextFour,
            Color.parseColor("#46a0a0"),
            R.drawable.ic_face_boarding
        )
        // The fifth page has no title and uses a blank drawable, so only the permission text and
        // background colour carry content.
        val page5 = OnboardingPage(
            "",
            permissionText,
            Color.parseColor("#c04387"),
            R.drawable.blank
        )
        val onBoardingPages = ArrayList<OnboardingPage>()
        onBoardingPages.add(page1)
        onBoardingPages.add(page2)
        onBoardingPages.add(page3)
        onBoardingPages.add(page4)
        onBoardingPages.add(page5)
        val onboardingFragment = OnboardingFragment()
        val args = Bundle()
        // ArrayList is Serializable, so the whole page list goes into the Bundle under the key
        // "elements". Each OnboardingPage must be serializable as well, or putSerializable fails
        // at runtime.
        args.putSerializable("elements", onBoardingPages)
        onboardingFragment.arguments = args
        val fmTransaction = supportManager!!.beginTransaction()
        fmTransaction.replace(R.id.fragment_container, onboardingFragment, null)
        fmTransaction.commit()
        // commit() only schedules the transaction, so both listeners are assigned before the
        // fragment is attached. Each listener gets its own MainActivityRef instance wrapping this
        // activity.
        onboardingFragment.skipListener = MainActivityRef(this)
        onboardingFragment.finishListener = MainActivityRef(this)
    }

    /**
     * HomeActivity is started on top of this activity without finishing it.
     */
    fun goHome(view: View?) {
        saveSettings()
        val intent = Intent(this, HomeActivity::class.java)
        startActivity(intent)
    }

    fun saveSettings() {
        val settings = getSharedPreferences(AppUtils.PREFS_NAME, MODE_PRIVATE)
        val editor = settings.edit()
        // Ticked stores "1", meaning onboarding shows again next time. Unticked stores "0", which
        // makes the next onCreate jump straight to HomeActivity.
        val show = if ((showCheckBox!!.isChecked)) "1" else "0"
        editor.putString(AppUtils.PREF_ONBOARDING, show)

        //Default preference value for sound
        if (!settings.contains(AppUtils.PREF_SOUND)) {
            // Sound defaults to on, but only when nothing is stored yet, so an existing user
            // choice is never reset here.
            editor.putString(AppUtils.PREF_SOUND, "1")
        }

        //Default preference value for currency
        if (!settings.contains(AppUtils.PREF_CURRENCY)) {
            // The default currency comes from the locale-dependent string resource at the moment
            // of first saving. It is then kept even if the language changes later.
            val currency = getString(R.string.strCurrency)
            editor.putString(AppUtils.PREF_CURRENCY, currency)
        }
        // apply() writes asynchronously, so the values are visible in memory at once but reach
        // disk later.
        editor.apply()
    }


    companion object {
        val initialValue : Int = 0
    }
}
