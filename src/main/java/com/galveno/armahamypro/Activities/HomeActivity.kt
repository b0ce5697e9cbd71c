/*
 * Home screen that lists the kids. On create and on every resume, refreshKids reloads the kids
 * from DataService, replaces whatever fragment is in fragmentContainer with a new
 * HomeKidsFragment, and shows or hides the empty text and the bouncing add button depending on
 * whether any kids exist. Its buttons open ChildActivity to add a kid and SettingsActivity.
 */
package com.galveno.armahamypro.Activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import com.galveno.armahamypro.R
import adapters.LocaleBaseActivity
import animations.BounceEffectInterpolator
import database.DataService
import home.HomeKidsFragment
import models.Kid
import java.util.ArrayList

class HomeActivity : LocaleBaseActivity() {

    // HOME ACTIVITY FOR HOLDER ALL KIDS ICONS
    private lateinit var kids: ArrayList<Kid>
    private var noEntryText: TextView? = null
    private var addKidImage: ImageView? = null

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        this.setContentView(R.layout.activity_home)
        this.supportActionBar!!.hide()
        // HIDING THE STATUS BAR
        this.window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        // Keeps this screen left-to-right whatever the locale.
        this.window.decorView.layoutDirection = View.LAYOUT_DIRECTION_LTR
        this.noEntryText = findViewById<View>(R.id.txtNoEntry) as TextView
        this.addKidImage = findViewById<View>(R.id.imgAddKid) as ImageView
        // onResume follows onCreate, so on first start the list is built twice.
        refreshKids()
    }

    /**
     * Any exception is printed and swallowed, leaving the screen as the last successful refresh
     * set it.
     */
    private fun refreshKids() {
        try {

            // HOLDER FOR ALL KIDS IN THE APP
            this.kids = DataService(this).getKids()

            val database = supportFragmentManager

            // The old fragment is removed in its own transaction before a new one is added, so
            // returning from another screen shows a fresh list instead of stacking fragments.
            val findFragmentById = database.findFragmentById(R.id.fragmentContainer)
            if (findFragmentById != null) {
                val removeTransaction = database.beginTransaction()
                removeTransaction.remove(findFragmentById)
                removeTransaction.commit()
            }
            val homeKidsFragment = HomeKidsFragment()
            val addTransaction = database.beginTransaction()
            addTransaction.add(R.id.fragmentContainer, homeKidsFragment, null)
            addTransaction.commit()
            // With no kids the hint text shows and the add button bounces; otherwise the hint is
            // hidden and the animation is cleared.
            if (kids.size == 0) {
                this.noEntryText!!.alpha = 1.0f
                startAddButtonAnimation(true)
            } else {
                this.noEntryText!!.alpha = 0.0f
                startAddButtonAnimation(false)
            }
        } catch (e: Exception) {
            println("==ERROR== " + e.message)
        }

    }

    fun addChild(view: View) {
        startActivity(Intent(this, ChildActivity::class.java))
    }

    override fun onResume() {
        super.onResume()
        refreshKids()
    }

    fun openSettings(view: View) {
        this.startActivity(Intent(this, SettingsActivity::class.java))
    }

    /**
     * true starts the bounce animation with BounceEffectInterpolator; false clears any animation
     * on the add button.
     */
    private fun startAddButtonAnimation(animate: Boolean) {
        val loadAnimation = AnimationUtils.loadAnimation(this, R.anim.bounce)
        this.addKidImage!!.startAnimation(loadAnimation)
        loadAnimation.interpolator = BounceEffectInterpolator()
        if (animate) {
            this.addKidImage!!.startAnimation(loadAnimation)

        } else {
            this.addKidImage!!.clearAnimation()
        }
    }
}
