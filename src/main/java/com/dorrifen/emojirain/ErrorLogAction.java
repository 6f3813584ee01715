package com.dorrifen.emojirain;

import rx.functions.Action1;

/**
 * Shared, stateless error callback. It prints the stack trace and does not rethrow, and the input
 * must be a Throwable.
 */
final class ErrorLogAction implements Action1 {
    
    /** The Constant INSTANCE. */
    private static final ErrorLogAction INSTANCE = new ErrorLogAction();
    
    private ErrorLogAction() { }
    
    /**
     * Gets the single instance of ErrorLogAction.
     *
     * @return single instance of ErrorLogAction
     */
    public static Action1 getInstance() {
        return INSTANCE;
    }
    
    @Override
    public void call(Object o) {
        ((Throwable)o).printStackTrace();
    }
}
