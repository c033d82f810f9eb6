package com.selnenia.gosawa.widgets;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.selnenia.gosawa.ApplicationContext;
import com.selnenia.gosawa.R;
import com.obtalia.reloaded.ui.lazyimage.LazyImage;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

/**
 * A view pager that displays ad images and slides through them repeatedly.
 * <p/>
 * The pages are supplied by the {@link AdGallery.AdAdapter} class.
 */
public class AdGallery extends CustomViewPager {

  /**
   * The delay between every slide.
   */
  public static final int SCROLL_DELAY = 4000;

  /**
   * The listener that will be assigned to this widget.
   */
  private OnResultListener mListener;

  /**
   * The adapter that uses this widget.
   */
  private AdAdapter mAdapter;

  /**
   * The {@link FragmentManager} object.
   */
  private FragmentManager mFragmentManager;

  /**
   * The circle page indicator.
   */
  private CirclePageIndicator mIndicator;


  /**
   * The handler that assigned to this custom viewpager.
   * It is used to post the scrolling effect.
   */
  private Handler mHandler;

  /**
   * The runnable that will be executed by the handler.
   * This runnable is scrolling the viewpager and decides the
   * position its showing right now.
   */
  private Runnable mScrollPage = new Runnable() {
    @Override
    public void run() {
      // If no adapter is set yet, the runnable returns without posting itself again, so
      // auto-sliding stops until startGallery posts it anew.
      if (getAdapter() == null) {
        return;
      }
      int currentPosition = getCurrentItem();
      int numOfItems = getAdapter().getCount();
      // Guards the modulo below against division by zero when the ad list is empty.
      if (numOfItems != 0) {
        // Wraps around after the last page: with 3 ads, position 2 moves to (2 + 1) % 3 = 0.
        setCurrentItem((currentPosition + 1) % numOfItems, true);
      } else {
        setCurrentItem(0, true);
      }
      // Reposts itself, so a slide happens every SCROLL_DELAY milliseconds until the callbacks are
      // removed.
      mHandler.postDelayed(mScrollPage, SCROLL_DELAY);
    }
  };

  /**
   * Constructor that is called when inflating a view from XML. This is called
   * when a view is being constructed from an XML file, supplying attributes
   * that were specified in the XML file.
   *
   * @param context The Context the view is running in, through which it can
   *                access the current theme, resources, etc.
   * @param attrs   The attributes of the XML tag that is inflating the view.
   */
  public AdGallery(Context context, AttributeSet attrs) {
    super(context, attrs);
    mHandler = new Handler();
  }

  /**
   * Starts the gallery with a list of paths
   *
   * @param adList The list of the ad's paths
   */
  public void startGallery(ArrayList<String> adList) {
    // Keeps up to 10 pages on each side of the current one alive, so ad fragments are not rebuilt
    // while sliding.
    setOffscreenPageLimit(10);
    // setFragmentManager must be called before this; the adapter is built with whatever manager is
    // held at this moment.
    mAdapter = new AdAdapter(mFragmentManager, adList);
    setAdapter(mAdapter);
    // The indicator is shown only for two or more ads; with fewer, its visibility is left as it
    // was.
    if (mIndicator != null && adList.size() >= 2) {
      mIndicator.setVisibility(VISIBLE);
      mIndicator.setViewPager(this);
    }
    // Removing any pending scroll first keeps repeated startGallery calls from running two loops,
    // which would slide twice as often.
    mHandler.removeCallbacks(mScrollPage);
    mHandler.postDelayed(mScrollPage, SCROLL_DELAY);
    setOnTouchListener(new OnTouchListener() {
      @Override
      public boolean onTouch(View view, MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        switch (action) {
          case MotionEvent.ACTION_DOWN:
            // Auto-sliding pauses while a finger is on the pager.
            mHandler.removeCallbacks(mScrollPage);
            break;
          case MotionEvent.ACTION_CANCEL:
          case MotionEvent.ACTION_UP:
            // Remove before reposting so only one scroll is pending, and the full delay restarts
            // once the touch ends.
            mHandler.removeCallbacks(mScrollPage);
            mHandler.postDelayed(mScrollPage, SCROLL_DELAY);
            break;
        }
        // Returning false leaves the event to the pager, so manual swiping still works.
        return false;
      }
    });
    // The listener must be set before startGallery to receive this call.
    if (mListener != null) {
      mListener.onSuccess();
    }
  }

