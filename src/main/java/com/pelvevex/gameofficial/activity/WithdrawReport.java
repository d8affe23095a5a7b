/*
 * Withdrawal history screen: HistoryLoader posts the stored username and hash to the withdraw
 * history page. It fills the list with one line per item, joining amount, method, account and
 * status with " | " in that order.
 */
package com.pelvevex.gameofficial.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.pelvevex.gameofficial.R;
import com.pelvevex.gameofficial.app.HistoryLoader;
import com.pelvevex.gameofficial.app.TitleBar;

/**
 * The member's withdrawals, one line each: amount, method, account, status.
 */
public class WithdrawReport extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list);
        new TitleBar(this, "Withdraw History");
        new HistoryLoader(this, findViewById(R.id.list), "https://backend.example/api/v1/withdraw_history.php",
                "amount", "method", "account", "status");
    }
}
