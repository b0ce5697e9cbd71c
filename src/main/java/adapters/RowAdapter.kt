/*
 * Renders four kinds of list rows from one ArrayAdapter, and the constructor that built it decides
 * which kind through mode. getView branches on mode; each branch inflates its layout only when no
 * recycled view is given, keeps the found child views in a holder stored as the row's tag, and
 * rebinds every field from the item at the position on each call. Daily and task-editing rows put
 * a small state object (record or rowState) on the tags of their clickable views, so the listeners
 * attached once can reach the current task and position. Language rows get a fresh
 * LanguageClickListener on every bind, since that listener holds its position directly.
 */
package adapters

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.Toast
import app.utils.AppUtils
import com.galveno.armahamypro.Activities.DailyActivity
import com.galveno.armahamypro.Activities.LanguageActivity
import com.galveno.armahamypro.Activities.PaymentActivity
import com.galveno.armahamypro.Activities.TasksEditActivity
import com.galveno.armahamypro.R
import locale.LanguageCodes
import models.DailyTask
import models.EditTask
import models.Language
import models.Payment
import viewstate.DailyRecord
import viewstate.TaskEditRowState

class RowAdapter : ArrayAdapter<Any?> {
    /**
     * Used only to get a LayoutInflater in modes 0, 2 and 3, where it is cast to Activity; the
     * language branch inflates from parent.context instead.
     */
    private var context: Context? = null
    /**
     * Held as the shared base type and cast back to the concrete activity inside each branch, so a
     * mode that does not match its activity type would throw ClassCastException at the first bind.
     */
    private var activity: LocaleBaseActivity
    /**
     * The same list that is handed to super; each branch casts its element to the model type of
     * its mode.
     */
    private var dataModels: ArrayList<*>? = null

    // Row kind: 0 daily task, 1 language, 2 payment, 3 task editing
    private var mode = 0

    /**
     * Leaves mode at its default 0 (daily tasks). Note that the language constructor takes data
     * before context, unlike the other three.
     */
    constructor(activity: DailyActivity, context: Activity, data: ArrayList<*>?) : super(
        context, R.layout.row_daily_task, data
    ) {
        this.activity = activity
        this.context = context
        dataModels = data
    }

    constructor(activity: LanguageActivity, data: ArrayList<*>?, context: Context?) : super(
        context, R.layout.row_language, data
    ) {
        mode = 1
        this.activity = activity
        this.context = context
        dataModels = data
    }

    constructor(activity: PaymentActivity, context: Activity, data: ArrayList<*>?) : super(
        context, R.layout.row_payment, data
    ) {
        mode = 2
        this.activity = activity
        this.context = context
        dataModels = data
    }

    constructor(activity: TasksEditActivity, context: Activity, data: ArrayList<*>?) : super(
        context, R.layout.row_edit_task, data
    ) {
        mode = 3
        this.activity = activity
        this.context = context
        dataModels = data
    }

