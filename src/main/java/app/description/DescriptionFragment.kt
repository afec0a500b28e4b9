/*
 * Full-screen dialog showing a title and description text picked by a mode string. newInstance
 * stores the mode in the arguments bundle, and onCreate chooses a dark or fullscreen theme from
 * GameState.darkTheme and reads the mode back. onCreateView then inflates the layout, makes the
 * system bars transparent over a gradient background and fills the texts from the mode. The back
 * button is wired to a DescriptionButtonListener given this fragment and its view.
 */
package app.description

import android.animation.LayoutTransition
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import app.media.GameState
import app.ui.ViewIds
import com.tellator.korzhik.R
import com.tellator.korzhik.ui.MainActivity

class DescriptionFragment : DialogFragment() {

    /**
     * Assigned in onCreateView by casting the host activity, so the host must be a MainActivity;
     * it is unset before that point.
     */
    lateinit var activity1: MainActivity

    /**
     * Set only in onCreate when arguments exist, so the fragment must be built through newInstance
     * for onCreateView's reads of mode to succeed.
     */
    lateinit var mode: String

    override fun onActivityCreated(savedInstanceState: Bundle?) {
         super.onActivityCreated(savedInstanceState)
        // Runs after the dialog exists, so the window is available to take the DialogAnimation
        // style for opening and closing.
        dialog!!.window!!.attributes.windowAnimations =  R.style.DialogAnimation
    }

    companion object {

        fun newInstance(mode: String): DescriptionFragment{

            val args = Bundle()
            // The "mode" key here must match the key onCreate reads back.
            args.putString("mode", mode)

            val fragment = DescriptionFragment()
            fragment.arguments = args
            return fragment
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        // setStyle has to be called here, before the dialog is built, for the theme to apply.
        if(GameState.darkTheme) {
            setStyle(DialogFragment.STYLE_NORMAL, android.R.style.ThemeOverlay_Material_Dark)
        } else {
            setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_NoTitleBar_Fullscreen)
        }


        val args = arguments

        if(args != null) {
            // The !! throws if the bundle lacks a "mode" string.
            mode = args.getString("mode")!!
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_xaxi_description, container, false)
        activity1 = getActivity() as MainActivity

        val baseLayout = view.findViewById<ConstraintLayout>(ViewIds.base_layout)
        // LayoutTransition leaves CHANGING disabled by default, and enabling it animates bounds
        // changes inside the base layout.
        baseLayout.layoutTransition.enableTransitionType(LayoutTransition.CHANGING)

        // Leaving fullscreen and drawing the bar backgrounds lets the transparent status and
        // navigation bars show the splash_gradient window background.
        dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        dialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        dialog?.window?.statusBarColor = ContextCompat.getColor(activity1, android.R.color.transparent);
        dialog?.window?.navigationBarColor = ContextCompat.getColor(activity1, android.R.color.transparent);

        dialog?.window?.setBackgroundDrawable(ContextCompat.getDrawable(activity1, R.drawable.splash_gradient))


        // Each known mode sets the title button and the body text, so "asa_oves" gives the
        // asa_oves title with asa_ova_text. Any other mode keeps the layout's own texts. The
        // privacy case alone also shows masin_text2, uses getText so string styling is kept, and
        // recolors both bodies with textColor2.
        when{
            mode.equals("blibel") -> {
                view.findViewById<Button>(ViewIds.mer_masin).text = getString(R.string.blibel)
                view.findViewById<TextView>(ViewIds.masin_text).text = getString(R.string.blibel_text)
            }
            mode.equals("asa_oves") -> {
                view.findViewById<Button>(ViewIds.mer_masin).text = getString(R.string.asa_oves)
                view.findViewById<TextView>(ViewIds.masin_text).text = getString(R.string.asa_ova_text)
            }
            mode.equals("megamind") -> {
                view.findViewById<Button>(ViewIds.mer_masin).text = getString(R.string.megamind)
                view.findViewById<TextView>(ViewIds.masin_text).text = getString(R.string.megamind_text)
            }
            mode.equals("privacy") -> {
                view.findViewById<TextView>(ViewIds.masin_text2).visibility = View.VISIBLE

                view.findViewById<Button>(ViewIds.mer_masin).text = getString(R.string.gaxt_qax)
                view.findViewById<TextView>(ViewIds.masin_text).text = getText(R.string.privacy_text1)
                view.findViewById<TextView>(ViewIds.masin_text2).text = getText(R.string.privacy_text2)

                (view.findViewById<TextView>(ViewIds.masin_text)).setTextColor(ContextCompat.getColor(activity1, R.color.textColor2))
                (view.findViewById<TextView>(ViewIds.masin_text2)).setTextColor(ContextCompat.getColor(activity1, R.color.textColor2))
            }
            mode.equals("el_paradoks") -> {
                view.findViewById<Button>(ViewIds.mer_masin).text = getString(R.string.el_paradox)
                view.findViewById<TextView>(ViewIds.masin_text).text = getString(R.string.el_paradoks_text)
            }
            mode.equals("risk_te") -> {
                view.findViewById<Button>(ViewIds.mer_masin).text = getString(R.string.risk_te_chisht)
                view.findViewById<TextView>(ViewIds.masin_text).text = getString(R.string.risk_te_chisht_text)
            }
            mode.equals("dba_lava") -> {
                view.findViewById<Button>(ViewIds.mer_masin).text = getString(R.string.dba_lava)
                view.findViewById<TextView>(ViewIds.masin_text).text = getString(R.string.dbalavy)
            }
        }

        view.findViewById<Button>(ViewIds.back_descr).setOnClickListener(DescriptionButtonListener(this, view))

        val masinText = view.findViewById<TextView>(ViewIds.masin_text)
        // The body text view is drawn in a software layer instead of with hardware acceleration.
        masinText.setLayerType(View.LAYER_TYPE_SOFTWARE, null)

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
