package com.renlara.earningapppro;

/** A withdraw request as the database stores it: the money, the one payout detail given, and the date. */
public class WithdrawData {
    public float money;
    public String paytm;
    public String paypal;
    public String tez;
    public String date;

    public WithdrawData(float money, String paytm, String paypal, String tez, String date) {
        this.money = money;
        this.paytm = paytm;
        this.paypal = paypal;
        this.tez = tez;
        this.date = date;
    }
}
