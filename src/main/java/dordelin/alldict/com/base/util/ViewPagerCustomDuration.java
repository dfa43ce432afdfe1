/*
 * Stretches or shortens every page-scroll animation of a ViewPager by a settable factor, by
 * swapping the pager's private scroller for one that scales each requested duration.
 */
package dordelin.alldict.com.base.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

/**
 * A ViewPager whose page scrolls take setScrollDurationFactor times their normal duration.
 */
public class ViewPagerCustomDuration extends ViewPager {

    private ScrollerCustomDuration scroller;

    public ViewPagerCustomDuration(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            // ViewPager has no setter for its scroller
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            // Reading ViewPager's static interpolator keeps the original easing curve, so only the
            // timing changes.
            Field interpolator = ViewPager.class.getDeclaredField("sInterpolator");
            interpolator.setAccessible(true);
            scroller = new ScrollerCustomDuration(context, (Interpolator) interpolator.get(null));
            field.set(this, scroller);
        } catch (ReflectiveOperationException e) {
            e.printStackTrace();
        }
    }

    public void setScrollDurationFactor(double factor) {
        if (scroller != null) {
            scroller.factor = factor;
        }
    }

    private static class ScrollerCustomDuration extends Scroller {

        double factor = 1;

        ScrollerCustomDuration(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // For example, factor 2 turns a 250 ms scroll into 500 ms, and the cast drops any
            // fraction of a millisecond.
            super.startScroll(startX, startY, dx, dy, (int) (duration * factor));
        }
    }
}
