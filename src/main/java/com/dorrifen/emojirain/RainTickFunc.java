/*
 * Adapts an EmojiRainLayout to an RxJava Func1 that casts each value to Long and returns the
 * layout's mapTick result.
 */
package com.dorrifen.emojirain;

import rx.functions.Func1;

final class RainTickFunc implements Func1 {
    
    private final EmojiRainLayout layout;
    
    private RainTickFunc(EmojiRainLayout layout) { 
        this.layout = layout;  
    }
    
    public static Func1 of(EmojiRainLayout layout) {
        return new RainTickFunc(layout);
    }
    
    @Override
    public Object call(Object o) {
        // A non-Long value throws ClassCastException at this cast.
        return layout.mapTick((Long)o);
    }
}
