/*
 * Handles the quiz buttons of a QuizFragment by numbered code. Codes 0 to 2 pick the question mode
 * (risk, a random choice, or chisht), load the next question, then relabel the two answer buttons
 * to match that mode. Codes 3 and 4 record which of the two answers was pressed and hand control
 * to onAnswerSelected. Every branch works through the QuizFragment in host, and an unknown code
 * throws a NullPointerException.
 */
package unnamed;

import app.ui.ViewIds;
import app.countdown.QuizFragment;

import android.view.View;
import android.widget.Button;

import com.tellator.korzhik.R;
import kotlin.jvm.internal.Intrinsics;
import kotlin.random.Random;

public final class RiskClickListener implements View.OnClickListener {
    /**
     * Fixed per listener; only 0 to 4 are handled.
     */
    public final int mode;
    /**
     * Cast to QuizFragment in every branch, so it must be one.
     */
    public final Object host;

    public RiskClickListener(int i, Object obj) {
        this.mode = i;
        this.host = obj;
    }

    @Override
    public final void onClick(View view) {
        String nextMode;
        int i = this.mode;
        // The mode is set first so showNextQuestion runs with it already in place; the buttons
        // then get the risk labels arec and charec.
        if (i == 0) {
            ((QuizFragment) this.host).setMode("risk");
            ((QuizFragment) this.host).showNextQuestion();
            Button button = (Button) ((QuizFragment) this.host).getRootView().findViewById(ViewIds.arec_risk);
            // checkNotNullExpressionValue throws at once if the root view lacks this button,
            // rather than failing later on setText.
            Intrinsics.checkNotNullExpressionValue(button, "v.arec_risk");
            button.setText(((QuizFragment) this.host).getString(R.string.arec));
            Button button2 = (Button) ((QuizFragment) this.host).getRootView().findViewById(ViewIds.charec_risk);
            Intrinsics.checkNotNullExpressionValue(button2, "v.charec_risk");
            button2.setText(((QuizFragment) this.host).getString(R.string.charec));
        } else if (i == 1) {
            // Picks one of the two modes at random
            int choice = Random.Default.nextInt(2);
            QuizFragment quizFragment = (QuizFragment) this.host;
            // For example, nextInt(2) returning 0 gives chisht and the asac labels, while
            // returning 1 gives risk and the arec labels.
            if (choice == 0) {
                nextMode = "chisht";
            } else {
                nextMode = "risk";
            }
            quizFragment.setMode(nextMode);
            ((QuizFragment) this.host).showNextQuestion();
            Button button3 = (Button) ((QuizFragment) this.host).getRootView().findViewById(ViewIds.arec_risk);
            Intrinsics.checkNotNullExpressionValue(button3, "v.arec_risk");
            // The labels follow the mode picked: asac and chasac for chisht, as in mode 2.
            button3.setText(((QuizFragment) this.host).getString(choice == 0 ? R.string.asac : R.string.arec));
            Button button4 = (Button) ((QuizFragment) this.host).getRootView().findViewById(ViewIds.charec_risk);
            Intrinsics.checkNotNullExpressionValue(button4, "v.charec_risk");
            button4.setText(((QuizFragment) this.host).getString(choice == 0 ? R.string.chasac : R.string.charec));
        } else if (i == 2) {
            ((QuizFragment) this.host).setMode("chisht");
            ((QuizFragment) this.host).showNextQuestion();
            Button button5 = (Button) ((QuizFragment) this.host).getRootView().findViewById(ViewIds.arec_risk);
            Intrinsics.checkNotNullExpressionValue(button5, "v.arec_risk");
            // Mode 2 switches the labels to asac and chasac.
            button5.setText(((QuizFragment) this.host).getString(R.string.asac));
            Button button6 = (Button) ((QuizFragment) this.host).getRootView().findViewById(ViewIds.charec_risk);
            Intrinsics.checkNotNullExpressionValue(button6, "v.charec_risk");
            button6.setText(((QuizFragment) this.host).getString(R.string.chasac));
        } else if (i == 3) {
            QuizFragment quizFragment2 = (QuizFragment) this.host;
            // answerKind is set before onAnswerSelected so the handler reads this choice.
            quizFragment2.setAnswerKind("arec");
            quizFragment2.onAnswerSelected();
        } else if (i == 4) {
            // Same sequence as code 3, recording the other answer, charec.
            QuizFragment quizFragment3 = (QuizFragment) this.host;
            quizFragment3.setAnswerKind("charec");
            quizFragment3.onAnswerSelected();
        } else {
            throw null;
        }
    }
}
