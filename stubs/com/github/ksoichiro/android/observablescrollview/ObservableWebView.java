// Replacement for the observable-scroll-view library (built for the old support library only):
// a WebView that reports its vertical scroll and touches to the callbacks.
package com.github.ksoichiro.android.observablescrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class ObservableWebView extends WebView {
    private final ScrollTracker tracker = new ScrollTracker();

    public ObservableWebView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setScrollViewCallbacks(ObservableScrollViewCallbacks callbacks) { tracker.callbacks = callbacks; }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        tracker.onScroll(t);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = super.dispatchTouchEvent(ev);
        tracker.onTouch(ev, getScrollY());
        return handled;
    }
}
