/*
 * Adapts an EmojiRainLayout to an RxJava Func1 that casts each value to Integer and returns the
 * layout's mapCount result.
 */
package com.dorrifen.emojirain;

import rx.functions.Func1;

final class RainCountFunc implements Func1 {
    
    private final EmojiRainLayout layout;

    private RainCountFunc(EmojiRainLayout layout) { this.layout = layout; }
    
    public static Func1 of(EmojiRainLayout layout) {
        return new RainCountFunc(layout);
    }
    
    @Override
    public Object call(Object o) {
        // A non-Integer value throws ClassCastException at this cast.
        return layout.mapCount((Integer) o);
    }
}
