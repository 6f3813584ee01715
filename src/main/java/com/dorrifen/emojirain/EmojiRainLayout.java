/*
 * Drives a timed emoji rain inside the layout from a list of drawable ids and one rx subscription.
 * Every tick reads the same list, and stopDropping empties it, so emojis must be added again
 * before the next rain shows anything. The subscription field lets a new rain or a stop cancel the
 * running one. Each falling view exists only as a child of this layout and removes itself when its
 * fall ends.
 */
package com.dorrifen.emojirain;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dorrifen.emojirain.random.RandomUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Rains the added emoji drawables from the top of the layout to its bottom. addEmoji adds an emoji,
 * startDropping starts a rain, stopDropping stops it and clears the emojis and the falling views.
 *
 * One rain is an rx timer chain: every tick (RainTickFunc) picks how many emojis drop, each count
 * (RainCountFunc) becomes that many new views, each view gets its own look (ImageFunc) and then
 * falls (ImageHandler). Errors are printed (ErrorLogAction).
 */
public class EmojiRainLayout extends FrameLayout {
    private static final long DROP_INTERVAL_MS = 400;
    private static final long RAIN_DURATION_MS = 5000;
    private static final int MAX_PER_TICK = 4;
    private static final float DROP_DURATION_MS = 2400;
    private static final float EMOJI_SIZE_DP = 36;

    private final List<Integer> emojis = new ArrayList<>();
    private final int emojiSize;
    private Subscription subscription;

    public EmojiRainLayout(Context context) {
        this(context, null);
    }

    public EmojiRainLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmojiRainLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Converted from dp to pixels once: at density 3.0, 36 dp gives 108 px. That value is
        // every view's width and height and the start and end offset of each fall.
        emojiSize = (int) (EMOJI_SIZE_DP * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Adds an emoji drawable to the rain.
     */
    public void addEmoji(int drawableRes) {
        emojis.add(drawableRes);
    }

    /**
     * Starts a rain of the added emojis; a rain already falling is replaced.
     */
    @SuppressWarnings("unchecked")
    public void startDropping() {
        unsubscribe();
        // 5000 / 400 = 12.5 truncates to 12 ticks, so bursts come at 400, 800 and so on up to 4800
        // ms before the chain completes. interval ticks off the main thread, and observeOn moves
        // the tick mapping, view creation and addView onto the main thread that views require.
        subscription = Observable.interval(DROP_INTERVAL_MS, TimeUnit.MILLISECONDS)
                .take((int) (RAIN_DURATION_MS / DROP_INTERVAL_MS))
                .observeOn(AndroidSchedulers.mainThread())
                .map(RainTickFunc.of(this))
                .flatMap(RainCountFunc.of(this))
                .map(ImageFunc.getInstance())
                .subscribe(ImageHandler.of(this), ErrorLogAction.getInstance());
    }

    /**
     * Stops the rain and clears the emojis and the views still falling.
     */
    public void stopDropping() {
        // Unsubscribing first means no new burst can add views while the children are being
        // cleared.
        unsubscribe();
        for (int i = 0; i < getChildCount(); i++) {
            // Cancelling stops each fall; a cancelled ViewPropertyAnimator does not run its end
            // action, so removeAllViews takes the views out instead.
            getChildAt(i).animate().cancel();
        }
        removeAllViews();
        emojis.clear();
    }

    private void unsubscribe() {
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
    }

    /**
     * How many emojis drop on this tick: 1 to MAX_PER_TICK, none before an emoji is added.
     */
    Integer mapTick(Long tick) {
        if (emojis.isEmpty()) {
            // With no emojis, mapCount gets 0 and emits nothing, which also keeps its index lookup
            // away from an empty list.
            return 0;
        }
        return (int) RandomUtil.randomBetween(1, MAX_PER_TICK + 1);
    }

    /**
     * count new emoji views, each showing one of the added emojis at random.
     */
    Observable<ImageView> mapCount(Integer count) {
        List<ImageView> views = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            ImageView view = new ImageView(getContext());
            // Scales a random fraction to a list position: with three emojis, 0.7 gives (int) 2.1
            // = 2.
            int index = (int) (RandomUtil.randomFloat() * emojis.size());
            view.setImageResource(emojis.get(index));
            view.setLayoutParams(new LayoutParams(emojiSize, emojiSize));
            views.add(view);
        }
        return Observable.from(views);
    }

    /**
     * Gives a view its own size and tilt, so the drops do not all look alike.
     */
    static ImageView mapEmojiView(ImageView view) {
        float scale = RandomUtil.randomAround(1f, 0.3f);
        view.setScaleX(scale);
        view.setScaleY(scale);
        view.setRotation(RandomUtil.randomAround(0f, 30f));
        return view;
    }

    /**
     * Puts the view above a random spot of the top edge and lets it fall past the bottom; it is
     * removed when it has fallen.
     */
    void handleEmojiView(ImageView view) {
        // Keeps the whole image inside the width: a 1080 px layout with 108 px emojis starts each
        // drop between 0 and 972. Before layout the width is 0, and Math.max holds the range at 0.
        view.setTranslationX(RandomUtil.randomBetween(0, Math.max(0, getWidth() - emojiSize)));
        // The drop starts one emoji height above the top and ends one height below the bottom, so
        // it enters and leaves fully out of sight.
        view.setTranslationY(-emojiSize);
        addView(view);
        view.animate()
                .translationY(getHeight() + emojiSize)
                .rotationBy(RandomUtil.randomAround(0f, 90f))
                .setDuration((long) RandomUtil.randomAround(DROP_DURATION_MS, DROP_DURATION_MS / 4))
                .setInterpolator(new LinearInterpolator())
                .withEndAction(() -> removeView(view))
                .start();
    }
}
