/*
 * Shows the user's coin and dollar balances from local preferences and lets them convert coins to
 * dollars or send a payout request to the Firebase database. Both balances live in the coin and
 * money fields and are mirrored to the preference keys coin_wallet and money_wallet, so every
 * change writes through the editor. A withdrawal runs from the button to withdrawDailog, then
 * sendWithdrawRequest, then resetMoney, which runs only after the database write succeeds. The
 * payout threshold depends on a stored first-payout flag that resetMoney clears.
 */
package com.renlara.earningapppro;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.security.SecureRandom;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.util.Date;

public class WalletActivity extends AppCompatActivity {
    TextView coinText;
    TextView dollarText;
    ImageButton withdraw,redeem;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    /**
     * In-memory copies of the stored balances, loaded in onCreate; any change must also be
     * committed through editor or it is lost when the activity is recreated.
     */
    int coin;
    float money;
    private DecimalFormat df2 ;
    RandomString tickets;
    Date date;
    DateFormat dateFormat;
    private DatabaseReference mDatabase;
    AdView adView;
    /**
     * The default of 1 is always replaced in onCreate by 0.40 or 2.00, depending on isFirstPayout.
     */
    double minPayout = 1;
    boolean isFirstPayout = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The platform requires window features to be requested before setContentView, so this
        // call must stay above it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_wallet);
        df2 = new DecimalFormat("#.##");
        coinText =(TextView)findViewById(R.id.coin_text);
        dollarText = (TextView)findViewById(R.id.dollar_text);
        withdraw = (ImageButton)findViewById(R.id.withdraw_money);
        redeem = (ImageButton)findViewById(R.id.redeem_coin);
        withdraw.setOnClickListener(clickListener);
        redeem.setOnClickListener(clickListener);
        sharedPreferences = getSharedPreferences("question_number", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        // Missing keys default to zero, so a first launch shows 0 coins and 0 dollars.
        coin = sharedPreferences.getInt("coin_wallet", 0);
        money = sharedPreferences.getFloat("money_wallet", 0.0f);
        mDatabase = FirebaseDatabase.getInstance().getReference();
        coinText.setText(""+coin);
        // The "#.##" pattern drops trailing zeros and keeps at most two decimals, so 0.4 shows as
        // "0.4" and 1.456 as "1.46".
        dollarText.setText(""+df2.format(money));
        String letters = "0123456789ACEFGHJKLMNPQRUVWXYabcdefhijkprstuvwx";
        // The result of nextString() becomes the child key of each withdrawal record under
        // "userspro".
        tickets = new RandomString(23, new SecureRandom(), letters);
        // The date is taken once, so every request sent from this activity instance carries the
        // day it was opened, formatted with the device's locale date format.
        date = new Date();
        dateFormat = android.text.format.DateFormat.getDateFormat(this);

        adView = (AdView)findViewById(R.id.adView_wallet);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("316E549FF0571371ABE381A0EC50327B")
                .build();
        adView.loadAd(adRequest);
        // The flag defaults to true, so the lower 0.40 threshold applies until resetMoney stores
        // false after a successful payout.
        isFirstPayout = sharedPreferences.getBoolean("isFirstPayout", true);
        if(isFirstPayout){
            minPayout = 0.40;
        }else {
            minPayout = 2.00;
        }

    }
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.redeem_coin:
                    // Coins convert at 2500 per dollar, so the 1000-coin minimum equals $0.40 and
                    // 3000 coins would offer $1.2.
                    if(coin>=1000){
                        helpDialogDouble("Do you want to redeem coin into $"+(float)coin/2500,true);
                    }else {
                        helpDialogSingle("Minimum coin to redeem is 1000 ($0.40)");
                    }
                    break;
                case R.id.withdraw_money:
                    // The float balance is widened to double for the comparison, so a balance of
                    // exactly 0.40f may compare slightly differently from the double 0.40.
                    if(money>=minPayout){
                        withdrawDailog();
                    }else {
                        helpDialogSingle("Minimum Amount $"+minPayout);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Pause, resume and destroy are passed on to the AdView so that ad loading follows the
        // activity lifecycle.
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
    }

