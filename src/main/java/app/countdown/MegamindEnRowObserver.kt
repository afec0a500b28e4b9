package app.countdown

import app.data.dao.MegamindEnRow
import io.reactivex.observers.DisposableSingleObserver

/**
 * Observer receiving a [MegamindEnRow].
 *
 * On success, populates the 3 option labels and the question prompt, sets
 * the correct answer string, then starts the game screen. On error, reloads
 * the question instead.
 */
class MegamindEnRowObserver(
    private val target: MegamindFragment
) : DisposableSingleObserver<Any>() {

    /**
     * The first field is the title, the second to fourth are options, and the fifth is the correct
     * answer.
     */
    override fun onSuccess(model: Any) {
        val entry = model as MegamindEnRow?
        target.option1Text = entry!!.second
        target.option2Text = entry.third
        target.option3Text = entry.fourth
        target.title = entry.first
        target.correctText = entry.fifth
        target.startGame()
    }

    override fun onError(e: Throwable) {
        target.loadQuestion()
    }
}
