// Replacement for the observable-scroll-view library (built for the old support library only):
// how a touch scrolled the content. UP: the content moved up (scroll position grew); DOWN: back.
package com.github.ksoichiro.android.observablescrollview;

public enum ScrollState { STOP, UP, DOWN }
