package app.countdown

import app.data.dao.MegamindRuRow
import io.reactivex.observers.DisposableSingleObserver

/**
 * Observer receiving a [MegamindRuRow].
 *
 * On success, populates the 3 answer text fields, sets the question title,
 * stores the correct answer string and starts the game screen.
 * On error, falls back by reloading the question.
 */
class MegamindRuRowObserver(
    private val target: MegamindFragment
) : DisposableSingleObserver<Any>() {

    /**
     * The first field is the title, the second to fourth are options, and the fifth is the correct
     * answer.
     */
    override fun onSuccess(model: Any) {
        val entry = model as MegamindRuRow?
        target.option1Text = entry!!.second
        target.option2Text = entry.third
        target.option3Text = entry.fourth
        target.title = entry.first
        target.correctText = entry.fifth
        // Starts only after all five fields are set.
        target.startGame()
    }

    override fun onError(e: Throwable) {
        target.loadQuestion()
    }
}
