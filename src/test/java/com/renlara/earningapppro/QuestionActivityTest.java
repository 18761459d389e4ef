/*
 * Drives QuestionActivity through its quiz flow. The setup waits with Idle.until until the first
 * question, loaded off the main thread, is on screen. The answer helper touches a right or wrong
 * option and advances the main looper's clock. The coins and background helpers read the wallet
 * and the option colours. The tests cover a right answer that pays, a wrong answer that does not,
 * a walk through every question in the list, and a topic that has no questions.
 */
package com.renlara.earningapppro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QuestionActivityTest {

    QuestionActivity activity;

    @Before
    public void openQuiz() throws InterruptedException {
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        activity = Robolectric.buildActivity(QuestionActivity.class).setup().get();
        // The question list loads on an AsyncTask, so the first question exists only after the
        // main looper has run that task's result.
        Idle.until(() -> activity.currentQuestion != null);
        assertEquals(View.GONE, activity.findViewById(R.id.wait_layout).getVisibility());
    }

    /** Touches the option whose text is (or, with right false, is not) the current answer, then lets the 12 s run out. */
    TextView answer(boolean right) {
        TextView chosen = null;
        // The loop keeps the last option that matches. With right true there is exactly one match
        // when the answer equals one option's text. With right false the pick is the last option
        // that differs from the answer.
        for (int id : new int[] {R.id.option_1, R.id.option_2, R.id.option_3, R.id.option_4}) {
            TextView option = activity.findViewById(id);
            if (option.getText().toString().equals(activity.currentQuestion.answer) == right) {
                chosen = option;
            }
        }
        // The option is driven by a single down touch at (0, 0) rather than by performClick.
        chosen.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Advancing the paused main looper by 12 s runs every delayed step the answer has posted,
        // so the result is showing when this returns.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        return chosen;
    }

    int coins() {
        // Reads the same preferences file and key that the quiz writes the wallet to. The default
        // of 0 stands for a wallet that was never paid.
        return activity.getSharedPreferences("question_number", Context.MODE_PRIVATE).getInt("coin_wallet", 0);
    }

    int background(int id) {
        // The cast holds only while option backgrounds are plain colours.
        return ((ColorDrawable) activity.findViewById(id).getBackground()).getColor();
    }

    @Test
    public void rightAnswerPaysCoinsAndNextBringsAnotherQuestion() throws InterruptedException {
        Question first = activity.currentQuestion;
        TextView chosen = answer(true);

        assertEquals(activity.getResources().getColor(R.color.selectColor), background(chosen.getId()));
        // Picks any option other than the chosen one: option_2 if option_1 was chosen, otherwise
        // option_1.
        int other = chosen.getId() == R.id.option_1 ? R.id.option_2 : R.id.option_1;
        assertEquals(activity.getResources().getColor(R.color.not_selected), background(other));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.right).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.wrong).getVisibility());
        // Robolectric starts every test with empty preferences, so a single right answer leaves
        // exactly addQuestionCoin coins, which is 5.
        assertEquals(HomeActivity.addQuestionCoin, coins());
        assertEquals("Add " + HomeActivity.addQuestionCoin + " coins in wallet", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.next).performClick();
        // Both conditions are needed, because the new question can be set while the wait layout is
        // still visible.
        Idle.until(() -> activity.currentQuestion != first
                && activity.findViewById(R.id.wait_layout).getVisibility() == View.GONE);
        assertEquals(View.GONE, activity.findViewById(R.id.result_layout).getVisibility());
        assertEquals(activity.currentQuestion.question_value, ((TextView) activity.findViewById(R.id.question_type)).getText().toString());
    }

    @Test
    public void wrongAnswerPaysNothing() {
        answer(false);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.wrong).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.right).getVisibility());
        assertEquals(0, coins());
    }

    @Test
    public void everyQuestionIsShownAndQuestionsKeepComingPastTheEndOfTheList() throws InterruptedException {
        // The list object itself is kept, so the test can tell when the activity has swapped in
        // another list.
        ArrayList<Question> list = activity.questionArrayList;
        Set<Question> shownFromList = new HashSet<>();
        shownFromList.add(activity.currentQuestion);
        // With the first question already counted, size further loads reach past the end of the
        // list, so the final load shows what the quiz does after the list runs out.
        for (int i = 0; i < list.size(); i++) {
            Question shown = activity.currentQuestion;
            activity.loadQuestion();
            Idle.until(() -> activity.currentQuestion != shown);
            // A question taken from a list object other than the first one is not counted.
            if (activity.questionArrayList == list) {
                shownFromList.add(activity.currentQuestion);
            }
        }
        // Question does not override equals, so the set counts distinct objects. A size equal to
        // the list's means every question in it was shown once.
        assertEquals(list.size(), shownFromList.size());
    }

    @Test
    public void topicWithoutQuestionsLeavesTheScreen() throws InterruptedException {
        // Points the loader at an asset that does not exist, with the activity as the callback.
        // The read fails, the list comes back empty, and onPostExecute calls onQuestionError.
        new LoadQuestionListAysnc(activity, "no_such_topic", activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        Idle.until(activity::isFinishing);
        assertEquals("No Question Available", ShadowToast.getTextOfLatestToast());
    }
}
