package unnamed;

import app.ui.ViewIds;
import app.countdown.QuizFragment;

import android.view.View;
import android.widget.Button;

import com.tellator.korzhik.R;
import p.g.b.Intrinsics;

/**
 * Modes 0 to 2 set the quiz mode and relabel the two answer buttons. Modes 3 and 4 record an
 * answer. host must be a QuizFragment.
 */
public final class RiskClickListener implements View.OnClickListener {
    public final int mode;
    public final Object host;

    public RiskClickListener(int i, Object obj) {
        this.mode = i;
        this.host = obj;
    }

    @Override
    public final void onClick(View view) {
        String nextMode;
        int i = this.mode;
        if (i == 0) {
            ((QuizFragment) this.host).mode = "risk";
            // mode is assigned before showNextQuestion so the call sees the new value.
            QuizFragment.showNextQuestion((QuizFragment) this.host);
            Button button = (Button) QuizFragment.access$getV$p((QuizFragment) this.host).findViewById(ViewIds.arec_risk);
            Intrinsics.b(button, "v.arec_risk");
            button.setText(((QuizFragment) this.host).getString(R.string.arec));
            Button button2 = (Button) QuizFragment.access$getV$p((QuizFragment) this.host).findViewById(ViewIds.charec_risk);
            Intrinsics.b(button2, "v.charec_risk");
            button2.setText(((QuizFragment) this.host).getString(R.string.charec));
        } else if (i == 1) {
            // Picks one of the two modes at random
            int choice = p.h.c.b_3.a(2);
            QuizFragment quizFragment = (QuizFragment) this.host;
            // A result of 0 gives "chisht" and any other result gives "risk".
            if (choice == 0) {
                nextMode = "chisht";
            } else {
                nextMode = "risk";
            }
            quizFragment.mode = nextMode;
            QuizFragment.showNextQuestion((QuizFragment) this.host);
            Button button3 = (Button) QuizFragment.access$getV$p((QuizFragment) this.host).findViewById(ViewIds.arec_risk);
            Intrinsics.b(button3, "v.arec_risk");
            // The labels are set to arec and charec whichever mode was picked.
            button3.setText(((QuizFragment) this.host).getString(R.string.arec));
            Button button4 = (Button) QuizFragment.access$getV$p((QuizFragment) this.host).findViewById(ViewIds.charec_risk);
            Intrinsics.b(button4, "v.charec_risk");
            button4.setText(((QuizFragment) this.host).getString(R.string.charec));
        } else if (i == 2) {
            ((QuizFragment) this.host).mode = "chisht";
            QuizFragment.showNextQuestion((QuizFragment) this.host);
            Button button5 = (Button) QuizFragment.access$getV$p((QuizFragment) this.host).findViewById(ViewIds.arec_risk);
            Intrinsics.b(button5, "v.arec_risk");
            // Only mode 2 switches the labels to asac and chasac.
            button5.setText(((QuizFragment) this.host).getString(R.string.asac));
            Button button6 = (Button) QuizFragment.access$getV$p((QuizFragment) this.host).findViewById(ViewIds.charec_risk);
            Intrinsics.b(button6, "v.charec_risk");
            button6.setText(((QuizFragment) this.host).getString(R.string.chasac));
        } else if (i == 3) {
            QuizFragment quizFragment2 = (QuizFragment) this.host;
            // selectedAnswer is set before onAnswerSelected so the handler reads this choice.
            quizFragment2.selectedAnswer = "arec";
            QuizFragment.onAnswerSelected(quizFragment2);
        } else if (i == 4) {
            QuizFragment quizFragment3 = (QuizFragment) this.host;
            quizFragment3.selectedAnswer = "charec";
            QuizFragment.onAnswerSelected(quizFragment3);
        } else {
            // Modes outside 0 to 4 throw a NullPointerException.
            throw null;
        }
    }
}
