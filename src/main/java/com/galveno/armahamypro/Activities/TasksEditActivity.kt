package com.galveno.armahamypro.Activities

import adapters.DialogActionListener
import adapters.LocaleBaseActivity
import adapters.NoOpClickListener
import adapters.RowAdapter
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.appcompat.app.AlertDialog
import com.galveno.armahamypro.R
import database.DataService
import models.EditTask

class TasksEditActivity : LocaleBaseActivity() {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    @JvmField var errorMessage: String = ""
    @JvmField var inputField: EditText? = null
    lateinit var lstTasksList: ListView
    lateinit var tasks: ArrayList<EditTask>

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tasks_edit)
        // Runs after setContentView because it looks up txtTasksCount in that layout.
        setupToolbar()
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        lstTasksList = findViewById<View>(R.id.lstTasksList) as ListView
        // Must run after lstTasksList is assigned, because it sets the adapter on it.
        loadTasks()
    }

    fun loadTasks() {
        // initialize the task store
        val taskRepository = DataService(this)
        // get all the task details and add them to the tasks array list
        tasks = taskRepository.getTasks()
        //initialize a RowAdapter object with the tasks array list of EdiTask objects
        val adapter = RowAdapter(this, this, tasks)
        // render the list view with the adapter which will contain all the tasks details
        lstTasksList.adapter = adapter
    }

    /**
     * Returns false at the first failed check, so the order decides which error wins. Needs
     * inputField, which only addTask creates, and throws if called before it.
     */
    fun validateTask(insertMode: Boolean, oldName: String?): Boolean {
        // load the shake animation to convert the View into dynamic and make it actually SHAKE
        val animation = AnimationUtils.loadAnimation(this, R.anim.shake)
        // get the semantic field name in strings.xml
        val strFieldName = getString(R.string.strFieldName)
        // read the task name from the input, trimmed
        val taskName = inputField!!.text.toString().trim { it <= ' ' }

        // if taskName not specified - error
        if (taskName.isEmpty()) {
            errorMessage = getString(R.string.strEnterTaskTitle);
            inputField!!.startAnimation(animation)
            vibrate()
            return false;
        }
        // if taskName is above 30 characters - error
        if (taskName.length > 30) {
            errorMessage = getString(R.string.strTaskNameBelow30Chars)
            return false
        }
        // if taskName has ' or " - error
        if (taskName.indexOf('\'', DEFAULT_VALUE) >= DEFAULT_VALUE || taskName.indexOf('"', DEFAULT_VALUE) >= DEFAULT_VALUE) {
            errorMessage = getString(R.string.strTaskWithoutSpecialChars)
            return false
        }
        val taskRepository = DataService(this)
        if (insertMode) {
            if (taskRepository.valueExistsElsewhere("Tasks", strFieldName, taskName, oldName)) { // rejected - error
                inputField!!.startAnimation(animation)
                return false
            }
        } else {
            if (taskRepository.valueExists("Tasks", strFieldName, taskName)) { // rejected - error
                errorMessage = getString(R.string.strNameAlreadyExist)
                inputField!!.startAnimation(animation)
                vibrate()
                return false
            }
        }
        return true
    }

    fun vibrate() {
        val vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        // Vibrate for 500 milliseconds
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(
                VibrationEffect.createOneShot(
                    500,
                    VibrationEffect.DEFAULT_AMPLITUDE
                )
            )
        } else {
            //deprecated in API 26
            vibrator.vibrate(500)
        }
    }

    fun addTask(view: View?) {
        val builder = AlertDialog.Builder(this)
        builder.setMessage("")
        builder.setTitle(resources.getString(R.string.add_task_desc))
        // A fresh EditText is created each time the dialog opens, replacing the field that
        // validateTask reads.
        inputField = EditText(this@TasksEditActivity)
        builder.setView(inputField)
        builder.setPositiveButton(
            resources.getString(R.string.ok),
            DialogActionListener(this, 1)
        )
        builder.setNegativeButton(
            resources.getString(R.string.cancel),
            NoOpClickListener.defaultInstance
        )
        builder.show()
    }

    fun editMode(view: View?) {

    }

    fun connectMe(view: View?) {
        val dataService = DataService(this)
        Toast.makeText(this, dataService.getTaskCount(), Toast.LENGTH_SHORT).show()
    }

    fun goBack(view: View?) {
        finish()
    }

    fun setupToolbar() {
        val toolbarTitle =
            layoutInflater.inflate(R.layout.bar_task_edit, null) as ViewGroup

        // set up the action bar display before adding the custom title view
        supportActionBar!!.setDisplayShowHomeEnabled(false)
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        supportActionBar!!.setDisplayShowCustomEnabled(true)
        supportActionBar!!.setDisplayHomeAsUpEnabled(false)

        supportActionBar!!.setCustomView(toolbarTitle)
        (toolbarTitle.parent as Toolbar).setPadding(1, 0, 5, 0)
        (toolbarTitle.parent as Toolbar).setContentInsetsAbsolute(0, 0)

        // parseColor throws IllegalArgumentException on a malformed color string.
        val elementDrawable = ColorDrawable(Color.parseColor("#400080"))

        supportActionBar!!.setBackgroundDrawable(elementDrawable)


        val dataService = DataService(this)
        val countText = dataService.getTaskCount()
        val txtTasksCount = findViewById<View>(R.id.txtTasksCount) as TextView
        txtTasksCount.text = countText
        val typeface = Typeface.createFromAsset(
            assets,
            "fonts/RobotoMono_Light.ttf"
        )
        txtTasksCount.typeface = typeface
    }

}
