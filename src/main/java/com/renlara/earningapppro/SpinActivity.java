/*
 * Runs a prize wheel: the button spins the wheel image by a random angle, and when the animation
 * ends, the colour at a fixed point decides how many coins are added to or taken from the wallet
 * in SharedPreferences. A result is credited only while a network is active, and a credited spin
 * then shows an interstitial through loadFbAd, which falls back to the Google interstitial on
 * error. The wait layout covers the screen while an ad loads. It is hidden when an ad loads, is
 * dismissed or closed, or when the Google fallback fails. The same ad flow runs once when the
 * screen opens, and a banner ad follows the activity lifecycle.
 */
package com.renlara.earningapppro;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Date;
import java.util.Random;

public class SpinActivity extends AppCompatActivity {

    ImageView spinWheel;
    LinearLayout spinBtn;
    Random random;
    Date date;
    RelativeLayout spinView, wait_layout;
    Bitmap bitmap;
    TextView coinText;
    int count;
    ImageButton back_btn;

    /**
     * Colours as packed int values, compared by exact equality with the sampled pixel; index i
     * pairs with colorValue[i]. When a network is active, the search stops at the first match.
     */
    int[] colorArray = {-12006323, -13158500, -14902219, -16102690, -282614, -10941942, -6150754, -11025153, -519393,
            -5228781, -12180603, -12180603};

    /**
     * Coins added for the colour at the same index. Negative entries take coins away; for example,
     * a match at index 4 adds -4.
     */
    int[] colorValue = {5, 6, -1, 7, -4, 3, 4, 1, -3, 0, -2, 2};

    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    /**
     * Local copy of coin_wallet read in onCreate. QuestionActivity keeps its own copy of the same
     * key, so each screen writes back its own total.
     */
    int coin = 0;
    private InterstitialAd interstitialAd;
    com.facebook.ads.InterstitialAd mInterstitialAd;

    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_spin);

        spinWheel = (ImageView) findViewById(R.id.spin_wheel_img);
        spinBtn = (LinearLayout) findViewById(R.id.spin_btn);
        spinView = (RelativeLayout) findViewById(R.id.spin_view);
        coinText = (TextView) findViewById(R.id.coin_text_spin);
        sharedPreferences = getSharedPreferences("question_number", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        coin = sharedPreferences.getInt("coin_wallet", 0);
        coinText.setText(""+coin);
        wait_layout = (RelativeLayout) findViewById(R.id.wait_layout);

        back_btn = (ImageButton) findViewById(R.id.wallet_back);

        date = new Date();

        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        random = new Random();
        spinBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The wheel starts at 0 to 359 degrees and travels a further 0 to 1999 degrees
                // plus 1440, which is four full turns. For example, a start of 100 and a draw of
                // 500 give a stop of 600 and an animation from 100 to 2040 degrees.
                int startAngle = random.nextInt(360);
                int stopAngle = random.nextInt(2000) + startAngle;
                final RotateAnimation rotateAnimation = new RotateAnimation(startAngle, stopAngle + 1440,
                        spinWheel.getPivotX(), spinWheel.getPivotY());

                rotateAnimation.setInterpolator(new LinearInterpolator());
                rotateAnimation.setFillBefore(true);
                // fillAfter keeps the wheel at its end angle after the 5-second linear spin
                // instead of snapping back.
                rotateAnimation.setFillAfter(true);
                rotateAnimation.setDuration(5000);

                rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The spin view is rendered into its drawing cache so that one pixel can
                        // be read. The sample point is horizontally centred and a quarter of the
                        // wheel's height down.
                        spinView.invalidate();
                        spinView.setDrawingCacheEnabled(true);
                        spinView.buildDrawingCache(true);
                        bitmap = spinView.getDrawingCache();
                        // the wheel segment under the pointer decides the reward
                        int pixelColor = bitmap.getPixel(spinWheel.getWidth() / 2, spinWheel.getHeight() / 4);

                        for (int i = 0; i < colorArray.length; i++) {
                            if (pixelColor == colorArray[i]) {
                                // With no active network, the spin pays nothing and only a toast
                                // is shown. If no colour matches, nothing happens at all.
                                if (isNetworkConnected()) {
                                    // The total is committed synchronously before the ad is
                                    // requested, and negative values lower it; for example, 3
                                    // coins plus -2 stores 1.
                                    coin = coin + colorValue[i];
                                    editor.putInt("coin_wallet", coin);
                                    editor.commit();
                                    coinText.setText(""+coin);

                                    Toast.makeText(SpinActivity.this, colorValue[i]+" Coins Added in Wallet", Toast.LENGTH_LONG).show();

                                    loadFbAd();
                                    return;

                                } else {
                                    Toast.makeText(SpinActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                                }
                            }

                        }

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }


                });
                spinWheel.startAnimation(rotateAnimation);
            }
        });

      mInterstitialAd = new com.facebook.ads.InterstitialAd(this, getResources().getString(R.string.fb_fullScreen_id));
      interstitialAd = new InterstitialAd(this);
      interstitialAd.setAdUnitId(getResources().getString(R.string.fullscreen_id));
      // Requests an interstitial as soon as the screen opens, so the wait layout covers the wheel
      // until that ad resolves.
      loadFbAd();

      // banner ads code
      adView = (AdView) findViewById(R.id.adView_spin);
      AdRequest request = new AdRequest.Builder()
              .addTestDevice("316E549FF0571371ABE381A0EC50327B")
              .build();
      adView.loadAd(request);
  }

  /**
   * The banner is paused, resumed and destroyed along with the activity lifecycle; the Facebook
   * interstitial is destroyed with it.
   */
  @Override
  protected void onResume() {
      super.onResume();
      adView.resume();
  }

  @Override
  protected void onPause() {
      super.onPause();
      adView.pause();
  }

  @Override
  protected void onDestroy() {
      super.onDestroy();
      adView.destroy();
      mInterstitialAd.destroy();
  }

  /* interstitial ads code */
  public void loadInterstitialAd(){
    // Google fallback for a failed Facebook ad: it is shown as soon as it loads, and the wait
    // layout is hidden when it closes.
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
            // Facebook failure falls back to Google. When Google fails too, the wait layout is
            // hidden, so the screen can be used without an ad.
            wait_layout.setVisibility(View.GONE);
        }

        @Override
        public void onAdClosed() {
            super.onAdClosed();
            wait_layout.setVisibility(View.GONE);
        }
    });
  }


  public void loadFbAd(){
      // Each call replaces the listener on the same ad object and shows the ad once loaded. Unlike
      // the quiz screen, no further step follows the ad here.
      wait_layout.setVisibility(View.VISIBLE);
      mInterstitialAd.setAdListener(new InterstitialAdListener() {
          @Override
          public void onInterstitialDisplayed(Ad ad) {
          }

          @Override
          public void onInterstitialDismissed(Ad ad) {
              wait_layout.setVisibility(View.GONE);
          }

          @Override
          public void onError(Ad ad, AdError adError) {
              Log.d("TAG", "value " + adError.getErrorMessage());
              // The wait layout stays visible here. It is hidden by a loaded or dismissed ad, or
              // when the Google ad fails too.
              loadInterstitialAd();
          }

          @Override
          public void onAdLoaded(Ad ad) {
              // The wait layout is hidden before showing, so it is already gone when the ad is
              // dismissed.
              wait_layout.setVisibility(View.GONE);
              mInterstitialAd.show();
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

    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns true whenever getActiveNetworkInfo is non-null, without asking whether that
        // network is actually connected.
        return cm.getActiveNetworkInfo() != null;
    }
}
