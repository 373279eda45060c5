/*
 * Inflates a full-size empty-state view holding one line of text and attaches it to the given
 * parent at construction. Callers then show it with a message or hide it.
 */
package com.mellatec.maiqinqin.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mellatec.maiqinqin.R;

public class NoContentHint {
    private View view;
    private TextView hintText;

    public NoContentHint(Context context, ViewGroup parent) {
        view = LayoutInflater.from(context).inflate(R.layout.no_content_hint, null, false);
        hintText = (TextView) view.findViewById(R.id.no_content_txt);
        // -1 by -1 is MATCH_PARENT in both directions, so the hint covers the parent; it keeps the
        // layout's own initial visibility.
        parent.addView(view, new ViewGroup.LayoutParams(-1, -1));
    }

    public View getView() {
        return view;
    }

    /**
     * Makes the view visible only if it is not already, then sets the text.
     */
    public void showHint(CharSequence message) {
        if (view.getVisibility() != View.VISIBLE)
            view.setVisibility(View.VISIBLE);
        hintText.setText(message);
    }

    public TextView getHintText() {
        return hintText;
    }

    public void hide() {
        view.setVisibility(View.GONE);
    }
}
