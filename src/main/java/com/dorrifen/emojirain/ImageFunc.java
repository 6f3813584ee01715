package com.dorrifen.emojirain;

import android.widget.ImageView;

import rx.functions.Func1;

/**
 * Holds no state, so one shared instance serves every layout. It forwards to the static
 * mapEmojiView, and the input must be an ImageView.
 */
final class ImageFunc implements Func1 {
    
    /** The Constant INSTANCE. */
    private static final ImageFunc INSTANCE = new ImageFunc();
    
    private ImageFunc() { }
    
    /**
     * Gets the single instance of ImageFunc.
     *
     * @return single instance of ImageFunc
     */
    public static Func1 getInstance() {
        return INSTANCE;
    }
    
    @Override
    public Object call(Object o) {
        return EmojiRainLayout.mapEmojiView((ImageView) o);
    }
}
