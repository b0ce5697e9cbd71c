package com.galveno.armahamypro.Customized

import android.app.Activity
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import binding.DailyItemBinder

/**
 * A plain pop-up laid over rootView with one button per option, in the order they were added.
 * Clicking an option runs its action and closes the pop-up; clicking beside the buttons closes it.
 */
class BubbleDialog(private val rootView: ViewGroup, private val activity: Activity) {
    private val panel = LinearLayout(activity)

    fun addOption(text: String, icon: Int, listener: DailyItemBinder) {
        val button = Button(activity)
        button.text = text
        button.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0)
        button.setOnClickListener {
            listener.onOptionClick()
            rootView.removeView(panel)
        }
        panel.addView(button)
    }

    fun show() {
        panel.orientation = LinearLayout.VERTICAL
        panel.gravity = Gravity.CENTER
        panel.setBackgroundColor(Color.parseColor("#80000000"))
        panel.setOnClickListener { rootView.removeView(panel) }
        rootView.addView(
            panel,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
    }
}
