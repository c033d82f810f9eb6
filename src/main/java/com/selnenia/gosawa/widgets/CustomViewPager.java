package com.selnenia.gosawa.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

/**
 * A view pager that has the ability to stop paging, "slow sliding" and
 * automatic update of its content size.
 */
public class CustomViewPager extends ViewPager {

  /**
   * Indicates how many milliseconds will take the scroll effect.
   */
  static final int SCROLL_DURATION = 600;

  /**
   * Indicates whether it is allowed to scroll this pager.
   */
  private boolean isPagingEnabled = true;

  /**
   * The view that will be resized its size as the new content.
   */
  private View mCurrentView;

  /**
   * Creates a new instance of {@link CustomViewPager}.
   *
   * @param context The context of the current activity.
   * @param attrs   The XML attributes.
   */
  public CustomViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);

    // Modifies the speed of the scroll effect.
    try {
      Field mScroller;
      // ViewPager's private mScroller is replaced through reflection so every page slide takes
      // SCROLL_DURATION milliseconds; if the field is missing or cannot be set, the exception is
      // ignored and the default speed remains.
      mScroller = ViewPager.class.getDeclaredField("mScroller");
      mScroller.setAccessible(true);
      FixedSpeedScroller mScrollVar = new FixedSpeedScroller(context, new DecelerateInterpolator());
      mScrollVar.setFixedDuration(SCROLL_DURATION);
      mScroller.set(this, mScrollVar);
    } catch (NoSuchFieldException e) {
    } catch (IllegalArgumentException e) {
    } catch (IllegalAccessException e) {
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (isPagingEnabled) {
      return super.onTouchEvent(event);
    }

    // With paging disabled, touches are neither consumed nor intercepted, so child views still get
    // them but swipes never change the page.
    return false;
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent event) {
    if (isPagingEnabled) {
      return super.onInterceptTouchEvent(event);
    }

    return false;
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

    // Not defined yet
    if (mCurrentView == null) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      return;
    }
    // The current page is measured with unlimited height to get its natural height, and the pager
    // is then fixed to exactly that height.
    mCurrentView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    int h = mCurrentView.getMeasuredHeight();
    // A height that is not positive is clamped to 0.
    heightMeasureSpec = MeasureSpec.makeMeasureSpec(h > 0 ? h : 0, MeasureSpec.EXACTLY);
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  /**
   * Keeps track of the current displayed view and changes the size of this viewpager
   * according to it.
   * <p/>
   * Called from the adapter's setPrimaryItem.
   *
   * @param view The view to be shown.
   */
  public void measureCurrentView(View view) {
    mCurrentView = view;
    // requestLayout triggers onMeasure, which resizes the pager to the newly shown page.
    requestLayout();
  }

  /**
   * Measures a fragment's view size and returns its new height.
   *
   * @param view The view of the fragment.
   * @return The height after measuring the view.
   */
  public int measureFragment(View view) {

    // Can not Measure it if it is not defined
    if (view == null) {
      return 0;
    }
    // A spec of 0 means UNSPECIFIED with size 0, so the view reports the size it wants with no
    // limit in either direction.
    view.measure(0, 0);
    return view.getMeasuredHeight();
  }

  /**
   * Set the pager to be scrolled or not.
   *
   * @param enabled Set true to enable paging, false to disable it.
   */
  public void setPagingEnabled(boolean enabled) {
    this.isPagingEnabled = enabled;
  }

  /**
   * Fixes the scrolling speed of this viewpager
   * by setting a scroller with a specific time of spreading.
   */
  class FixedSpeedScroller extends Scroller {

    /**
     * Indicates how long will take this scroller in milliseconds.
     */
    private int mDuration = 1000;

    /**
     * Creates a new instance of {@link FixedSpeedScroller}.
     * This constructor sets {@link #mDuration} to its default value.
     *
     * @param context The context of the current activity.
     */
    public FixedSpeedScroller(Context context) {
      super(context);
    }

    /**
     * Creates a new instance of {@link FixedSpeedScroller}.
     * This constructor should be used if there is a special interpolator specified.
     *
     * @param context      The context of the current activity.
     * @param interpolator The custom interpolator.
     * @see android.view.animation.Interpolator
     */
    public FixedSpeedScroller(Context context, Interpolator interpolator) {
      super(context, interpolator);
    }

    /**
     * The fixed time in milliseconds to be set to the scrolling effect.
     *
     * @param time The time in milliseconds.
     */
    public void setFixedDuration(int time) {
      this.mDuration = time;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
      // The duration passed in is ignored; every scroll uses mDuration.
      super.startScroll(startX, startY, dx, dy, mDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
      super.startScroll(startX, startY, dx, dy, this.mDuration);
    }
  }
}
