package app.description

import android.view.View
import kotlin.random.Random

/**
 * Random button: puts a random name of the shown list into the name field.
 */
class TitleItemClickListener(private val fragment: NorXaxFragment, private val names: ArrayList<String>) : View.OnClickListener {
    override fun onClick(view: View) {
        fragment.editText.setText(names[Random.nextInt(names.size)])
        fragment.editText.setSelection(fragment.editText.length())
    }
}
