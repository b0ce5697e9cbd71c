package adapters

import android.view.View
import androidx.appcompat.app.AlertDialog
import app.utils.LocaleUtils
import com.galveno.armahamypro.Activities.LanguageActivity
import com.galveno.armahamypro.R
import locale.LanguageCodes
import models.Language

class LanguageClickListener(
    private val activity: LanguageActivity,
    private val position: Int,
    private val adapter: RowAdapter
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Every row is cleared first so that exactly one language stays selected after the click.
        for (i in 0 until activity.dataModels.size) {
            val dataModel = activity.dataModels.get(i) as Language
            dataModel.isSelected = false
            activity.adapter!!.notifyDataSetChanged()
        }
        val dataModel = activity.dataModels.get(position) as Language
        dataModel.isSelected = true
        adapter.notifyDataSetChanged()

        // The screen's language, which RowAdapter compares against, follows the chosen row with
        // the same code mapping, so only that row stays checked when the rows are rebound.
        activity.language = LanguageCodes.toLanguage(dataModel.code)
        LocaleUtils.setAppLanguage(activity, activity.language)

        // Confirmation dialog shown once the new language has been stored
        val dialog = AlertDialog.Builder(activity)
        dialog.setTitle(activity.resources.getString(R.string.strShutDownAlrt))
        dialog.setMessage(activity.resources.getString(R.string.strShutDown))
        dialog.setCancelable(false)
        // The second argument is 0 for the confirm button and 1 for cancel.
        dialog.setPositiveButton(activity.resources.getString(R.string.ok), LanguageRestartListener(activity, 0))
        dialog.setNegativeButton(
            activity.resources.getString(R.string.cancel),
            LanguageRestartListener(activity, 1)
        )
        dialog.show()
    }
}
