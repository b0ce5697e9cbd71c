/*
 * Shows the tasks as a list that can be reordered by dragging. onCreate sets up a custom purple
 * action bar with the task count, loads the tasks and binds a TaskSortAdapter to the RecyclerView.
 * It then attaches a DragHelper, driven by a TaskMoveCallback over that same adapter, and sets the
 * layout manager last. State in the companion object is shared by every instance of the activity.
 * onPause pairs two string resource arrays into EditTask objects and logs them, and goBack closes
 * the screen.
 */
package com.galveno.armahamypro.Activities

import adapters.LocaleBaseActivity
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GestureDetectorCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galveno.armahamypro.R
import database.DataService
import helpers.DragGestureListener
import helpers.DragHelper
import helpers.RecoveryAnimation
import helpers.TaskItemDecoration
import models.EditTask
import sorting.TaskSortAdapter
import sorting.TaskSortHolder
import touch.TaskMoveCallback

class TasksSortActivity : LocaleBaseActivity() {
    /**
     * Companion members live for the whole process, so a recreated activity reuses the same
     * taskHolder and overwrites taskRepository and tasks.
     */
    companion object {
        val taskHolder = TaskSortHolder()
        lateinit var taskRepository: DataService
        lateinit var tasks: ArrayList<EditTask>
    }

    var recyclerView: RecyclerView? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tasks_sort)

        // Get custom action bar instance
        val toolbarTitle =
            layoutInflater.inflate(R.layout.bar_task_sort, null) as ViewGroup

        // set up the action bar display before adding the custom title view
        supportActionBar!!.setDisplayShowHomeEnabled(false)
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        supportActionBar!!.setDisplayShowCustomEnabled(true)
        supportActionBar!!.setDisplayHomeAsUpEnabled(false)


        // Set it as the action bar's custom view
        supportActionBar!!.setCustomView(toolbarTitle)
        (toolbarTitle.parent as Toolbar).setPadding(1, 0, 5, 0)
        (toolbarTitle.parent as Toolbar).setContentInsetsAbsolute(0, 0)

        val elementDrawable = ColorDrawable(Color.parseColor("#400080"))
        supportActionBar!!.setBackgroundDrawable(elementDrawable)

        taskRepository = DataService(this)
        // The count shown here comes from taskHolder's repository, not from the taskRepository
        // assigned just above.
        val countText = taskHolder.repository.getTaskCount()
        val txtTasksCount = findViewById<View>(R.id.txtTasksCount) as TextView
        txtTasksCount.text = countText
        val typeface = Typeface.createFromAsset(
            assets,
            "fonts/RobotoMono_Light.ttf"
        )
        txtTasksCount.typeface = typeface

        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

        taskRepository = DataService(this)
        // tasks is filled from taskHolder.repository, while the adapter below is handed
        // taskHolder.tasks.
        tasks = taskHolder.repository.getTasks()

        recyclerView = findViewById(R.id.recycler_view)

        val adapter = TaskSortAdapter(taskHolder.tasks, this)
        recyclerView!!.adapter = adapter
        // The callback wraps the same adapter the RecyclerView shows, so moves reported by the
        // drag helper reach the displayed list.
        val dragManage = DragHelper(TaskMoveCallback(adapter))

        // Attach the drag helper to the recycler view, detaching it from any previous one
        val target = recyclerView
        val previous = dragManage.recyclerView
        // Identity comparison: re-attaching to the RecyclerView already held does nothing, so the
        // decoration and listeners are never registered twice.
        if (previous !== target) {
            // Detaching undoes each registration made in the attach branch below. It cancels
            // pending recovery animations and resets their views, and it clears the selection, the
            // pointer id (-1), the velocity tracker and the gesture state so no drag carries over.
            if (previous != null) {
                previous.removeItemDecoration(dragManage)
                val attached = dragManage.recyclerView
                val touchListener = dragManage.itemTouchListener
                attached.removeOnItemTouchListener(touchListener)
                dragManage.recyclerView.removeOnChildAttachStateChangeListener(dragManage)
                for (i in dragManage.recoverAnimations.size - 1 downTo 0) {
                    val recovery = dragManage.recoverAnimations[0] as RecoveryAnimation
                    recovery.animator.cancel()
                    dragManage.callback.resetView(recovery.viewHolder)
                }
                dragManage.recoverAnimations.clear()
                dragManage.selected = null
                dragManage.activePointerId = -1
                val tracker = dragManage.velocityTracker
                if (tracker != null) {
                    tracker.recycle()
                    dragManage.velocityTracker = null
                }
                val gestureListener = dragManage.gestureListener
                if (gestureListener != null) {
                    gestureListener.active = false
                    dragManage.gestureListener = null
                }
                if (dragManage.gestureDetector != null) {
                    dragManage.gestureDetector = null
                }
            }
            // Assigned even when target is null, which leaves the helper detached from any view.
            dragManage.recyclerView = target
            if (target != null) {
                val resources = target.resources
                // The swipe escape velocities come from dimension resources, so their pixel values
                // depend on the device density.
                dragManage.swipeEscapeVelocity =
                    resources.getDimension(R.dimen.item_touch_helper_swipe_escape_velocity)
                dragManage.swipeEscapeMaxVelocity =
                    resources.getDimension(R.dimen.item_touch_helper_swipe_escape_max_velocity)
                ViewConfiguration.get(dragManage.recyclerView.context).scaledTouchSlop
                // The helper registers as an item decoration, an item touch listener and a child
                // attach listener; the gesture detector is built last because it needs the new
                // gesture listener.
                dragManage.recyclerView.addItemDecoration(dragManage)
                dragManage.recyclerView.addOnItemTouchListener(dragManage.itemTouchListener)
                val attached = dragManage.recyclerView
                attached.addOnChildAttachStateChangeListener(dragManage)
                dragManage.gestureListener = DragGestureListener(dragManage)
                dragManage.gestureDetector =
                    GestureDetectorCompat(dragManage.recyclerView.context, dragManage.gestureListener)
            }
        }

        val layout = LinearLayoutManager(this)
        // Fixed size tells RecyclerView that adapter changes never change its own size, so it can
        // skip measuring itself again.
        recyclerView!!.setHasFixedSize(true)
        recyclerView!!.addItemDecoration(TaskItemDecoration(this))
        // Set after the adapter and drag helper; RecyclerView lays out its items only once it has
        // a layout manager.
        recyclerView!!.setLayoutManager(layout)
    }

    public override fun onPause() {
        super.onPause()
        val tasks = resources.getStringArray(R.array.items_name)
        val ntasks = resources.getStringArray(R.array.items_description)
        val codes = ArrayList<EditTask>()
        // Indices come from the names array, so the descriptions array must be at least as long: 3
        // names with 2 descriptions throws at i = 2.
        for (i in tasks.indices) {
            codes.add(
                EditTask(
                    tasks[i],
                    ntasks[i]
                )
            )
        }

        // The list is only logged here, rendered through each EditTask's toString.
        Log.i("TaskSortActivity", "onPause: ${codes}")
    }


    /**
     * Ends this activity so the screen below it on the back stack is shown again.
     */
    fun goBack(view: View?) {
        finish()
    }

}
