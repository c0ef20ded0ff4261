// Replacement for the observable-scroll-view library (built for the old support library only):
// an AndroidX RecyclerView that reports its vertical scroll and touches to the callbacks.
package com.github.ksoichiro.android.observablescrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import androidx.recyclerview.widget.RecyclerView;

public class ObservableRecyclerView extends RecyclerView {
    private final ScrollTracker tracker = new ScrollTracker();
    private int scrollY;

    public ObservableRecyclerView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setScrollViewCallbacks(ObservableScrollViewCallbacks callbacks) { tracker.callbacks = callbacks; }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        scrollY += dy;
        tracker.onScroll(scrollY);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = super.dispatchTouchEvent(ev);
        tracker.onTouch(ev, scrollY);
        return handled;
    }
}
