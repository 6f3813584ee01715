/*
 * Edit screen for a shortcut that opens a page of another app. The bean arrives as the
 * "shortcut_bean" extra and is wrapped in AppPageEditParam. initView builds the app-setting
 * checkbox and the page field, and createPresenter hands both, with the bean, to an
 * AppPageShortcutEditor. setupData then observes the shared AppPageListViewModel for the chosen
 * page.
 */
package com.quick.shortcut.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.textfield.TextInputLayout;
import com.quick.shortcut.bean.AppPageShortcutBean;
import com.quick.shortcut.editor.app.AppPageShortcutEditor;
import com.quick.shortcut.editor.app.ShortcutEditor;
import com.quick.shortcut.fragment.AppPageSelectDialogFg;
import com.quick.shortcut.list.PageInputHelper;
import com.quick.shortcut.maker.R;
import com.quick.shortcut.viewmodel.AppPageListViewModel;

import com.lib.log.Logger;

public class AppShortcutEditAct extends ShortcutEditAct {
    private PageInputHelper pageInputHelper;
    private AppCompatCheckBox appSettingCheckBox;
    private AppPageEditParam pageParam;
    private AppPageShortcutEditor editor;
    private AppPageListViewModel viewModel;

    @Override
    int getLayoutId() {
        return R.layout.act_app_shortcut_edit;
    }

    /**
     * Runs on every toggle, so the editor's custom-icon state follows the checkbox live;
     * validateLabel later passes the final state separately as settings mode.
     */
    private void onAppSettingChanged(CompoundButton buttonView, boolean isChecked) {
        editor.setCustomIconEnabled(isChecked);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        appSettingCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> onAppSettingChanged(buttonView, isChecked));
        pageInputHelper.setClickListener(v -> onCreateClick(v));
    }

    /**
     * A null selection restores the editor's default icon instead of applying a page.
     */
    private void onPageSelected(AppPageSelectDialogFg.AppPageBean bean) {
        if (bean != null) {
            editor.applyPageSelection(bean);
        } else {
            editor.restoreDefaultIcon();
        }
    }

    /**
     * The app's package name is passed in so the picker lists that app's pages.
     */
    private void onCreateClick(View view) {
        AppPageSelectDialogFg.Companion.show(editor.getPackageName(), getSupportFragmentManager());
    }

    @Override
    protected void setupData() {
        super.setupData();
        // The cast relies on createPresenter returning an AppPageShortcutEditor.
        editor = (AppPageShortcutEditor) shortcutEditor;
        // Observing with this activity as lifecycle owner ties the callbacks to the screen's
        // lifecycle.
        viewModel.getSelectedPage().observe(this, bean -> onPageSelected(bean));
    }

    @Override
    protected boolean initDataByIntent(Intent intent) {
        // Reads its own "shortcut_bean" extra instead of the base "edit_param"; a missing or
        // invalid bean makes the base onCreate finish the screen.
        AppPageShortcutBean shortcutEditBean = intent.getParcelableExtra("shortcut_bean");
        if (shortcutEditBean != null && shortcutEditBean.isValid()) {
            pageParam = new AppPageEditParam(shortcutEditBean);
            // Both fields refer to the same object, so base code reads it through ShortcutParam
            // while createPresenter can still reach pageParam.bean.
            editParam = pageParam;
            return pageParam.isValid();
        } else {
            return false;
        }
    }

    @Override
    protected void initView() {
        super.initView();
        Logger.info("vzAppShortcutEditAct", "initView begin");
        appSettingCheckBox = findViewById(R.id.cb_app_setting);
        // Each edit starts unchecked, whatever the bean holds. The editor's state changes only
        // through the listener or setSettingsMode.
        appSettingCheckBox.setChecked(false);
        TextInputLayout inputLayout = findViewById(R.id.root_input_page);
        pageInputHelper = new PageInputHelper(inputLayout);
    }

    @Override
    protected ShortcutEditor createPresenter() {
        // Needs pageInputHelper and appSettingCheckBox, so it must run after initView has created
        // them.
        return new AppPageShortcutEditor(editParam, this, pageParam.bean, ivIcon, inputLabel, pageInputHelper, appSettingCheckBox);
    }

    @Override
    protected boolean validateLabel() {
        if (!super.validateLabel()) {
            return false;
        }
        // Reached only when the base label check passed.
        editor.setSettingsMode(appSettingCheckBox.isChecked());
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Created before super.onCreate because the inherited onCreate calls setupData, whose
        // observer needs viewModel.
        viewModel = new ViewModelProvider(this).get(AppPageListViewModel.class);
        super.onCreate(savedInstanceState);
    }
}
