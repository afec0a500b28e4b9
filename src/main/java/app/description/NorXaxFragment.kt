/*
 * Shows a full-window dialog for entering a name, either for mode tim2 or, in any other mode, for
 * the name kept in GameState.selectedName. newInstance stores the mode in the arguments and
 * onCreate reads it back. onCreateView then restores the name already chosen, wires the back and
 * confirm buttons for that mode, and fills a horizontal list with the names array in shuffled
 * order. Tapping a list item copies its name into the edit text and into GameState.
 */
package app.description

import android.media.MediaPlayer
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.media.ChatAdapter
import app.media.ClearFocusOnTouchListener
import app.media.GameState
import app.media.PlayerReleaseListener
import app.ui.ViewIds
import com.tellator.korzhik.R
import com.tellator.korzhik.ui.MainActivity
import com.tellator.korzhik.util.CustomEdittext
import java.util.Collections
import java.util.regex.Pattern

class NorXaxFragment : DialogFragment() {
    private lateinit var titleView: TextView
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: ChatAdapter
    private lateinit var rootView: View
    private lateinit var mode: String
    private lateinit var activity: MainActivity
    /**
     * Unlike the other views this is not private. It is assigned in onCreateView, so reading it
     * earlier throws.
     */
    lateinit var editText: EditText

    companion object {
        /**
         * Create the dialog through this function, because onCreate sets mode only when arguments
         * exist and onCreateView reads mode without checking.
         */
        fun newInstance(mode: String): NorXaxFragment {
            val args = Bundle()
            args.putString("mode", mode)
            return NorXaxFragment().apply {
                arguments = args
            }
        }
    }

