/*
 * Edit screen for a phone-call shortcut. The usual label field is hinted as the contact name, and
 * a second field takes the phone number. validateLabel requires both fields to be non-empty, then
 * gives the number to the PhoneShortcutEditor. Icons are cropped to an oval.
 */
package com.quick.shortcut.act;

import android.text.InputType;
import android.text.TextUtils;
import android.view.View;

import com.quick.shortcut.editor.app.PhoneShortcutEditor;
import com.quick.shortcut.editor.app.ShortcutEditor;
import com.quick.shortcut.list.LabelInputHelper;
import com.quick.shortcut.maker.R;
import com.theartofdev.edmodo.cropper.CropImageView;

public class PNumberEditAct extends ShortcutEditAct {
    private LabelInputHelper phoneInput;
    private PhoneShortcutEditor phoneEditor;

    @Override
    int getLayoutId() {
        return R.layout.act_pnumber_edit;
    }


    @Override
    protected void setupData() {
        super.setupData();
        // The cast relies on createPresenter returning a PhoneShortcutEditor.
        phoneEditor = (PhoneShortcutEditor) shortcutEditor;
    }

    @Override
    protected void initView() {
        super.initView();
        inputLabel.setHint(getString(R.string.name_people));
        View phoneRoot = findViewById(R.id.root_input_phone);
        // The phone field reuses LabelInputHelper, and TYPE_CLASS_PHONE requests a phone-number
        // keyboard.
        phoneInput = new LabelInputHelper(phoneRoot);
        phoneInput.setHint(getString(R.string.phone));
        phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
    }

    @Override
    protected ShortcutEditor createPresenter() {
        return new PhoneShortcutEditor(editParam, ivIcon, inputLabel);
    }

    @Override
    protected boolean validateLabel() {
        if (!super.validateLabel()) {
            return false;
        } else {
            // Reached only after the base check passed. An empty number puts an error on the phone
            // field and stops validation; otherwise the editor receives the text as typed.
            String phoneStr = phoneInput.getText();
            if (TextUtils.isEmpty(phoneStr)) {
                phoneInput.setError(getString(R.string.invalid_phone));
                return false;
            } else {
                phoneEditor.setPhoneNumber(phoneStr);
            }
        }
        return true;
    }

    @Override
    protected CropImageView.CropShape cropShape() {
        return CropImageView.CropShape.OVAL;
    }
}