    @SuppressLint("ResourceAsColor")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Mode 3, and any value other than 0, 1 or 2, falls to the else branch for task editing.
        return when (mode) {
            0 -> {
                // Default payload for the row record, kept when the task is not selected or its
                // score is "1" or unknown.
                var worthDay = "1"
                val anim = AnimationUtils.loadAnimation(
                    (activity as DailyActivity).applicationContext, R.anim.slide_listview_alt
                )

                val viewHolder: ItemViewHolder
                val dailyTask = dataModels!![position] as DailyTask
                val result: View
                // The slide animation is started only on freshly inflated rows here, so recycled
                // daily rows do not animate again, unlike payment rows.
                if (convertView == null) {
                    val inflater = (context as Activity?)!!.layoutInflater
                    result = inflater.inflate(R.layout.row_daily_task, null, true)

                    result.setAnimation(anim)
                    result.startAnimation(anim)

                    viewHolder = ItemViewHolder()
                    viewHolder.nameView = result.findViewById(R.id.txtTask)
                    viewHolder.valueView = result.findViewById(R.id.txtExtra)
                    viewHolder.iconView = result.findViewById(R.id.imgUnchecked)
                    val xpView = viewHolder.iconView
                    val xp = viewHolder.valueView
                    viewHolder.arrowView = result.findViewById(R.id.imgMore)
                    val imgHappyFace = result.findViewById<ImageView>(R.id.imgHappy)
                    val imgNormalFace = result.findViewById<ImageView>(R.id.imgNormal)
                    val imgSadFace = result.findViewById<ImageView>(R.id.imgSad)
                    result.tag = viewHolder

                    // Listeners are attached only when the row is created; the record they can
                    // reach through the tags is replaced at every bind, so a recycled row points
                    // at its new task.
                    viewHolder.iconView!!.setOnClickListener(
                        TaskClickListener(activity as DailyActivity, xp, 2)
                    )
                    // Only a thrown Error is caught, not an Exception, and the user then sees the
                    // strNotSupported toast instead of getting a long-click handler.
                    try {
                        viewHolder.arrowView!!.setOnLongClickListener(
                            TaskLongClickListener(
                                activity as DailyActivity,
                                xp,
                                xpView
                            )
                        )
                    } catch (e: Error) {
                        Toast.makeText(
                            activity as DailyActivity,
                            (activity as DailyActivity).getString(R.string.strNotSupported),
                            Toast.LENGTH_LONG
                        )
                            .show()
                    }
                } else {
                    viewHolder = convertView.tag as ItemViewHolder
                    result = convertView
                }

                // Picks the task name by language code: "ar", "tr" and "fr" have their own fields,
                // and any other code uses English.
                if ((activity as DailyActivity).language == "ar") viewHolder.nameView!!.text =
                    dailyTask.nameAr else if ((activity as DailyActivity).language == "tr") viewHolder.nameView!!.text =
                    dailyTask.nameTr else if ((activity as DailyActivity).language == "fr") viewHolder.nameView!!.text =
                    dailyTask.nameFr else viewHolder.nameView!!.text =
                    dailyTask.nameEn

                val record = DailyRecord()
                var worth = ""
                // A selected task shows an icon and signed text by score, for example score "2"
                // gives the normal face, text "+2" and payload "2"; "-1" gives the sad face with
                // "-1" for both; "1" or anything else gives a plain check, empty text and payload
                // "1".
                if ((activity as DailyActivity).selectedTasks!!.contains(dailyTask)) {
                    val imgId = when (dailyTask.score) {
                        "-1" -> {
                            worth = "-1"
                            worthDay = worth
                            R.drawable.ic_sad_face
                        }
                        "1" -> R.drawable.ic_checked
                        "2" -> {
                            worth = "+2"
                            worthDay = "2"
                            R.drawable.ic_normal_face
                        }
                        "3" -> {
                            worth = "+3"
                            worthDay = "3"
                            R.drawable.ic_happy_face
                        }
                        else -> R.drawable.ic_checked
                    }
                    viewHolder.iconView!!.setImageResource(imgId)
                    result.setBackgroundColor(AppUtils.colorCard)

                    // The record always stores the plain check icon for a selected row, even when
                    // a face icon is on screen.
                    record.iconRes = R.drawable.ic_checked
                } else {
                    viewHolder.iconView!!.setImageResource(R.drawable.ic_empty_check)
                    record.iconRes = R.drawable.ic_empty_check
                    // An unselected task gets colorBackground when enabled is "1" and colorWhite
                    // otherwise.
                    if (dailyTask.enabled == "1") result.setBackgroundColor(AppUtils.colorBackground) else result.setBackgroundColor(
                        AppUtils.colorWhite
                    )
                }
                // Unselected rows write an empty worth, which clears any text left in a recycled
                // view.
                viewHolder.valueView!!.text = worth
                record.task = dailyTask
                record.position = position
                record.payload = worthDay
                viewHolder.iconView!!.tag = record
                viewHolder.arrowView!!.tag = record

                result
            }
            1 -> {
                val viewHolder4: CheckableItemHolder
                val v: View
                // Inflates with the parent as layout source but not attached, whereas the other
                // branches inflate with a null root.
                if (null == convertView) {
                    viewHolder4 = CheckableItemHolder()
                    val inflator = LayoutInflater.from(parent.context)
                    v = inflator.inflate(R.layout.row_language, parent, false)
                    viewHolder4.labelView = v.findViewById(R.id.txtName)
                    viewHolder4.checkBox = v.findViewById(R.id.checkBox)
                    v.tag = viewHolder4
                } else {
                    viewHolder4 = convertView.tag as CheckableItemHolder
                    v = convertView
                }
                // Replaced at every bind because a recycled checkbox may now stand for a different
                // position.
                viewHolder4.checkBox!!.setOnClickListener(
                    LanguageClickListener(
                        activity as LanguageActivity,
                        position,
                        this
                    )
                )
                val language = dataModels!![position] as Language
                viewHolder4.labelView!!.text = language.name
                // This only ever sets isSelected to true, on the row of the screen's language.
                // LanguageClickListener clears the other rows and moves the language to the tap.
                if ((activity as LanguageActivity).language == LanguageCodes.toLanguage(language.code)) {
                    language.isSelected = true
                }
                // Setting isChecked from the model at every bind overwrites whatever state a
                // recycled checkbox still shows.
                viewHolder4.checkBox!!.isChecked = language.isSelected
                v
            }
            2 -> {
                val anim2 = AnimationUtils.loadAnimation(
                    (activity as PaymentActivity).applicationContext, R.anim.slide_listview_alt
                )

                val viewHolder2: TextViewHolder
                val payment = dataModels!![position] as Payment
                val result2: View
                if (convertView == null) {
                    val inflater2 = (context as Activity?)!!.layoutInflater
                    result2 = inflater2.inflate(R.layout.row_payment, null, true)

                    viewHolder2 = TextViewHolder()
                    viewHolder2.titleView = result2.findViewById(R.id.txtDateDetails)
                    viewHolder2.timeView = result2.findViewById(R.id.txtTotalMoneyDetails)
                    viewHolder2.subtitleView = result2.findViewById(R.id.txtTotalPointsDetails)
                    viewHolder2.dateView = result2.findViewById(R.id.txtCurrenyDetails)
                    result2.tag = viewHolder2
                } else {
                    viewHolder2 = convertView.tag as TextViewHolder
                    result2 = convertView
                }

                // Payment rows bind four plain text values; the view names in the holder do not
                // match the fields written into them, so the layout ids are the guide.
                viewHolder2.titleView!!.text = payment.inputDate
                viewHolder2.subtitleView!!.text = payment.convertedScore
                viewHolder2.timeView!!.text = payment.amount
                viewHolder2.dateView!!.text = payment.currency

                // The font is loaded from assets again at every bind of a payment row.
                val type2 = Typeface.createFromAsset(
                    (activity as PaymentActivity?)!!.assets, "fonts/roboto_thin.ttf"
                )
                viewHolder2.subtitleView!!.typeface = type2
                viewHolder2.timeView!!.typeface = type2

                // Unlike daily rows, payment rows start the slide animation on every bind,
                // recycled or not.
                result2.setAnimation(anim2)
                result2.startAnimation(anim2)

                result2
            }
            else -> {
                val viewHolder3: SettingsViewHolder
                val editTask = dataModels!![position] as EditTask
                val result3: View
                if (convertView == null) {
                    val inflater3 = (context as Activity?)!!.layoutInflater
                    result3 = inflater3.inflate(R.layout.row_edit_task, null, true)

                    viewHolder3 = SettingsViewHolder()
                    viewHolder3.titleView = result3.findViewById(R.id.txtTask)
                    viewHolder3.toggle = result3.findViewById(R.id.switchHighlighted)
                    viewHolder3.iconView = result3.findViewById(R.id.imgTaskEdit)
                    viewHolder3.arrowView = result3.findViewById(R.id.imgTaskDelete)
                    result3.tag = viewHolder3

                    // Attached once per created row with the fixed argument 6; the task and
                    // position come from the rowState tag that is refreshed below.
                    viewHolder3.toggle!!.setOnClickListener(
                        TaskHighlightClickListener(activity as TasksEditActivity, 6)
                    )
                } else {
                    viewHolder3 = convertView.tag as SettingsViewHolder
                    result3 = convertView
                }

                val rowState = TaskEditRowState()
                // Both the switch state and the row background come from the same test, enabled
                // equal to "1".
                val highlighted = editTask.enabled == "1"
                if ((activity as TasksEditActivity).language == "ar") viewHolder3.titleView!!.text =
                    editTask.nameAr else if ((activity as TasksEditActivity).language == "tr") viewHolder3.titleView!!.text =
                    editTask.nameTr else if ((activity as TasksEditActivity).language == "fr") viewHolder3.titleView!!.text =
                    editTask.nameFr else viewHolder3.titleView!!.text =
                    editTask.nameEn
                if (editTask.enabled == "1") {
                    result3.setBackgroundColor(AppUtils.colorBackground)
                } else {
                    result3.setBackgroundColor(AppUtils.colorWhite)
                }
                // Setting isChecked at every bind makes the switch of a recycled row match its new
                // task.
                viewHolder3.toggle!!.isChecked = highlighted
                rowState.task = editTask
                rowState.position = position
                viewHolder3.toggle!!.tag = rowState

                // Edit and delete listeners are rebuilt at every bind with the current editTask,
                // using action 0 for the edit icon and 1 for the delete icon.
                viewHolder3.iconView!!.setOnClickListener(
                    TaskActionClickListener(
                        activity as TasksEditActivity,
                        editTask,
                        0
                    )
                )
                viewHolder3.arrowView!!.setOnClickListener(
                    TaskActionClickListener(
                        activity as TasksEditActivity,
                        editTask,
                        1
                    )
                )

                result3
            }
        }
    }

    /**
     * In language mode the count is read straight from dataModels; the other modes leave it to
     * ArrayAdapter.
     */
    override fun getCount(): Int {
        return when (mode) {
            1 -> dataModels!!.size
            else -> super.getCount()
        }
    }

    /**
     * In language mode the element is cast to Language, so a list holding anything else throws
     * ClassCastException here.
     */
    override fun getItem(position: Int): Any? {
        return when (mode) {
            1 -> dataModels!![position] as Language
            else -> super.getItem(position)
        }
    }
}
