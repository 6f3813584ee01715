/*
 * Base for the shortcut edit screens, and home of the value types they pass around. onCreate
 * styles the status bar, sets the subclass layout, then calls initDataByIntent. On failure it
 * shows a toast, finishes and returns; otherwise it calls initView, setupData and setupListeners
 * in that order. ShortcutParam is the read-only view of what is being edited, implemented by the
 * parcelable CommonEditParam and by AppPageEditParam, which wraps an AppPageShortcutBean.
 * ShortcutBuilder collects what is needed to pin a shortcut.
 */
package com.quick.shortcut.act;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.core.content.ContextCompat;

import com.lib.activity.BaseActivity;
import com.lib.utils.ToastUtil;
import com.quick.shortcut.bean.AppPageShortcutBean;
import com.quick.shortcut.maker.R;

import app.ui.StatusBarExtKt;
import com.lib.log.Logger;
import org.apache.commons.lang3.StringUtils;

public abstract class BaseShortcutEditAct extends BaseActivity {

    /**
     * Set by initDataByIntent before any init hook runs; subclasses pass it to the editors they
     * create.
     */
    protected ShortcutParam editParam;

    /**
     * Default reading takes the parcelable "edit_param" extra; a missing extra or one whose
     * isValid is false makes onCreate abort.
     */
    protected boolean initDataByIntent(Intent intent) {
        editParam = (ShortcutParam) intent.getParcelableExtra("edit_param");
        return editParam != null && editParam.isValid();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarExtKt.setLightStatusBar(this, ContextCompat.getColor(BaseShortcutEditAct.this, R.color.titleToolbar));
        setContentView(getLayoutId());
        Intent intent = getIntent();
        // Returns before initView, so the subclass hooks never run without a valid editParam.
        if (intent == null || !initDataByIntent(intent)) {
            Logger.error("vzBaseShortcutEditAct", "onCreate1 initDataByIntent failed");
            ToastUtil.showToastRes(this, R.string.tips_failed);
            finish();
            return;
        }
        // Subclasses rely on this order: AppShortcutEditAct, for example, attaches listeners to
        // views built in initView and uses the editor set up in setupData.
        initView();
        setupData();
        setupListeners();
    }

    protected abstract void setupListeners();

    protected abstract void setupData();

    protected abstract void initView();

    /**
     * Package-private, so only edit screens in this package can supply the layout.
     */
    abstract int getLayoutId();


    /**
     * getIdIcon yields 0 when no resource icon is set, as both implementations here show.
     */
    public interface ShortcutParam {
        String getKey();

        String getType();

        String getJson();

        String getLabel();

        int getIdIcon();

        boolean isValid();
    }

    /**
     * key and type are fixed at construction, while json, label and idIcon start as null, null and
     * 0 and are filled by the setters.
     */
    public static class CommonEditParam implements ShortcutParam, Parcelable {
        private final String key, type;
        private String json;
        private String label;
        private int idIcon;

        public CommonEditParam(String key, String type) {
            this.key = key;
            this.type = type;
            json = null;
            label = null;
            idIcon = 0;
        }

        public int getIdIcon() {
            return idIcon;
        }

        public String getJson() {
            return json;
        }

        public String getKey() {
            return key;
        }

        public String getLabel() {
            return label;
        }

        public String getType() {
            return type;
        }

        /**
         * Only key and type are required, and json and label may stay null; isAnyEmpty treats null
         * and "" alike.
         */
        public boolean isValid() {
            return !StringUtils.isAnyEmpty(key, type);
        }

        public void setIdIcon(int idIcon) {
            this.idIcon = idIcon;
        }

        public void setJson(String json) {
            this.json = json;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        @Override
        public String toString() {
            return "CommonEditParam{" +
                    "key='" + key + '\'' +
                    ", type='" + type + '\'' +
                    ", json='" + json + '\'' +
                    ", name='" + label + '\'' +
                    ", idIcon=" + idIcon +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Write order must match the Parcel constructor's read order: key, type, json, label,
            // idIcon.
            dest.writeString(key);
            dest.writeString(type);
            dest.writeString(json);
            dest.writeString(label);
            dest.writeInt(idIcon);
        }

        public static final Creator<CommonEditParam> CREATOR = new Creator<CommonEditParam>() {
            @Override
            public CommonEditParam createFromParcel(Parcel source) {
                return new CommonEditParam(source);
            }

            @Override
            public CommonEditParam[] newArray(int size) {
                return new CommonEditParam[size];
            }
        };

        /**
         * Reads in exactly the order writeToParcel wrote, so changing one side without the other
         * shifts every field.
         */
        protected CommonEditParam(Parcel in) {
            key = in.readString();
            type = in.readString();
            json = in.readString();
            label = in.readString();
            idIcon = in.readInt();
        }
    }

    /**
     * Not Parcelable, so it is built in-process from the bean. Every getter delegates to the bean
     * except getIdIcon, which is fixed at 0.
     */
    public static class AppPageEditParam implements ShortcutParam {
        /**
         * Package-visible so AppShortcutEditAct can hand the raw bean to its editor.
         */
        final AppPageShortcutBean bean;

        public AppPageEditParam(AppPageShortcutBean bean) {
            this.bean = bean;
        }

        @Override
        public int getIdIcon() {
            return 0;
        }

        @Override
        public String getJson() {
            // Serialises the bean anew on each call.
            return bean.toJson();
        }

        @Override
        public String getKey() {
            return bean.getKey();
        }

        @Override
        public String getLabel() {
            return bean.getLabel();
        }

        @Override
        public String getType() {
            return bean.getType();
        }

        @Override
        public boolean isValid() {
            return bean.isValid();
        }
    }

    /**
     * AppConfig.pinShortcut prefers a positive iconId over the bitmap, and uses a default icon
     * when neither is set.
     */
    public static class ShortcutBuilder {
        private final String key;
        protected final String type;
        protected Bitmap icon;
        protected int iconId;
        protected String json;
        protected String name;

        public ShortcutBuilder(String key, String type) {
            this.key = key;
            this.type = type;
        }

        public Bitmap getIcon() {
            return icon;
        }

        public int getIconId() {
            return iconId;
        }

        public String getJson() {
            return json;
        }

        public String getKey() {
            return key;
        }

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }

        /**
         * Name is required as well as key and type, since it is passed as the shortcut name when
         * pinning; icon and json are optional.
         */
        public boolean isValid() {
            return !StringUtils.isAnyEmpty(getKey(), getType(), getName());
        }

        public ShortcutBuilder setIcon(Bitmap icon) {
            this.icon = icon;
            return this;
        }

        public ShortcutBuilder setIconId(int iconId) {
            this.iconId = iconId;
            return this;
        }

        /**
         * Returns void, unlike the other setters, so it cannot be chained.
         */
        public void setJson(String json) {
            this.json = json;
        }

        public ShortcutBuilder setName(String name) {
            this.name = name;
            return this;
        }

        @Override
        public String toString() {
            // json is not included in the output.
            return "ShortcutBuilder{" +
                    "key='" + key + '\'' +
                    ", type='" + type + '\'' +
                    ", name='" + name + '\'' +
                    ", idIcon=" + iconId +
                    ", bmpIcon=" + icon +
                    '}';
        }
    }
}
