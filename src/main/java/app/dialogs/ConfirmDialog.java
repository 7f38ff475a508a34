package app.dialogs;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import kotlin.jvm.functions.Function0;

/**
 * Grown-ups gate before a purchase: a sum of two numbers with four answers to pick from (the kids
 * lock of the app's QuizDialog, which stays outside this build). The right answer runs onCorrect;
 * a wrong one, or closing the dialog, runs onClose. Either may be null.
 */
public final class ConfirmDialog {
    private final Context context;
    private final Function0 onCorrect;
    private final Function0 onClose;
    private final Random random = new Random();

    public ConfirmDialog(Context context, Function0 onCorrect, Function0 onClose) {
        this.context = context;
        this.onCorrect = onCorrect;
        this.onClose = onClose;
    }

    public final void show() {
        int left = 10 + this.random.nextInt(40);
        int right = 10 + this.random.nextInt(40);
        int sum = left + right;
        List<Integer> answers = new ArrayList<>();
        answers.add(sum);
        while (answers.size() < 4) {
            int wrong = sum + this.random.nextInt(21) - 10;
            if (!answers.contains(wrong)) {
                answers.add(wrong);
            }
        }
        Collections.shuffle(answers, this.random);
        String[] labels = new String[answers.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.valueOf(answers.get(i));
        }
        new AlertDialog.Builder(this.context)
                .setTitle(left + " + " + right + " = ?")
                .setItems(labels, (dialog, which) -> {
                    Function0 action = answers.get(which) == sum ? this.onCorrect : this.onClose;
                    if (action != null) {
                        action.invoke();
                    }
                })
                .setOnCancelListener(dialog -> {
                    if (this.onClose != null) {
                        this.onClose.invoke();
                    }
                })
                .show();
    }
}