    /**
     * Must run after adapter is assigned. The mode decides which GameState field is compared and
     * updated; tapping the name already stored there changes nothing and plays no sound.
     */
    private fun setupItemClickListener() {
        adapter.listener = object : ChatAdapter.OnItemClickListener {
            override fun onItemClick(position: Int, view: View) {
                // The tapped name is read from the item view's chat_message_text label, not looked
                // up in the list by position.
                val messageText = view.findViewById<Button>(R.id.chat_message_text).text.toString()
                when(mode) {
                    "tim2" -> {
                        if(GameState.selectedNameTim2 != messageText) {
                            editText.setText(messageText)
                            editText.setSelection(editText.length())
                            GameState.selectedNameTim2 = messageText
                            val context = activity
                            try {
                                val player = MediaPlayer.create(context, R.raw.push)
                                player.start()
                                player.setOnCompletionListener(PlayerReleaseListener(player))
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                    else -> {
                        if(GameState.selectedName != messageText) {
                            editText.setText(messageText)
                            editText.setSelection(editText.length())
                            GameState.selectedName = messageText
                            val context = activity
                            try {
                                val player = MediaPlayer.create(context, R.raw.push)
                                player.start()
                                player.setOnCompletionListener(PlayerReleaseListener(player))
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                }
            }
        }
    }
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Set here, once the dialog exists, so the DialogAnimation style applies when the window
        // is shown and hidden.
        dialog!!.window!!.attributes.windowAnimations = R.style.DialogAnimation
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be chosen in onCreate, before the dialog is built: the dark overlay when
        // GameState.darkTheme is true, the full-screen no-title theme otherwise.
        if(GameState.darkTheme) setStyle(DialogFragment.STYLE_NORMAL, android.R.style.ThemeOverlay_Material_Dark)
        else setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_NoTitleBar_Fullscreen)
        // The host must be a MainActivity, or this cast throws ClassCastException.
        activity = getActivity() as MainActivity
        val args = arguments
        if (args != null) {
            mode = args.getString("mode")!!
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.fragment_nor_xax, container, false)
        // Full-screen is cleared and the window is allowed to draw system bar backgrounds, so the
        // transparent status and navigation bar colours take effect over the splash_gradient
        // background.
        dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        dialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        dialog?.window?.statusBarColor = ContextCompat.getColor(activity, android.R.color.transparent)
        dialog?.window?.navigationBarColor = ContextCompat.getColor(activity, android.R.color.transparent)
        dialog?.window?.setBackgroundDrawable(ContextCompat.getDrawable(activity, R.drawable.splash_gradient))
        editText = rootView.findViewById<CustomEdittext>(ViewIds.timi_anun_edittext)
        recyclerView = rootView.findViewById(ViewIds.recycler_anunner)
        titleView = rootView.findViewById<TextView>(ViewIds.tim_1)
        rootView.setOnTouchListener(ClearFocusOnTouchListener(rootView.findViewById<CustomEdittext>(ViewIds.timi_anun_edittext)))

        editText.requestFocus()
        // ADJUST_NOTHING stops the layout from resizing or panning when the keyboard opens after
        // the focus request above.
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        editText.addTextChangedListener(object: TextWatcher{
            // names may not contain whitespace, so it is stripped as it is typed
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Only a plain space triggers the rewrite, but the regex then removes every run of
                // whitespace, so "ab c" becomes "abc". The setText call fires this watcher again;
                // the second pass finds no space and stops.
                if(s.toString().indexOf(" ", 0) >= 0) {
                    val pat = Pattern.compile("\\s+")
                    val mat = pat.matcher(s.toString())
                    val newedStr = mat.replaceAll("")
                    editText.setText(newedStr)
                    editText.setSelection(editText.length())
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Runs after every change, including the rewrite above, and clears any composing
                // text held by the input method.
                editText.clearComposingText()
            }
        })
        // Both branches restore the previously chosen name with the cursor at its end. Only tim2
        // relabels the title, hint and back button, and sets the confirm label to pahel when
        // GameState.started is true or araj otherwise. Each mode gets its own pair of back and
        // confirm listeners.
        when(mode) {
            "tim2" -> {
                if(GameState.selectedNameTim2 != "") {
                    rootView.findViewById<CustomEdittext>(ViewIds.timi_anun_edittext).setText(GameState.selectedNameTim2)
                    editText.setSelection(editText.length())
                }
                rootView.findViewById<TextView>(ViewIds.tim_1).text = getString(R.string.tim_2)
                rootView.findViewById<CustomEdittext>(ViewIds.timi_anun_edittext).hint = getString(R.string.tim_2_hint)
                rootView.findViewById<Button>(ViewIds.back_norxax).text = getString(R.string.tim_1)
                if(GameState.started) rootView.findViewById<Button>(ViewIds.hajord_norxax).text = getString(R.string.pahel)
                else rootView.findViewById<Button>(ViewIds.hajord_norxax).text = getString(R.string.araj)
                rootView.findViewById<Button>(ViewIds.back_norxax).setOnClickListener(BackNorXaxListener(this))
                rootView.findViewById<Button>(ViewIds.hajord_norxax).setOnClickListener(ConfirmTitleListener(this))
            } else -> {
                if(GameState.selectedName != "") {
                    rootView.findViewById<CustomEdittext>(ViewIds.timi_anun_edittext).setText(GameState.selectedName)
                    editText.setSelection(editText.length())
                }
                rootView.findViewById<Button>(ViewIds.back_norxax).setOnClickListener(CancelNorXaxListener(this))
                rootView.findViewById<Button>(ViewIds.hajord_norxax).setOnClickListener(SaveTitleListener(this))
            }
        }
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.layoutManager = layoutManager
        val namesDefault = resources.getStringArray(R.array.names)
        var namesFilled = arrayListOf<String>()
        for (v in namesDefault) namesFilled.add(v)
        // For tim2, the name already in GameState.selectedName is left out of this list. For
        // example, names [A, B, C] with B selected gives a shuffled [A, C]. remove() drops only
        // the first match and changes nothing if there is no match.
        if(mode == "tim2") namesFilled.remove(GameState.selectedName)
        Collections.shuffle(namesFilled)
        // The same shuffled list object goes to the adapter and, further down, to
        // TitleItemClickListener on the random_anun button.
        adapter = ChatAdapter(namesFilled, mode)
        recyclerView.adapter = adapter
        // Called only after adapter is assigned, because setupItemClickListener reads the lateinit
        // adapter field.
        setupItemClickListener()
        val animation = AnimationUtils.loadAnimation(activity, R.anim.to_left)
        // The to_left animation plays on tim1_slaq each time the view is created.
        rootView.findViewById<Button>(ViewIds.tim1_slaq).startAnimation(animation)
        rootView.findViewById<Button>(ViewIds.random_anun).setOnClickListener(TitleItemClickListener(this, namesFilled))
        return rootView
    }



    override fun onDestroyView() {
        super.onDestroyView()
    }

}
