/*
 * Home tab: the inflated layout's root is itself the TextView, cast and returned, and its text is
 * set once from the stored username.
 */
package com.pelvevex.gameofficial.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pelvevex.gameofficial.R;
import com.pelvevex.gameofficial.helper.SessionManager;

/**
 * Home screen: welcomes the logged-in member.
 */
public class HomeFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView welcome = (TextView) inflater.inflate(R.layout.fragment_home, container, false);
        // Built by string concatenation, so with no stored username it reads "Welcome, null".
        welcome.setText("Welcome, " + SessionManager.getInstance(getContext()).getUsername());
        return welcome;
    }
}