    public void helpDialogSingle(String msg) {

        // The dialog is not cancelable, so it closes only through OK, whose handler does nothing.
        new AlertDialog.Builder(this).setTitle("Alert").setCancelable(false)
                .setMessage(msg)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();
    }
    /**
     * The only caller passes isCoin as true.
     */
    public void helpDialogDouble(String msg,final boolean isCoin) {

        new AlertDialog.Builder(this).setTitle("Alert").setCancelable(false)
                .setMessage(msg)
                .setPositiveButton("Done", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if(isCoin){
                            // The cast must come before the division: 1250 coins give 0.5 here,
                            // but integer division would give 0.
                            money += (float)coin/2500;
                            coin = 0;
                            editor.putInt("coin_wallet",coin);
                            editor.putFloat("money_wallet",money);
                            // commit writes both keys at once and blocks until done, so the coin
                            // and money values are never stored one without the other.
                            editor.commit();
                            coinText.setText(""+coin);
                            dollarText.setText(""+df2.format(money));
                        }else money = 0;
                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                // do nothing
            }
        }).show();
    }
    public void withdrawDailog(){

        LayoutInflater li = getLayoutInflater();
        View alertLayout = li.inflate(R.layout.withdraw_layout, null);

        // Each of the three fields takes one payout detail from withdraw_layout.
        final EditText paytm = (EditText) alertLayout.findViewById(R.id.paytm);
        final EditText paypal = (EditText) alertLayout.findViewById(R.id.paypal);
        final EditText tez = (EditText) alertLayout.findViewById(R.id.tez);


        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        alert.setTitle("Please Any One Detail For Payout");

        alert.setView(alertLayout);

        alert.setCancelable(false);

        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(WalletActivity.this.getBaseContext(), "Cancel clicked", Toast.LENGTH_SHORT).show();
            }
        });

        alert.setPositiveButton("Done", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Only the first non-empty field, checked in the order paytm, tez, paypal, is
                // used. sendWithdrawRequest therefore receives exactly one non-empty detail from
                // this path, and the others are ignored.
                if (!paytm.getText().toString().equals("")) {
                    // Arguments go in the order paypal, paytm, tez, followed by the current
                    // balance and the stored date.
                    sendWithdrawRequest(    "", paytm.getText().toString(),"",money,dateFormat.format(date).toString());


                }else if (!tez.getText().toString().equals("")) {
                    sendWithdrawRequest(    "","", tez.getText().toString(),money,dateFormat.format(date).toString());
                }else if (!paypal.getText().toString().equals("")) {
                    sendWithdrawRequest(    paypal.getText().toString(),"","",money,dateFormat.format(date).toString());

                }else {
                    Toast.makeText(WalletActivity.this, "Please Enter Valid Value", Toast.LENGTH_LONG).show();
                }
            }
        });

        AlertDialog dialog = alert.create();
        dialog.show();
    }
    /**
     * WithdrawData takes its arguments in the order money, paytm, paypal, tez, date, which differs
     * from this method's parameter order, so calls must match each one carefully. Each non-empty
     * detail triggers its own database write with a fresh key.
     */
    public void sendWithdrawRequest(String paypal,String paytm,String tez,float money,String date){
        WithdrawData data = new WithdrawData(money,paytm,paypal,tez,date);
        if(!paytm.equals("")){
            // On success the balance is cleared. On failure the error is shown and money stays as
            // it was, so the user can try again.
            mDatabase.child("userspro").child(tickets.nextString()).setValue(data).addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(@NonNull Task<Void> task) {
                    if(task.isSuccessful()){
                        resetMoney();
                        Toast.makeText(WalletActivity.this, " it will take 24 hours  "  , Toast.LENGTH_LONG).show();
                    }else Toast.makeText(WalletActivity.this, "Error "+task.getException(), Toast.LENGTH_LONG).show();

                }
            });
        }
        // Same write-and-reset flow as above, used when the paypal detail is given.
        if(!paypal.equals("")){
            mDatabase.child("userspro").child(tickets.nextString()).setValue(data).addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(@NonNull Task<Void> task) {
                    if(task.isSuccessful()){
                        resetMoney();
                        Toast.makeText(WalletActivity.this, "it will take 24 hours   ", Toast.LENGTH_LONG).show();
                    }else Toast.makeText(WalletActivity.this, "Error "+task.getException(), Toast.LENGTH_LONG).show();

                }
            });
        }
        // Same flow again, used when the tez detail is given.
        if(!tez.equals("")){
            mDatabase.child("userspro").child(tickets.nextString()).setValue(data).addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(@NonNull Task<Void> task) {
                    if(task.isSuccessful()){
                        resetMoney();
                        Toast.makeText(WalletActivity.this, "it will take 24 hours   ", Toast.LENGTH_LONG).show();
                    }else Toast.makeText(WalletActivity.this, "Error "+task.getException(), Toast.LENGTH_LONG).show();

                }
            });
        }


    }
    public void resetMoney(){
        // Clears the balance in memory, on screen and in preferences, and records that the first
        // payout is done.
        money = 0;
        dollarText.setText(""+df2.format(money));
        editor.putFloat("money_wallet",money);
        editor.putBoolean("isFirstPayout",false);
        editor.commit();
        // Keeps the in-memory threshold equal to what onCreate will compute from the stored flag
        // on the next launch.
        minPayout = 2.00;
    }
}
