/*
 * View pager whose swiping is governed by two flags. Swipes are allowed only when both
 * scrollingEnabled and pagingLocked are true. setPagingLocked sets the two flags to opposite
 * values, so after it, swipes stay off until setScrollingEnabled(true) is called while paging is
 * locked. The initial state (scrolling off, locked) also allows no swipes. Pages can still be
 * changed in code through showPage.
 */
package com.philips.lighting.hue2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class HuePagerView extends ViewPager {

    private boolean scrollingEnabled = false;
    private boolean pagingLocked = true;

    public HuePagerView(final Context context) {
        super(context);
    }

    public HuePagerView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingLocked(final boolean paging) {
        this.pagingLocked = paging;
        setScrollingEnabled(!paging);
    }

    public boolean isSwipeAllowed() {
        return this.scrollingEnabled && isPagingLocked();
    }

    public boolean isPagingLocked() {
        return this.pagingLocked;
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev) {

        try {
            // An IllegalArgumentException thrown by the base pager is caught and treated as an
            // intercepted event.
            return isSwipeAllowed() && super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException ex) {
            return true;
        }
    }

    @Override
    public boolean onTouchEvent(final MotionEvent ev) {
        // When swipes are not allowed the event is reported as handled without reaching the pager,
        // so a drag cannot change pages.
        return !isSwipeAllowed() || super.onTouchEvent(ev);
    }

    public void setScrollingEnabled(final boolean enabled) {
        this.scrollingEnabled = enabled;
    }

    /** In limited mode the pages are locked to what the tabs select. */
    public void setLimited(final boolean limited) {
        // Same effect as setPagingLocked, including setting the scrolling flag to the opposite
        // value.
        setPagingLocked(limited);
    }

    public void showPage(final int index, final boolean smoothScroll) {
        setCurrentItem(index, smoothScroll);
    }

    public void addPageChangeListener(final OnPageChangeListener listener) {
        addOnPageChangeListener(listener);
    }
}
