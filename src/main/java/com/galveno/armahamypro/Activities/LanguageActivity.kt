/*
 * Shows a full-screen, single-choice list of four languages and lets the user close the screen.
 * onCreate builds a list of Language entries from string resources and hands it to a RowAdapter.
 * The adapter is what the ListView displays. goBack only finishes the activity.
 */
package com.galveno.armahamypro.Activities

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import com.galveno.armahamypro.R
import adapters.LocaleBaseActivity
import adapters.RowAdapter
import models.Language
import java.util.ArrayList

class LanguageActivity : LocaleBaseActivity() {
    var languageList: ListView? = null
    lateinit var adapter: RowAdapter
    lateinit var dataModels: ArrayList<Language>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_language)
        supportActionBar!!.hide()
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        val lblTitle = findViewById<TextView>(R.id.lblTitle)
        val lblSubTitle = findViewById<TextView>(R.id.lblSubTitle)
        val imgGoBack = findViewById<ImageView>(R.id.imgGoBack)
        languageList = findViewById(R.id.listLanguages)
        // Single-choice mode lets the ListView track at most one checked row at a time.
        languageList!!.choiceMode = ListView.CHOICE_MODE_SINGLE
        dataModels = ArrayList()
        val arabic =
            applicationContext.resources.getString(R.string.lang_ar)
        // Each Language pairs a name read from the current locale's resources with a fixed number,
        // 1 to 4, in the order Arabic, English, Turkish, French. That order also sets the row
        // order in the list.
        dataModels.add(Language(arabic, 1))
        val english =
            applicationContext.resources.getString(R.string.lang_en)
        dataModels.add(Language(english, 2))
        val turkish =
            applicationContext.resources.getString(R.string.lang_tr)
        dataModels.add(Language(turkish, 3))
        val french =
            applicationContext.resources.getString(R.string.lang_fr)
        dataModels.add(Language(french, 4))
        // The adapter gets both the activity and the application context. It also gets the same
        // dataModels list, so the rows follow the order built above.
        adapter = RowAdapter(this, dataModels, applicationContext)
        languageList!!.adapter = adapter
    }

    /**
     * Finishing returns to whichever activity started this one.
     */
    fun goBack(view: View?) {
        finish()
    }
}
