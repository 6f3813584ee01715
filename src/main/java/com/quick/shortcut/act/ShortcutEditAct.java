/*
 * Lets the user edit a shortcut's icon and label and then either try it or pin it to the launcher.
 * initView finds the views, setupListeners prepares the crop output file and wires the clicks, and
 * setupData builds the ShortcutEditor over ivIcon and inputLabel. Tapping the icon opens the crop
 * library, and onActivityResult decodes the cropped image and hands it to the editor. Try and
 * Create both validate the label, which also copies it into the editor, and then call build. Try
 * runs the builder through ShortcutAct.launchShortcut, while Create also requires isValid and the
 * shortcut permission, then pins it through AppConfig and finishes.
 */
package com.quick.shortcut.act;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.lib.utils.ToastUtil;
import com.quick.shortcut.core.AppConfig;
import com.quick.shortcut.core.ShortcutPermission;
import com.quick.shortcut.editor.app.ShortcutEditor;
import com.quick.shortcut.list.LabelInputHelper;
import com.quick.shortcut.list.ToolbarHelper;
import com.quick.shortcut.maker.R;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;

import app.analytics.AnalyticsMgr;
import base.common.util.BitmapUtils;
import com.lib.log.LogUtils;
import com.lib.log.Logger;

public class ShortcutEditAct extends BaseShortcutEditAct {
    /**
     * Every crop reuses one fixed cache path, so each new crop overwrites the previous output.
     */
    private File tmpCropFile;

    private Button btnTry;
    private Button btnCreate;
    protected ImageView ivIcon;
    protected LabelInputHelper inputLabel;

    protected ShortcutEditor shortcutEditor;

    @Override
    int getLayoutId() {
        return R.layout.act_shortcut_edit;
    }

    @Override
    protected void setupListeners() {
        // tmp file
        tmpCropFile = new File(getCacheDir(), "shortcut/icons/tmp.jpg");
        // mkdirs also returns false when the folder already exists, so res is only logged and
        // never checked.
        boolean res = tmpCropFile.getParentFile().mkdirs();
        Logger.info("vzShortcutEditAct", "initAction " + tmpCropFile.getAbsolutePath() + ", " + res);

        ivIcon.setOnClickListener(this::onEditIconClick);
        btnTry.setOnClickListener(this::onTryClick);
        btnCreate.setOnClickListener(this::onCreateClick);
    }

    @Override
    protected void setupData() {
        shortcutEditor = createPresenter();
        shortcutEditor.resetIconAndName();
    }

    /**
     * Subclasses can override this to supply another editor, and since it receives ivIcon and
     * inputLabel, initView must already have run.
     */
    protected ShortcutEditor createPresenter() {
        return new ShortcutEditor(editParam, ivIcon, inputLabel);
    }

