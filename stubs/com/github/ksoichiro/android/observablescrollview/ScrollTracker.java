// Replacement for the observable-scroll-view library: the shared bookkeeping of the observable
// views (scroll position at touch down, first scroll, dragging) that turns into callbacks.
package com.github.ksoichiro.android.observablescrollview;

import android.view.MotionEvent;

final class ScrollTracker {
    ObservableScrollViewCallbacks callbacks;
    private int downY;
    private boolean dragging, firstScroll;

    void onTouch(MotionEvent ev, int scrollY) {
        if (callbacks == null) return;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = scrollY;
                dragging = firstScroll = true;
                callbacks.onDownMotionEvent();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                callbacks.onUpOrCancelMotionEvent(
                        scrollY > downY ? ScrollState.UP : scrollY < downY ? ScrollState.DOWN : ScrollState.STOP);
                break;
            default:
        }
    }

    void onScroll(int scrollY) {
        if (callbacks == null) return;
        callbacks.onScrollChanged(scrollY, firstScroll, dragging);
        firstScroll = false;
    }
}
