package adapters

import android.view.View
import androidx.fragment.app.l_2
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
        for (i in 0 until activity.getDataModels().size) {
            val dataModel = activity.getDataModels().get(i) as Language
            dataModel.isSelected = false
            activity.adapter!!.notifyDataSetChanged()
        }
        val dataModel = activity.getDataModels().get(position) as Language
        dataModel.isSelected = true
        adapter.notifyDataSetChanged()

        // This uses the same code mapping that RowAdapter compares against, so the chosen row
        // stays checked when it is rebound.
        LocaleUtils.setAppLanguage(activity, LanguageCodes.toLanguage(dataModel.code))

        // Confirmation dialog shown once the new language has been stored
        val dialog = l_2(activity)
        dialog.i(activity.resources.getString(R.string.strShutDownAlrt))
        dialog.f(activity.resources.getString(R.string.strShutDown))
        dialog.c()
        // The second argument is 0 for the confirm button and 1 for cancel.
        dialog.h(activity.resources.getString(R.string.ok), LanguageRestartListener(activity, 0))
        dialog.g(
            activity.resources.getString(R.string.cancel),
            LanguageRestartListener(activity, 1)
        )
        dialog.j()
    }
}
