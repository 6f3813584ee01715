/*
 * Wraps a TextInputLayout and its EditText, both found under one root view, to give the editor a
 * label field with a chainable API. An error set through setError is stored in labelError as well
 * as shown on the layout. The text watcher uses that stored value to clear the error on the first
 * edit after it appears.
 */
package com.quick.shortcut.list;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;
import com.quick.shortcut.maker.R;

public class LabelInputHelper {
    private final TextInputLayout inputLayout;
    private final EditText editText;
    /**
     * This mirrors the error shown on inputLayout so that hasError needs no call to the layout,
     * but it only stays in sync while errors are set through setError.
     */
    private String labelError;

    public LabelInputHelper(View rootView) {
        editText = rootView.findViewById(R.id.et_input);
        inputLayout = rootView.findViewById(R.id.til_input);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing only when an error exists avoids resetting the layout on every
                // keystroke, and setError(null) makes hasError false again.
                if (hasError()) {
                    setError(null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public String getText() {
        Editable text = editText.getText();
        // Returns "" rather than null when there is no Editable, so callers such as validateLabel
        // can test the result with isEmpty.
        String res = "";
        if (text != null) {
            res = text.toString();
        }
        return res;
    }

    public boolean hasError() {
        return !TextUtils.isEmpty(labelError);
    }

    public LabelInputHelper setError(String error) {
        labelError = error;
        inputLayout.setError(error);
        return this;
    }

    public LabelInputHelper setInputType(int type) {
        editText.setInputType(type);
        return this;
    }

    public LabelInputHelper setHint(String hint) {
        inputLayout.setHint(hint);
        return this;
    }

    public LabelInputHelper setText(String text) {
        editText.setText(text);
        return this;
    }

    public LabelInputHelper setTextSequence(CharSequence text) {
        editText.setText(text);
        return this;
    }

}
