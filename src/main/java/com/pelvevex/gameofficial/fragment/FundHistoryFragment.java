/*
 * Deposit history tab: the ListView is returned at once, and HistoryLoader fills it when the reply
 * comes, each line joining amount, method, trx and status with " | ".
 */
package com.pelvevex.gameofficial.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.pelvevex.gameofficial.R;
import com.pelvevex.gameofficial.app.HistoryLoader;

/**
 * The member's deposits, one line each: amount, method, transaction id, status.
 */
public class FundHistoryFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The list layout's root must be a ListView, since it is the whole fragment view.
        ListView listView = (ListView) inflater.inflate(R.layout.list, container, false);
        new HistoryLoader(getContext(), listView, "https://backend.example/api/v1/deposit_history.php",
                "amount", "method", "trx", "status");
        return listView;
    }
}
