/*
 * Shows a modal addition quiz: two random operands whose sum is 1 to 8, and ten option views whose
 * list positions 0 to 9 are the possible answers. A tap goes through AnswerClickListener and then
 * back into selectAnswer; a right sum runs onCorrect and dismisses, while a wrong one draws new
 * operands and shakes the root layout, whose animation end makes the options clickable again.
 * Views are bound in onCreate, so the lazy option list and shake animator must only be read after
 * that. The close button runs onClose and dismisses, and dismiss releases the tap sound player.
 */
package kr.co.sysavan.quiz;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;

import kr.co.sysavan.torveno123numbers.R;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public final class QuizDialog extends Dialog {

    public static final Companion companion = new Companion(null);

    /**
     * Optional callbacks, either of which may be null; each is checked before it is invoked.
     */
    private final Function0<Unit> onCorrect;
    private final Function0<Unit> onClose;
    /**
     * Built on first use, as the ten answer views in id order, so the view at index i stands for
     * the answer i.
     */
    private final Lazy optionViews;
    private final Lazy shakeAnimator;
    private LinearLayout rootLayout;
    private TextView leftOperandText;
    private TextView rightOperandText;
    private TextView resultText;
    private final Context context;
    private final Random random = new Random();
    /**
     * Created with the dialog, and released in dismiss().
     */
    private final MediaPlayer tapSound = MediaPlayer.create(getContext(), R.raw.tap_sound);

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }


    public QuizDialog(Context context, Function0 onCorrect, Function0 onClose) {
        super(context);
        this.context = context;
        this.onCorrect = onCorrect;
        this.onClose = onClose;

        // List order matters: setupListeners gives each view its list position as the answer
        // value, and isCorrectAnswer compares that value with the sum.
        this.optionViews = LazyKt.lazy(new Function0<List<TextView>>() {
            @Override
            public final List<TextView> invoke() {
                Iterable iterable = CollectionsKt.listOf(new Integer[]{Integer.valueOf(R.id.answer_0), Integer.valueOf(R.id.answer_1), Integer.valueOf(R.id.answer_2), Integer.valueOf(R.id.answer_3), Integer.valueOf(R.id.answer_4), Integer.valueOf(R.id.answer_5), Integer.valueOf(R.id.answer_6), Integer.valueOf(R.id.answer_7), Integer.valueOf(R.id.answer_8), Integer.valueOf(R.id.answer_9)});
                Collection arrayList = new ArrayList();
                Iterator iterator = iterable.iterator();
                while (iterator.hasNext()) {
                    int intValue = ((Number) iterator.next()).intValue();
                    arrayList.add(QuizDialog.this.findViewById(intValue));
                }
                return (List) arrayList;
            }
        });

        // Swings translationX between -20 and 20 for 100 ms, then repeats 5 more times in reverse,
        // so one shake runs 6 x 100 = 600 ms.
        this.shakeAnimator = LazyKt.lazy(new Function0<ObjectAnimator>() {
            @Override
            public final ObjectAnimator invoke() {
                PropertyValuesHolder propertyHolder = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, -20f, 20f);
                ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(QuizDialog.getRootLayout(QuizDialog.this), propertyHolder);
                animator.setDuration(100);
                animator.setRepeatCount(5);
                animator.setRepeatMode(ValueAnimator.REVERSE);

                animator.addListener(new Animator.AnimatorListener() {
                    public void onAnimationCancel(Animator animator) {
                    }

                    // Puts the layout back in place and turns the options on again, so the player
                    // can answer the new question.
                    public void onAnimationEnd(Animator animator) {
                        QuizDialog.getRootLayout(QuizDialog.this).setTranslationX(0f);

                        QuizDialog.setViewsClickable(QuizDialog.this, QuizDialog.optionViewsOf(QuizDialog.this), true);
                    }

                    public void onAnimationRepeat(Animator animator) {
                    }

                    public void onAnimationStart(Animator animator) {
                    }
                });
                return animator;
            }

        });
    }

    // Default-argument form: bit 2 of the mask drops onCorrect, bit 4 drops onClose.
    public QuizDialog(Context context, Function0 onCorrect, Function0 onClose, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? (Function0) null : onCorrect, (mask & 4) != 0 ? (Function0) null : onClose);
    }

    // Static accessors used by the listener classes.
    public static final MediaPlayer getTapSound(QuizDialog dialog) {
        return dialog.tapSound;
    }

    public static final TextView getResultText(QuizDialog dialog) {
        return dialog.resultText;
    }

    public static final List optionViewsOf(QuizDialog dialog) {
        return dialog.getOptionViews();
    }

    public static final Function0 getOnClose(QuizDialog dialog) {
        return dialog.onClose;
    }

    public static final LinearLayout getRootLayout(QuizDialog dialog) {
        return dialog.rootLayout;
    }

    /**
     * Static wrappers let the listener classes reach private members.
     */
    public static final void selectAnswer(QuizDialog dialog, int selectedOption) {
        dialog.onAnswerSelected(selectedOption);
    }

    public static final void setViewsClickable(QuizDialog dialog, List list, boolean clickable) {
        dialog.setOptionsClickable(list, clickable);
    }


    private final List<TextView> getOptionViews() {
        return (List) this.optionViews.getValue();
    }

    /**
     * A right answer runs onCorrect before dismiss(); a wrong one draws a new question first, so
     * the shake plays over the new operands.
     */
    private final void onAnswerSelected(int selectedOption) {
        if (isCorrectAnswer(selectedOption)) {

            Function0<Unit> onCorrectCallback = this.onCorrect;
            if (onCorrectCallback != null) {
                Object s = onCorrectCallback.invoke();
            }
            dismiss();
        } else {
            resetQuestion();
            getShakeAnimator().start();
        }
    }

    private final void setOptionsClickable(List<? extends View> list, boolean clickable) {
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            ((View) iterator.next()).setClickable(clickable);
        }
    }


    private final ObjectAnimator getShakeAnimator() {
        return (ObjectAnimator) this.shakeAnimator.getValue();
    }

    /**
     * Reads the operands back from the shown text, so the displayed numbers are the single source
     * of truth; with "3" and "4" shown, only option 7 is correct.
     */
    private final boolean isCorrectAnswer(int optionIndex) {
        int left = Integer.parseInt(leftOperandText.getText().toString());
        int right = Integer.parseInt(rightOperandText.getText().toString());
        return left + right == optionIndex;
    }

    /**
     * Must run after setContentView: every findViewById here reads the quiz layout, and
     * resetQuestion needs the operand and result views already bound.
     */
    private final void bindViews() {
        Window window = getWindow();
        if (window != null) {
            // Color 0 is fully transparent, so only the layout itself is drawn.
            window.setBackgroundDrawable((Drawable) new ColorDrawable(0));
        }
        View rootView = findViewById(R.id.root);
        rootLayout = (LinearLayout) rootView;

        View leftText = findViewById(R.id.operand_left);
        leftOperandText = (TextView) leftText;

        View rightText = findViewById(R.id.operand_right);
        rightOperandText = (TextView) rightText;

        View resultText = findViewById(R.id.result);
        this.resultText = (TextView) resultText;

        resetQuestion();
        setupListeners();
        // Touches outside the dialog are ignored, so it closes only through an answer or the close
        // button.
        setCanceledOnTouchOutside(false);
    }

    private final void resetQuestion() {
        generateOperands();
        resultText.setText((CharSequence) "?");
    }

    private final void generateOperands() {
        // left is 1 to 8 and right is 0 to 8 - left, so the sum stays between 1 and 8 and nextInt
        // never gets a bound below 1; for example, left 5 gives nextInt(4), so right is 0 to 3 and
        // the sum is 5 to 8.
        int left = this.random.nextInt(8) + 1;
        int right = this.random.nextInt(9 - left);

        leftOperandText.setText((CharSequence) String.valueOf(left));
        rightOperandText.setText((CharSequence) String.valueOf(right));
    }

    private final void setupListeners() {
        int index = 0;
        // Each listener gets the view's list position as its answer index.
        for (Object view : getOptionViews()) {
            int i = index + 1;
            ((TextView) view).setOnClickListener((View.OnClickListener) new AnswerClickListener(index, this));
            index = i;
        }

        ImageView closeButton = findViewById(R.id.close);
        ViewUtils.expandTouchArea((View) closeButton, 15);

        closeButton.setOnClickListener((View.OnClickListener) new View.OnClickListener() {
            public final void onClick(View view) {

                Function0 closeCallback = QuizDialog.this.onClose;
                if (closeCallback != null) {
                    Object s = closeCallback.invoke();
                }
                dismiss();
            }
        });


    }

    /**
     * Removing the listeners keeps onAnimationEnd from touching the views after the dialog is
     * gone; calling getShakeAnimator() here also builds the animator if it was never used.
     */
    public void dismiss() {
        getShakeAnimator().removeAllListeners();
        if (tapSound != null) {
            tapSound.release();
        }
        super.dismiss();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before bindViews, which looks up views in it.
        setContentView(R.layout.quiz_dialog);
        bindViews();
    }

    public void show() {
        Window it = getWindow();
        if (it != null) {
            // Shown as not focusable with full-screen system UI flags, then made focusable again.
            it.requestFeature(1);
            it.setFlags(8, 8);

            View decorView = it.getDecorView();
            decorView.setSystemUiVisibility(5894);
            super.show();
            it.clearFlags(8);
            if (it != null) {
                // With a window present the dialog has already been shown above, so returning
                // skips the second super.show(), which runs only when there is no window.
                return;
            }
        }
        super.show();
    }

}
