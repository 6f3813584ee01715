/*
 * Wraps a TextInputLayout that holds the page AutoCompleteTextView with id tv_input_page. A caller
 * can set the field's text, show or hide the whole layout, and attach one listener that answers
 * taps on both the field and the end icon.
 */
package com.quick.shortcut.list;

import android.view.View;
import android.widget.AutoCompleteTextView;

import com.google.android.material.textfield.TextInputLayout;
import com.quick.shortcut.maker.R;

public class PageInputHelper {

    private final TextInputLayout inputLayout;
    private final AutoCompleteTextView pageInput;

    public PageInputHelper(TextInputLayout inputLayout) {
        this.inputLayout = inputLayout;
        this.pageInput = inputLayout.findViewById(R.id.tv_input_page);

    }

    public void setClickListener(View.OnClickListener listener) {
        pageInput.setOnClickListener(listener);
        inputLayout.setEndIconOnClickListener(listener);
    }

    public void setText(int textResId) {
        pageInput.setText(textResId);
    }

    public void setText(String text) {
        pageInput.setText(text);
    }

    /**
     * GONE is used rather than INVISIBLE, so the hidden field also gives up its layout space.
     */
    public void setVisible(boolean visible) {
        if (visible) {
            inputLayout.setVisibility(View.VISIBLE);
        } else {
            inputLayout.setVisibility(View.GONE);
        }
    }

}
