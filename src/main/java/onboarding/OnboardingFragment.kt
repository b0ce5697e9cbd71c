package onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.galveno.armahamypro.R

/**
 * Shows the OnboardingPage list handed in under "elements", one page at a time: its title, its
 * text, its colour as the background and its picture. Next moves to the following page; on the
 * last page it finishes. Skip, or the finish, removes this fragment and runs skipListener or
 * finishListener.
 */
class OnboardingFragment : Fragment() {
    var skipListener: Runnable? = null
    var finishListener: Runnable? = null

    private lateinit var pages: ArrayList<OnboardingPage>
    private var position = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_onboarding, container, false)
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        pages = requireArguments().getSerializable("elements") as ArrayList<OnboardingPage>
        view.findViewById<Button>(R.id.btnOnboardingNext).setOnClickListener {
            if (position < pages.size - 1) {
                position++
                showPage(view)
            } else {
                close(finishListener)
            }
        }
        view.findViewById<Button>(R.id.btnOnboardingSkip).setOnClickListener { close(skipListener) }
        showPage(view)
        return view
    }

    private fun showPage(view: View) {
        val page = pages[position]
        view.setBackgroundColor(page.colour)
        view.findViewById<TextView>(R.id.txtOnboardingTitle).text = page.title
        view.findViewById<TextView>(R.id.txtOnboardingText).text = page.text
        view.findViewById<ImageView>(R.id.imgOnboardingPicture).setImageResource(page.picture)
    }

    private fun close(listener: Runnable?) {
        parentFragmentManager.beginTransaction().remove(this).commit()
        listener?.run()
    }
}