    @Override
    protected void initView() {
        ToolbarHelper helper = new ToolbarHelper(this);
        helper.setupNavigation()
                .setTitle(R.string.edit_shortcut);
        ivIcon = findViewById(R.id.iv_icon_shortcut);

        inputLabel = new LabelInputHelper(findViewById(R.id.root_input_label));
        inputLabel.setHint(getString(R.string.name_shortcut));

        btnTry = findViewById(R.id.btn_try);
        btnCreate = findViewById(R.id.btn_create);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes are ignored here.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImageView.CropResult result = CropImage.getActivityResult(data);
            Logger.info("vzShortcutEditAct", "onActivityResult " + requestCode);
            if (resultCode == RESULT_OK) {
                // On success the cropped image was written to the tmpCropFile URI set in
                // startCrop, and that URI is decoded into a bitmap.
                Uri uri = result.getUri();
                Bitmap bitmap = BitmapUtils.loadBitmap(uri);
                onCropResult(bitmap);
                Logger.info("vzShortcutEditAct", "onActivityResult uri : " + uri);
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                ToastUtil.showToast(this, getString(R.string.toast_crop_failed)
                        + " error:" + result.getError());
                Logger.warn("vzShortcutEditAct", "onActivityResult2 " + result.getError());
            } else {
                ToastUtil.showToast(this, getString(R.string.toast_crop_failed)
                        + " result:" + resultCode);
                Logger.warn("vzShortcutEditAct", "onActivityResult2 " + resultCode);
            }
        }
    }

    //
    // Events
    //

    private void onEditIconClick(View view) {
        startCrop();
        AnalyticsMgr.logEvent("CLICK_BTN_EDIT_ICON");
    }

    private void onTryClick(View view) {
        // validateLabel must pass first because it also stores the typed name in the editor before
        // build reads it.
        if (!validateLabel()) {
            AnalyticsMgr.logEvent("CLICK_BTN_TRY_null");
            return;
        }

        ShortcutBuilder builder = shortcutEditor.build();
        if (builder == null) {
            ToastUtil.showToastRes(this, R.string.tips_failed);
            AnalyticsMgr.logEvent("CLICK_BTN_TRY_null");
            return;
        }

        AnalyticsMgr.logEvent("CLICK_BTN_TRY_" + builder.getKey());

        ShortcutAct.launchShortcut(this, builder.getType(), builder.getKey(), builder.getJson());
    }

    private void onCreateClick(View view) {
        createShortcut();
    }

    private void createShortcut() {
        if (!validateLabel()) {
            return;
        }

        ShortcutBuilder builder = shortcutEditor.build();
        // Create is stricter than Try: a builder that exists but fails isValid is rejected here,
        // while Try accepts any non-null builder.
        if (builder == null || !builder.isValid()) {
            ToastUtil.showToastRes(this, R.string.tips_failed);
            return;
        }

        AnalyticsMgr.logEvent("CLICK_BTN_CREATE_SHORTCUT");

        submitShortcut(builder);
    }

    private void submitShortcut(ShortcutBuilder builder) {
        // When the check returns false, nothing is pinned and the activity stays open.
        if (!ShortcutPermission.checkAndGuideEnablePermission(this)) {
            return;
        }

        boolean res = AppConfig.getInstance().pinShortcut(builder);
        if (res) {
            AnalyticsMgr.logEvent("CREATE_SHORTCUT_SUCCESSFUL");
        } else {
            AnalyticsMgr.logEvent("CREATE_SHORTCUT_FAILED");
        }
        Logger.info("vzShortcutEditAct", "create shortcut " + builder.getName() + ", " + res);

        // The activity finishes whether or not pinning succeeded, and the outcome only goes to
        // analytics and the log.
        finish();
    }


    private void onCropResult(Bitmap bmp) {
        // A null or recycled bitmap is dropped before setIconBitmap, so the editor is left
        // unchanged.
        if (bmp == null || bmp.isRecycled()) {
            LogUtils.logEmptyBitmap();
            return;
        }

        Logger.info("vzShortcutEditAct", "onResultCropImg bmp : "
                + bmp.getWidth() + "x" + bmp.getHeight());

        shortcutEditor.setIconBitmap(bmp);
    }

    private void startCrop() {
        // Because no source URI is given, the crop library first lets the user pick an image.
        CropImage.ActivityBuilder builder = CropImage.activity(null);

        builder.setCropShape(cropShape());
        builder.setGuidelines(CropImageView.Guidelines.ON);
        // A 1:1 ratio makes the cropped icon square.
        builder.setAspectRatio(1, 1);
        builder.setOutputUri(Uri.fromFile(tmpCropFile));
        builder.start(this);
    }

    /**
     * Subclasses can override this to crop another shape.
     */
    protected CropImageView.CropShape cropShape() {
        return CropImageView.CropShape.RECTANGLE;
    }

    /**
     * The error shown on an empty label is cleared on the next edit by the text watcher in
     * LabelInputHelper.
     */
    protected boolean validateLabel() {
        String name = inputLabel.getText();
        if (TextUtils.isEmpty(name)) {
            inputLabel.setError(getString(R.string.not_be_empty));
            Logger.info("vzShortcutEditAct", "create shortcut failed etLabel is empty");
            return false;
        }
        shortcutEditor.setCustomName(name);
        return true;
    }

}