  /**
   * Returns the gallery's own handler, which is the one the scroll loop and the touch listener
   * post to.
   */
  @Override
  public Handler getHandler() {
    return mHandler;
  }

  /**
   * The scroll runnable and the touch listener use whichever handler is set at the moment they
   * run.
   */
  public void setHandler(Handler handler) {
    this.mHandler = handler;
  }

  public Runnable getScrollPage() {
    return mScrollPage;
  }

  public CirclePageIndicator getIndicator() {
    return mIndicator;
  }

  public void setIndicator(CirclePageIndicator mIndicator) {
    this.mIndicator = mIndicator;
  }

  public void setFragmentManager(FragmentManager fragmentManager) {
    this.mFragmentManager = fragmentManager;
  }

  public com.selnenia.gosawa.widgets.AdGallery.OnResultListener getListener() {
    return mListener;
  }

  public void setOnResultListener(OnResultListener mListener) {
    this.mListener = mListener;
  }

  /**
   * A simple listener to get some feedback.
   */
  public interface OnResultListener {
    /**
     * Called once the gallery has been started.
     */
    public void onSuccess();
  }

  /**
   * The adapter that assigned to the viewpager.
   */
  class AdAdapter extends FragmentStatePagerAdapter {

    /**
     * The paths of the ad images.
     */
    private ArrayList<String> mAds;

    /**
     * Caches the current position of this viewpager
     */
    private int mCurrentPosition = -1;


    /**
     * Creates a new AdAdapter with a list and {@link FragmentManager} object.
     *
     * @param fragmentManager The {@link FragmentManager} object.
     * @param adList          The paths of the ad images.
     */
    public AdAdapter(FragmentManager fragmentManager, ArrayList<String> adList) {
      super(fragmentManager);
      this.mAds = adList;
    }

    @Override
    public Fragment getItem(int i) {
      // A new fragment is built for each page from the ad path at index i.
      return AdFragment.newInstance(mAds.get(i));
    }

    @Override
    public int getCount() {
      return mAds.size();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
      super.setPrimaryItem(container, position, object);

      // The shown fragment has been changed
      if (position != mCurrentPosition) {
        Fragment fragment = (Fragment) object;
        // The cast requires this adapter to be attached only to an AdGallery.
        AdGallery pager = (AdGallery) container;
        // The position is cached only once the fragment has a view, so later setPrimaryItem calls
        // retry the measuring until the view exists.
        if (fragment != null && fragment.getView() != null) {
          mCurrentPosition = position;
          pager.measureCurrentView(fragment.getView());
        }
      }
    }
  }

  /**
   * The fragment that assigned to the ads adapter, {@link AdAdapter}.
   * This fragment displays a single view, an image.
   */
  public static class AdFragment extends Fragment {

    /**
     * Creates the factory method for this fragment.
     *
     * @param path The path of the photo.
     * @return A new fragment with the path to be shown.
     */
    public static AdFragment newInstance(String path) {
      AdFragment fragment = new AdFragment();
      Bundle arguments = new Bundle();
      // This "image" key must match the one read in onCreateView.
      arguments.putString("image", path);
      fragment.setArguments(arguments);
      return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // Arguments exist only when the fragment was created through newInstance.
      String path = getArguments().getString("image");
      Context context = inflater.getContext();
      LazyImage image = new LazyImage(context);
      image.setAdjustViewBounds(true);
      // The placeholder stays visible until the lazy load replaces it.
      image.setImageResource(R.drawable.place_holder_deals);
      // The application object must be an ApplicationContext, otherwise this cast fails.
      image.loadBitmap(((ApplicationContext) getActivity().getApplicationContext()).getBufferProvider().getImageBuffer(), path);
      return image;
    }
  }
}
