/*
 * Shows a full-screen dialog whose six buttons each get an ActionClickListener built from a
 * distinct number, 0 to 5, and this fragment, plus a privacy button that opens a
 * DescriptionFragment. The theme is picked from GameState.darkTheme in onCreate, before any view
 * exists. The companion methods build ACTION_VIEW intents for fixed web pages.
 */
package app.description

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.media.GameState
import app.ui.ViewIds
import com.tellator.korzhik.R
import com.tellator.korzhik.ui.MainActivity
import unnamed.ActionClickListener

/**
 * The about screen (tag "mer_masin"): the app's pages, the feedback mail, the privacy text and a
 * back button.
 */
class SocialFragment : DialogFragment() {

    /**
     * Set in onCreateView. The privacy click reads it with !!, so it must not run before the view
     * is made.
     */
    @JvmField
    var activity: MainActivity? = null

    companion object {
        @JvmStatic
        fun openLink(fragment: SocialFragment) {
            fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/sample.channel")))
        }

        @JvmStatic
        fun createIntent(fragment: SocialFragment): Intent {
            return Intent(Intent.ACTION_VIEW, Uri.parse("https://www.instagram.com/sample.channel"))
        }

        @JvmStatic
        fun openPage(fragment: SocialFragment) {
            fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/@sample.channel")))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to come before the dialog is created, which is why it sits here and not in
        // onCreateView.
        if (GameState.darkTheme) {
            setStyle(DialogFragment.STYLE_NORMAL, android.R.style.ThemeOverlay_Material_Dark)
        } else {
            setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_NoTitleBar_Fullscreen)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_mer_masin, container, false)
        // The cast throws if the host activity is not a MainActivity.
        activity = getActivity() as MainActivity

        // All six buttons share one listener class; only the number passed with this fragment
        // tells them apart.
        view.findViewById<View>(ViewIds.fb_button).setOnClickListener(ActionClickListener(0, this))
        view.findViewById<View>(ViewIds.instagram_button).setOnClickListener(ActionClickListener(1, this))
        view.findViewById<View>(ViewIds.youtube_button).setOnClickListener(ActionClickListener(2, this))
        view.findViewById<View>(ViewIds.mail_texnikakan).setOnClickListener(ActionClickListener(3, this))
        view.findViewById<View>(ViewIds.back_mermasin).setOnClickListener(ActionClickListener(4, this))
        view.findViewById<View>(ViewIds.tiktok_button).setOnClickListener(ActionClickListener(5, this))
        view.findViewById<View>(ViewIds.gaxt).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Shown through the activity's fragment manager under tag "privacy", not as a
                // child of this dialog.
                DescriptionFragment.newInstance("privacy").show(activity!!.supportFragmentManager, "privacy")
            }
        })
        return view
    }
}
