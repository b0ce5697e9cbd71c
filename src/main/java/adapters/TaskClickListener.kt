package adapters

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.galveno.armahamypro.Activities.ChildActivity
import com.galveno.armahamypro.Activities.DailyActivity
import com.galveno.armahamypro.R
import app.utils.AppUtils
import database.DataService
import models.Kid
import models.TaskRecord
import viewstate.DailyRecord

/**
 * Click listener for the daily task list UI.
 * Handles clicks on child entries and on task check icons.
 */
class TaskClickListener(
    private val activity: DailyActivity,
    private val payload: Any,
    private val mode: Int
) : View.OnClickListener {

    /**
     * The mode decides the payload type. MODE_CHILD and MODE_BLOCK expect a Kid; any other mode
     * expects a TextView payload and an ImageView whose tag is a DailyRecord. A mismatch throws
     * ClassCastException.
     */
    override fun onClick(view: View) {
        when (mode) {
            MODE_CHILD -> {
                val value = payload as Kid

                // Navigate to child activity
                val intent =
                    Intent(activity, ChildActivity::class.java).apply {
                        putExtra(
                            "passedKid",
                            value.id
                        ) // Pass selected child identifier.
                    }

                activity.startActivity(intent)
            }

            MODE_BLOCK -> {
                val value = payload as Kid

                // Navigate to child activity
                val intent =
                    Intent(activity, ChildActivity::class.java).apply {
                        putExtra(
                            "passedKid",
                            value.id
                        ) // Pass selected child identifier.
                    }

                activity.startActivity(intent)
            }

            else -> {
                val tvState = payload as TextView

                // Only allow task action when UI is unlocked
                if (activity.isUnlocked) {
                    val imgCheck = view as ImageView
                    // The parent is the row whose background shows the task state.
                    val parentLayout = imgCheck.parent as View

                    // Retrieve task-related metadata
                    val tag = imgCheck.tag as DailyRecord
                    imgCheck.setImageResource(tag.iconRes)
                    val byStudent = tag.task

                    val bgColor: Int

                    // Toggle status
                    if (tag.iconRes == R.drawable.ic_empty_check && tag.payload == "1") {
                        // Checked state
                        imgCheck.setImageResource(R.drawable.ic_checked)
                        tag.iconRes = R.drawable.ic_checked
                        // The tag is written back so the next click sees the new icon and status.
                        imgCheck.tag = tag

                        bgColor = AppUtils.colorCard
                    } else {
                        // Unchecked state
                        imgCheck.setImageResource(R.drawable.ic_empty_check)
                        tag.iconRes = R.drawable.ic_empty_check
                        // Unchecking forces status to "1", so the next click on this icon always
                        // checks it.
                        tag.payload = "1"
                        imgCheck.tag = tag

                        // An unchecked row still shows a different colour when the task is marked
                        // done.
                        bgColor = if (byStudent.enabled == "1") {
                            AppUtils.colorBackground
                        } else {
                            AppUtils.colorWhite
                        }
                    }

                    // Apply background color
                    parentLayout.setBackgroundColor(bgColor)

                    // The status text set by the bubble dialog is cleared on every toggle.
                    tvState.text = ""

                    // Prepare database record
                    val record = TaskRecord().apply {
                        activeDate = AppUtils.formatDefaultDate(activity.activeDate)
                        score = "1"
                        taskId = byStudent.id
                        // kid must be set before any task click, or this throws.
                        kidId = activity.kid!!.id
                    }

                    // Update in-memory task state
                    val index = tag.position
                    // tag.index must be a valid position in tasks.
                    activity.tasks!![index] = byStudent
                    activity.tasks!![index].score = record.score

                    // Persist task status
                    val db = DataService(activity)
                    // The lookup runs after the task is written into the list, so the same object
                    // is compared against selectedTasks.
                    val alreadySelected = activity.selectedTasks!!.contains(
                        activity.tasks!![index]
                    )
                    // If the database call throws, the selection change and sound are skipped. The
                    // icon, colour and in-memory status set above still stay.
                    try {
                        if (alreadySelected) {
                            // Remove if already selected
                            db.removeTaskRecord(record)

                            activity.selectedTasks!!.remove(activity.tasks!![index])

                            AppUtils.playSound(activity, R.raw.off)
                        } else {
                            // Insert new selected task
                            db.addTaskRecord(record)

                            activity.selectedTasks!!.add(activity.tasks!![index])

                            AppUtils.playSound(activity, R.raw.on)
                        }
                    } catch (e: Exception) {
                        println("Error ${e.message}")

                        Toast.makeText(
                            activity,
                            activity.getString(R.string.strErrorOnSaving),
                            Toast.LENGTH_SHORT
                        ).show()
                    }

                    // Update total score display
                    activity.scoreButton!!.setText(
                        activity.calculateTotalScore().toString()
                    )
                }
            }
        }
    }

    /**
     * Any other mode value selects task-check handling.
     */
    companion object {
        const val MODE_CHILD = 0
        const val MODE_BLOCK = 1
    }
}
