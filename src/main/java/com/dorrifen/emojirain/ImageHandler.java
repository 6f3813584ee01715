/*
 * Adapts an EmojiRainLayout to an RxJava Action1: each received value is cast to ImageView and
 * passed to that layout's handleEmojiView.
 */
package com.dorrifen.emojirain;

import android.widget.ImageView;

import rx.functions.Action1;

final class ImageHandler implements Action1 {
    
    private final EmojiRainLayout layout;
    
    private ImageHandler(EmojiRainLayout layout) { 
        this.layout = layout; 
    }
    
    public static Action1 of(EmojiRainLayout layout) {
        return new ImageHandler(layout);
    }
    
    @Override
    public void call(Object o) {
        // A value that is not an ImageView throws ClassCastException here.
        layout.handleEmojiView((ImageView) o);
    }
}
