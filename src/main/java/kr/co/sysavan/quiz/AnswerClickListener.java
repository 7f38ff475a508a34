/*
 * Handles a tap on one quiz answer option by playing the tap sound, showing the option's index as
 * the result, and turning off every option, then after 1000 ms hands the index to
 * QuizDialog.selectAnswer.
 */
package kr.co.sysavan.quiz;

import android.view.View;
import android.widget.TextView;

final class AnswerClickListener implements android.view.View.OnClickListener {
    final QuizDialog dialog;
    final int index;

    public final void onClick(android.view.View view) {
        QuizDialog dialog = this.dialog;

        QuizDialog.getTapSound(dialog).start();
        TextView tv = QuizDialog.getResultText(dialog);
        String indexText = String.valueOf(this.index);
        tv.setText((CharSequence) indexText);

        // The options come back only when the wrong-answer shake animation ends.
        QuizDialog.setViewsClickable(dialog, QuizDialog.optionViewsOf(dialog), false);

        view.postDelayed((Runnable) new Runnable() {
            public final void run() {
                QuizDialog.selectAnswer(AnswerClickListener.this.dialog, AnswerClickListener.this.index);
            }
        }, 1000);
    }

    AnswerClickListener(int index, QuizDialog dialog) {
        this.index = index;
        this.dialog = dialog;
    }

}
