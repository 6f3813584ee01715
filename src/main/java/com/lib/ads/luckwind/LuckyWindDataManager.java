/*
 * Keeps one shared, randomly rolled "luck" state: a lucky flag, an icon picked from six drawable
 * ids, a color picked from six ints, and an index into a list of tips parsed from the asset
 * lucky_tips.json. The constructor fills the icon list and starts a background thread that loads
 * the tips. randomize rerolls every part of the state and returns the flag. Until randomize runs,
 * callers see the defaults: lucky false, icon ic_lucky4, the first color and tip index 0. getTip
 * returns a fixed prompt on its first call and the indexed tip after that.
 */
package com.lib.ads.luckwind;

import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ResourceUtils;
import com.lib.ads.DrawableIds;
import com.lib.log.Logger;

import java.util.ArrayList;
import java.util.Random;

public class LuckyWindDataManager {

    // static vars
    private static final LuckyWindDataManager INSTANCE = new LuckyWindDataManager();
    private static String logTag = "vz-LuckyWindDataMgr";

    // instance vars
    private boolean lucky;
    private ArrayList<Integer> iconResIds = new ArrayList<>();
    private ArrayList<String> tipsList;
    private int tipIndex = 0;
    private boolean firstTime = true;
    private String defaultQuestionTip = "Think about a question, touch me, and you'll get the answer.";
    private String defaultTip = "Even the smartest person made mistakes once a while.";
    private int[] colors = {-2817799, -5635841, -11457112, -10395295, -10665929, -10011977};
    private int currentIcon = DrawableIds.ic_lucky4;
    private int currentColor = colors[0];


    private LuckyWindDataManager() {
        iconResIds.add(DrawableIds.ic_lucky1);
        iconResIds.add(DrawableIds.ic_lucky2);
        iconResIds.add(DrawableIds.ic_lucky3);
        iconResIds.add(currentIcon);
        iconResIds.add(DrawableIds.ic_lucky5);
        iconResIds.add(DrawableIds.ic_lucky6);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                loadTips();
            }
        });
        thread.start();
    }

    // instance methods
    public int getCurrentIcon() {
        return this.currentIcon;
    }

    public int getCurrentColor() {
        return this.currentColor;
    }

    public String getTip() {
        // Only the very first call on the singleton returns the question prompt, whatever tipIndex
        // holds at that point.
        if (firstTime) {
            firstTime = false;
            return defaultQuestionTip;
        }
        if (tipsList != null && tipIndex < tipsList.size() && tipIndex >= 0) {
            // Overwriting defaultTip means that a later out-of-range index repeats the last valid
            // tip instead of the fixed fallback sentence.
            defaultTip = tipsList.get(tipIndex);
        }
        return defaultTip;
    }

    public ArrayList<String> loadTips() {
        // The list is parsed at most once; an empty or missing asset leaves an empty list, so
        // getTip then always falls back to defaultTip.
        if (tipsList == null) {
            String tipsJson = ResourceUtils.readAssets2String("lucky_tips.json");
            if (!TextUtils.isEmpty(tipsJson)) {
                tipsList = GsonUtils.fromJson(tipsJson, ArrayList.class);
            } else {
                tipsList = new ArrayList<>();
            }
        }
        return tipsList;
    }

    public boolean isLucky() {
        return lucky;
    }

    public boolean randomize() {
        Random random = new Random();
        // nextInt(10) yields 0 to 9 and the values 0 to 6 pass the test, so lucky comes out true
        // with odds of 7 in 10.
        lucky = random.nextInt(10) < 7;
        // nextInt(6) yields 0 to 5, matching the six icon ids added in the constructor and the six
        // entries in colors.
        currentIcon = iconResIds.get(random.nextInt(6));
        currentColor = colors[random.nextInt(6)];
        tipsList = loadTips();
        // Picks 0 to 847 without looking at the list size; getTip does the bounds check. With 500
        // tips, for example, an index of 600 makes getTip return whatever defaultTip last held.
        tipIndex = random.nextInt(848);
        Logger.d(logTag, "random " + lucky + ", " + currentIcon + ", " + currentColor + ", " + tipIndex);
        return lucky;
    }

    public static LuckyWindDataManager getInstance() {
        return INSTANCE;
    }
}
