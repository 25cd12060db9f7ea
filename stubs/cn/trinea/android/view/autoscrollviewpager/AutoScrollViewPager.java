// Replaces cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager: working replacement.
// Moves to the next page on a Handler after the start delay, then every interval, going back to the
// first page after the last; a touch pauses it. The slide border mode decides what a swipe past the
// first or last page does: 0 nothing, 1 jumps to the other end, 2 hands the swipe to the parent.
package cn.trinea.android.view.autoscrollviewpager;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class AutoScrollViewPager extends ViewPager {

    /**
     * The library makes SLIDE_BORDER_MODE_CYCLE public and has SLIDE_BORDER_MODE_NONE; here CYCLE
     * is private and NONE is missing, so callers can pass only 1 as a number.
     */
    private static final int SLIDE_BORDER_MODE_CYCLE = 1;
    public static final int SLIDE_BORDER_MODE_TO_PARENT = 2;

    private long mInterval = 1500;
    private int mSlideBorderMode;
    private boolean mBorderAnimation = true;
    private boolean mAutoScroll;
    private boolean mPausedByTouch;
    private float mDownX;
    private final int mTouchSlop;
    private final Handler mHandler = new Handler();
    private final Runnable mScrollStep = new Runnable() {
        @Override
        public void run() {
            scrollOnce();
            mHandler.postDelayed(this, mInterval);
        }
    };

    public AutoScrollViewPager(Context context) {
        this(context, null);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void startAutoScroll() {
        startAutoScroll((int) mInterval);
    }

    public void startAutoScroll(int delayMillis) {
        mHandler.removeCallbacks(mScrollStep);
        mAutoScroll = true;
        mHandler.postDelayed(mScrollStep, delayMillis);
    }

    public void stopAutoScroll() {
        mAutoScroll = false;
        mHandler.removeCallbacks(mScrollStep);
    }

    public void setInterval(long interval) {
        mInterval = interval;
    }

    public void setSlideBorderMode(int slideBorderMode) {
        mSlideBorderMode = slideBorderMode;
    }

    public void setBorderAnimation(boolean borderAnimation) {
        mBorderAnimation = borderAnimation;
    }

    private int pageCount() {
        PagerAdapter adapter = getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    private void scrollOnce() {
        int count = pageCount();
        if (count > 1) {
            int next = getCurrentItem() + 1;
            if (next < count) {
                setCurrentItem(next, true);
            } else {
                setCurrentItem(0, mBorderAnimation);
            }
        }
    }

    /**
     * This stub always pauses on touch, unlike the library, where setStopScrollWhenTouch can turn
     * that off.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            if (mAutoScroll) {
                mPausedByTouch = true;
                stopAutoScroll();
            }
        }
        boolean handled = super.dispatchTouchEvent(ev);
        int count = pageCount();
        float dx = ev.getX() - mDownX;
        boolean pastBorder = count > 0 && ((getCurrentItem() == 0 && dx > 0)
                || (getCurrentItem() == count - 1 && dx < 0));
        if (pastBorder && mSlideBorderMode == SLIDE_BORDER_MODE_TO_PARENT && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(false);
        } else if (pastBorder && mSlideBorderMode == SLIDE_BORDER_MODE_CYCLE
                && action == MotionEvent.ACTION_UP && Math.abs(dx) > mTouchSlop && count > 1) {
            setCurrentItem(getCurrentItem() == 0 ? count - 1 : 0, mBorderAnimation);
        }
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mPausedByTouch) {
            mPausedByTouch = false;
            startAutoScroll();
        }
        return handled;
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAutoScroll();
        super.onDetachedFromWindow();
    }
}
