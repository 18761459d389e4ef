/*
 * Shows the home screen, where each of three buttons starts a screen: the quiz, the spin wheel or
 * the wallet. One shared listener picks the screen from the clicked view's id. The public static
 * addQuestionCoin is read from outside this class, for example by the quiz test when it checks a
 * right answer's payout.
 */
package com.renlara.earningapppro;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * The launcher: opens the quiz, the spin wheel and the wallet.
 */
public class HomeActivity extends AppCompatActivity {

    /** coins a right answer adds to the wallet **/
    public static int addQuestionCoin = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        // The field initializer has already set clickListener by the time onCreate runs, so all
        // three buttons get the same working listener.
        findViewById(R.id.open_quiz).setOnClickListener(clickListener);
        findViewById(R.id.open_spin).setOnClickListener(clickListener);
        findViewById(R.id.open_wallet).setOnClickListener(clickListener);
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A click from any view other than these three ids matches no case and starts nothing.
            switch (v.getId()){
                case R.id.open_quiz:
                    startActivity(new Intent(HomeActivity.this, QuestionActivity.class));
                    break;
                case R.id.open_spin:
                    startActivity(new Intent(HomeActivity.this, SpinActivity.class));
                    break;
                case R.id.open_wallet:
                    startActivity(new Intent(HomeActivity.this, WalletActivity.class));
                    break;
            }
        }
    };
}
