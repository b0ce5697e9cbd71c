/*
 * Shows a three-choice bubble dialog when a task's check icon is long-pressed. It reads the
 * DailyRecord tag and task from the pressed ImageView and the active date, then adds one option
 * per status, each backed by a DailyItemHolder that gets the same views, task, tag and date plus
 * an index of 0, 1 or 2. If the dialog can't be built on the view's root, a toast is shown
 * instead.
 */
package adapters

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.galveno.armahamypro.Activities.DailyActivity
import com.galveno.armahamypro.Customized.BubbleDialog
import com.galveno.armahamypro.R
import app.utils.AppUtils
import viewstate.DailyRecord

/**
 * Long-click listener for task items.
 * Shows bubble dialog to record task status.
 */
class TaskLongClickListener(
    private val activity: DailyActivity,
    private val tvState: TextView,
    private val imgCheck: ImageView
) : View.OnLongClickListener {

    /**
     * Starts as "1"; the listener passes itself to every DailyItemHolder, so this field is
     * reachable from each option.
     */
    var state = "1"

    /**
     * v must be an ImageView with a DailyRecord tag and a View parent.
     */
    override fun onLongClick(v: View): Boolean {
        // These casts sit outside the try, so a wrong view type or parent propagates instead of
        // showing the toast.
        val img = v as ImageView
        val parentScope = v.parent as View

        // Retrieve task metadata
        val tag = img.tag as DailyRecord
        val task = tag.task

        // Date used when recording the chosen status
        val dateStr = AppUtils.formatDefaultDate(activity.activeDate)

        // Show interaction dialog; unsupported layouts fall back to a toast
        try {
            // The elvis and type check turn an unusable root into an IllegalArgumentException,
            // which the catch below turns into the "not supported" toast.
            val rootView = v.rootView
                ?: throw IllegalArgumentException("View argument must have a root view.")
            if (rootView !is ViewGroup) {
                throw IllegalArgumentException("View argument must have a ViewGroup root view")
            }
            val dialog = BubbleDialog(rootView, activity)
            // Option order maps to indices: excellent is 0, good is 1, angry is 2.
            dialog.addOption(
                activity.getString(R.string.strExcelent),
                R.drawable.ic_bubble_happy,
                DailyItemHolder(
                    activity,
                    this,
                    tvState,
                    imgCheck,
                    task,
                    parentScope,
                    dateStr,
                    tag,
                    img,
                    0
                )
            )
            dialog.addOption(
                activity.getString(R.string.strGood),
                R.drawable.ic_bubble_normal,
                DailyItemHolder(
                    activity,
                    this,
                    tvState,
                    imgCheck,
                    task,
                    parentScope,
                    dateStr,
                    tag,
                    img,
                    1
                )
            )
            dialog.addOption(
                activity.getString(R.string.strAngry),
                R.drawable.ic_bubble_sad,
                DailyItemHolder(
                    activity,
                    this,
                    tvState,
                    imgCheck,
                    task,
                    parentScope,
                    dateStr,
                    tag,
                    img,
                    2
                )
            )
            dialog.show()

        } catch (e: java.lang.RuntimeException) {
            // Catches any RuntimeException from building or showing the dialog, not just the two
            // thrown above.
            Toast
                .makeText(activity, activity.getString(R.string.strNotSupported), Toast.LENGTH_LONG)
                .show()
        }

        // Returning false reports the long press as not consumed.
        return false
    }
}
