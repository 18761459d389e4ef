/*
 * Runs a timed multiple-choice quiz that pays coins into a wallet kept in SharedPreferences. An
 * async loader fetches the question list and reports back through onQuestionListLoaded, which
 * shuffles it and hands off to loadQuestion. Each shown question starts a 12-second countdown, and
 * its end triggers checkAnswer; a correct pick adds HomeActivity.addQuestionCoin to the stored
 * total. The Next button goes through an interstitial: the Facebook ad is tried first and its
 * error falls back to the Google ad, and the dismissal, close or failure callbacks call
 * loadQuestion. counter, userAnswer, currentQuestion and the layout visibilities are shared state
 * across all these callbacks.
 */
package com.renlara.earningapppro;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class QuestionActivity extends AppCompatActivity implements LoadCallbackQuestionList {

    /** question array variable **/
    ArrayList<Question> questionArrayList;
    /**
     * The question on screen, set by loadQuestion or onQuestionLoaded and read by checkAnswer, so
     * checkAnswer relies on a question having been shown first.
     */
    Question currentQuestion;

    /** user check variable **/
    String userAnswer = "";
    /**
     * Index of the next question in questionArrayList; onQuestionListLoaded resets it to 0 for
     * every newly loaded list.
     */
    int counter = 0;

    /** layout element variable **/
    RelativeLayout question_layout, result_layout, wait_layout;
    ProgressBar progressBar;
    TextView option_1, option_2, option_3, option_4, time, questionText;
    ImageView right, wrong;

    /** sharedPreferences **/
    int coin = 0;
    /**
     * coin above is an in-memory copy of the wallet, read once in onCreate from key coin_wallet
     * and written back in full on each correct answer; SpinActivity keeps its own copy of the same
     * key.
     */
    ImageButton next, exit;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    InterstitialAd interstitialAd;
    com.facebook.ads.InterstitialAd mInterstitialAd;
    /**
     * The latest countdown; startTimer assigns a new one for each question and onDestroy cancels
     * it.
     */
    CountDownTimer timer;

  @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both window calls come before setContentView, because a window feature can't be
        // requested once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_question);


      /** layout ui id **/
      question_layout = (RelativeLayout) findViewById(R.id.question_layout);
      result_layout = (RelativeLayout) findViewById(R.id.result_layout);
      progressBar = (ProgressBar) findViewById(R.id.progress_bar);
      option_1 = (TextView) findViewById(R.id.option_1);
      option_2 = (TextView) findViewById(R.id.option_2);
      option_3 = (TextView) findViewById(R.id.option_3);
      option_4 = (TextView) findViewById(R.id.option_4);
      time = (TextView) findViewById(R.id.timer_text);
      questionText = (TextView) findViewById(R.id.question_type);

      /** add onTouchListener in option_1, option_2, option_3, option_4 element **/
      option_4.setOnTouchListener(touchListener);
      option_3.setOnTouchListener(touchListener);
      option_2.setOnTouchListener(touchListener);
      option_1.setOnTouchListener(touchListener);


      // result layout
      next = (ImageButton) findViewById(R.id.next);
      next.setOnClickListener(clickListener);

      exit = (ImageButton) findViewById(R.id.exit);
      exit.setOnClickListener(clickListener);

      // load question aysnc
      LoadQuestionListAysnc questionListAysnc = new LoadQuestionListAysnc(QuestionActivity.this, "question_list", QuestionActivity.this);
      // Runs on the thread-pool executor; this activity is passed as the callback, so the result
      // arrives through onQuestionListLoaded or onQuestionError.
      questionListAysnc.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

      // right wrong image view init
      right = (ImageView) findViewById(R.id.right);
      wrong = (ImageView) findViewById(R.id.wrong);

      sharedPreferences = getSharedPreferences("question_number", Context.MODE_PRIVATE);
      editor = sharedPreferences.edit();
      coin = sharedPreferences.getInt("coin_wallet", 0);

      /** wait layout init **/
      wait_layout = (RelativeLayout) findViewById(R.id.wait_layout);


      /** interstitial ads **/
      interstitialAd = new InterstitialAd(this);
      // The Google interstitial is only configured here; it is requested later by
      // loadInterstitialAd, and only after the Facebook ad fails.
      interstitialAd.setAdUnitId(getResources().getString(R.string.fullscreen_id));

      // facebook ad
      mInterstitialAd = new com.facebook.ads.InterstitialAd(this, getResources().getString(R.string.fb_fullScreen_id));

  }

    /* interstitial ads code */
    public void loadInterstitialAd(){

    // Requests the Google interstitial and shows it as soon as it loads. Either outcome continues
    // the quiz: a failed load and a closed ad both call loadQuestion, and closing also hides the
    // wait layout.
    AdRequest adRequest = new AdRequest.Builder()
            .addTestDevice("316E549FF0571371ABE381A0EC50327B")
            .build();

    interstitialAd.loadAd(adRequest);
    interstitialAd.setAdListener(new AdListener(){
        @Override
        public void onAdLoaded() {
            interstitialAd.show();
            super.onAdLoaded();
        }

        @Override
        public void onAdFailedToLoad(int i) {
            super.onAdFailedToLoad(i);
            Log.d("TAG", "value " + i);
            loadQuestion();
        }

        @Override
        public void onAdClosed() {
            super.onAdClosed();
            wait_layout.setVisibility(View.GONE);
            loadQuestion();
        }
    });
}

  // fb ads code
  public void loadFbAd(){
      // Covers the screen with the wait layout, then requests the Facebook interstitial and shows
      // it once loaded. Dismissal continues with loadQuestion. An error hides the wait layout,
      // shows a toast and falls back to loadInterstitialAd, whose callbacks then continue the
      // quiz.
      wait_layout.setVisibility(View.VISIBLE);
      mInterstitialAd.setAdListener(new InterstitialAdListener() {
          @Override
          public void onInterstitialDisplayed(Ad ad) {

          }

          @Override
          public void onInterstitialDismissed(Ad ad) {
              wait_layout.setVisibility(View.GONE);
              loadQuestion();
          }

          @Override
          public void onError(Ad ad, AdError adError) {
              Log.d("TAG", "value " + adError.getErrorMessage());
              wait_layout.setVisibility(View.GONE);
              loadInterstitialAd();
              Toast.makeText(QuestionActivity.this, "No Question Available", Toast.LENGTH_LONG).show();
          }

          @Override
          public void onAdLoaded(Ad ad) {
              mInterstitialAd.show();
              wait_layout.setVisibility(View.GONE);
          }

          @Override
          public void onAdClicked(Ad ad) {

          }

          @Override
          public void onLoggingImpression(Ad ad) {

          }
      });
      mInterstitialAd.loadAd();
  }

    /**
     * Resets all four options to the unselected colour. It runs before each question and before a
     * touched option is highlighted, so at most one option looks selected.
     */
    public void changeOptionBackgroundColor(){
        option_1.setBackgroundColor(getResources().getColor(R.color.not_selected));
        option_2.setBackgroundColor(getResources().getColor(R.color.not_selected));
        option_3.setBackgroundColor(getResources().getColor(R.color.not_selected));
        option_4.setBackgroundColor(getResources().getColor(R.color.not_selected));
    }

  /** start timer method for timer according to question **/
  public void startTimer(){
      // Counts 12000 ms with a tick each second. The shown value is the remaining milliseconds
      // divided by 1000 and truncated, so 7400 ms left shows 7. The answer is graded only in
      // onFinish, so the option held when time runs out is the one that counts.
      timer = new CountDownTimer(12000, 1000) {
          @Override
          public void onTick(long millisUntilFinished) {
              time.setText(""+(int)(millisUntilFinished/1000));
              Log.d("TAG", "Time "+(int)(millisUntilFinished/1000));
          }

          @Override
          public void onFinish() {
              checkAnswer();
          }
      }.start();
  }

    /** user enter answer check method **/
    public void checkAnswer(){
        result_layout.setVisibility(View.VISIBLE);
        question_layout.setVisibility(View.GONE);
        // Exact string match between the chosen option's text and the stored answer. If no option
        // was touched this round, userAnswer is empty and the answer counts as wrong.
        if (userAnswer.equals(currentQuestion.answer)){
            right.setVisibility(View.VISIBLE);
            wrong.setVisibility(View.GONE);
            coin = coin + HomeActivity.addQuestionCoin;
            // commit writes synchronously and stores the whole new total, not a delta; for
            // example, 40 coins with a reward of 5 stores 45.
            editor.putInt("coin_wallet", coin);
            editor.commit();
            Toast.makeText(this,"Add "+ HomeActivity.addQuestionCoin +" coins in wallet",Toast.LENGTH_LONG).show();

        }else {
            right.setVisibility(View.GONE);
            wrong.setVisibility(View.VISIBLE);
        }
    }


  /** question list loaded method **/
  @Override
    public void onQuestionListLoaded(ArrayList<Question> questionArrayList, String topic) {
        // A nanoTime seed gives a different order on each load, so a list fetched again at the end
        // comes back in a new order. The shuffle happens in place on the list the loader passed
        // in.
        long seed = System.nanoTime();
        Collections.shuffle(questionArrayList, new Random(seed));
        this.questionArrayList = questionArrayList;
        counter = 0;

      /** invisible others layout **/

      question_layout.setVisibility(View.VISIBLE);
      wait_layout.setVisibility(View.GONE);
        loadQuestion();
    }

    @Override
    public void onQuestionLoaded(Question question) {

        // Shows one supplied question and starts its timer. Unlike loadQuestion, it leaves
        // counter, userAnswer and the option colours unchanged.
        question_layout.setVisibility(View.VISIBLE);
        wait_layout.setVisibility(View.GONE);
        this.currentQuestion = question;

        questionText.setText(currentQuestion.question_value);
        option_1.setText(currentQuestion.option_1);
        option_2.setText(currentQuestion.option_2);
        option_3.setText(currentQuestion.option_3);
        option_4.setText(currentQuestion.option_4);

        startTimer();
    }

    public void loadQuestion(){

        // Clearing the pick is needed because checkAnswer grades whatever userAnswer holds;
        // without it, the previous round's choice would carry over.
        changeOptionBackgroundColor();
        userAnswer = "";

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Ad callbacks can still arrive after the screen is left; no question is shown then.
                if (isFinishing()) return;
                // counter indexes the shuffled list and advances only after a question has been
                // shown. Once it reaches the bound, the list is requested again instead, and
                // onQuestionListLoaded starts the new list from its first question.
                if(counter < questionArrayList.size()){
                    // For example, with a list of 3 the calls show indexes 0, 1 and 2, and the
                    // fourth call finds counter at 3 and fetches the list again.
                    currentQuestion = questionArrayList.get(counter);
                    questionText.setText(currentQuestion.question_value);
                    option_1.setText(currentQuestion.option_1);
                    option_2.setText(currentQuestion.option_2);
                    option_3.setText(currentQuestion.option_3);
                    option_4.setText(currentQuestion.option_4);

                    startTimer();
                    counter++;
                }else {
                    LoadQuestionListAysnc questionListAysnc = new LoadQuestionListAysnc(QuestionActivity.this, "question_list", QuestionActivity.this);
                    questionListAysnc.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        });
    }

    @Override
    public void onQuestionError() {
        // The toast and exit are posted to the UI thread, so this works from whichever thread the
        // loader reports on.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(QuestionActivity.this, "No Question Available", Toast.LENGTH_LONG).show();
                onBackPressed();
            }
        });
    }

    /** option on touch listener **/
    View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Fires for every touch event on an option, not only taps, and returns true to consume
            // them all. Each event stores that option's text in userAnswer and makes it the only
            // highlighted option.
            switch (v.getId()){
                case R.id.option_1:
                    userAnswer = (String) option_1.getText();
                    changeOptionBackgroundColor();
                    option_1.setBackgroundColor(getResources().getColor(R.color.selectColor));
                    break;
                case R.id.option_2:
                    userAnswer = (String) option_2.getText();
                    changeOptionBackgroundColor();
                    option_2.setBackgroundColor(getResources().getColor(R.color.selectColor));
                    break;
                case R.id.option_3:
                    userAnswer = (String) option_3.getText();
                    changeOptionBackgroundColor();
                    option_3.setBackgroundColor(getResources().getColor(R.color.selectColor));
                    break;
                case R.id.option_4:
                    userAnswer = (String) option_4.getText();
                    changeOptionBackgroundColor();
                    option_4.setBackgroundColor(getResources().getColor(R.color.selectColor));
            }

            return true;
        }
    };

    /** on click listener **/
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Next shows the wait layout over the question layout, and the next question comes
            // only from the ad callbacks, so the quiz moves on only once one of them fires.
            switch (v.getId()){
                case R.id.next:
                    result_layout.setVisibility(View.GONE);
                    question_layout.setVisibility(View.VISIBLE);
                    wait_layout.setVisibility(View.VISIBLE);
                    loadFbAd();
                    break;
                case R.id.exit:
                    onBackPressed();
                    break;
            }

        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Runs after super.onBackPressed, so the ad is requested while the activity is already
        // finishing; loadQuestion then shows no question. Both exit and onQuestionError come
        // through here.
        loadFbAd();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops a pending onFinish from grading an answer after the screen is gone.
        if (timer != null) timer.cancel();
        mInterstitialAd.destroy();
    }
}
