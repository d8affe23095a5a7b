/*
 * Plain ArrayAdapter over MethodOption: each row's text is MethodOption.toString, which returns
 * the name, so the layout passed in must be a TextView.
 */
package com.pelvevex.gameofficial.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.pelvevex.gameofficial.model.MethodOption;

import java.util.List;

/**
 * Spinner adapter whose rows (a TextView layout) show each club's name.
 */
public class ClubAdapter extends ArrayAdapter<MethodOption> {

    public ClubAdapter(Context context, int layout, List<MethodOption> list) {
        super(context, layout, list);
    }
}
