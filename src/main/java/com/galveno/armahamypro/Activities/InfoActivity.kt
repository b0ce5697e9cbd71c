/*
 * Shows the app's help text in one scrolling view, built from five string resources, and readMore
 * opens a web page through an ACTION_VIEW intent. goBack closes the screen.
 */
package com.galveno.armahamypro.Activities

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.galveno.armahamypro.R
import adapters.LocaleBaseActivity

class InfoActivity : LocaleBaseActivity() {


    // INFO ACTIVITY FOR SHOING INFO ABOUT THE APP

    private var contentText: TextView? = null

    fun goBack(view: View) {
        finish()
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        this.setContentView(R.layout.activity_info)
        this.supportActionBar!!.hide()
        // HIDING THE STATUS BAR
        this.window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        this.contentText = findViewById<View>(R.id.txtText) as TextView
        // Lets the text view scroll on its own, since the joined text can be longer than the
        // screen.
        this.contentText!!.movementMethod = ScrollingMovementMethod()
        val defaultString = getString(R.string.strWelcomeText)

        val defaultString2 = getString(R.string.strTasksText)
        val defaultString3 = getString(R.string.strMoreText)
        val defaultString4 = getString(R.string.strPointsText)
        // Joins the five texts, each indented five spaces and separated by blank lines.
        val str = "\n     " + defaultString + "\n     \n     " + defaultString2 + "\n     \n     " + defaultString3 + "\n     \n     " + defaultString4 + "\n     \n     " + getString(
            R.string.strPermissionTextWithoutNext
        ) + "\n     \n     "
        // trimIndent drops the blank first and last lines and the common leading indent, which is
        // five spaces unless a resource text adds lines with less indent.
        this.contentText!!.text = str.trimIndent()
    }

    fun readMore(view: View) {
        // Uses the generic view action, so any installed app that handles the address can open it.
        this.startActivity(
            Intent("android.intent.action.VIEW", Uri.parse("http://info.example"))
        )
    }
}
