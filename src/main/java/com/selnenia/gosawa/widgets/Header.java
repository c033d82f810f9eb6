/*
 * Inflates a header bar into itself with three slots (start, middle, end), each with a container,
 * an image view and a text view, plus a sliding tab strip. Callers then fill the slots: the view
 * setters replace a container's children, and the image and text setters switch which of the
 * slot's two views is visible. Click listeners attach to the containers. Every constructor runs
 * init, so the cached views exist before any setter is called.
 */
package com.selnenia.gosawa.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnenia.gosawa.R;

public class Header extends RelativeLayout {

    /**
     * These containers take custom content through the set*View methods and receive the slot click
     * listeners.
     */
    FrameLayout headerStartContainer;
    FrameLayout headerMiddleContainer;
    FrameLayout headerEndContainer;

    /**
     * Each slot pairs an image view with a text view, and its setters keep one shown and the other
     * gone.
     */
    ImageView headerStartImageView;
    ImageView headerMiddleImageView;
    ImageView headerEndImageView;

    TextView headerStartTextView;
    TextView headerMiddleTextView;
    TextView headerEndTextView;

    /**
     * This strip is toggled by showSlidingTabLayout and hideSlidingTabLayout.
     */
    SlidingTabLayout slidingTabLayout;

    public Header(Context context) {
        super(context);
        init(context);
    }

    public Header(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public Header(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public Header(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Inflating with this header as the root attaches the layout's views to it, so the lookups
     * below search those children. If an id is missing, that field stays null and its setters
     * throw NullPointerException.
     */
    private void init(Context context) {
        View view = View.inflate(context, R.layout.layout_header, this);

        headerStartContainer = (FrameLayout) view.findViewById(R.id.container_header_start);
        headerMiddleContainer = (FrameLayout) view.findViewById(R.id.container_header_middle);
        headerEndContainer = (FrameLayout) view.findViewById(R.id.container_header_end);

        headerStartImageView = (ImageView) view.findViewById(R.id.imageview_header_start);
        headerMiddleImageView = (ImageView) view.findViewById(R.id.imageview_header_middle);
        headerEndImageView = (ImageView) view.findViewById(R.id.imageview_header_end);

        headerStartTextView = (TextView) view.findViewById(R.id.textview_header_start);
        headerMiddleTextView = (TextView) view.findViewById(R.id.textview_header_middle);
        headerEndTextView = (TextView) view.findViewById(R.id.textview_header_end);

        slidingTabLayout = (SlidingTabLayout) view.findViewById(R.id.sliding_tab_layout);
    }

    /**
     * The container is emptied first, so afterwards it holds only pView. pView must not already
     * have a parent, or addView throws.
     */
    public void setStartView(View pView) {
        headerStartContainer.removeAllViews();
        headerStartContainer.addView(pView);
    }

    public void setMiddleView(View pView) {
        headerMiddleContainer.removeAllViews();
        headerMiddleContainer.addView(pView);
    }

    /**
     * pViewId is a layout resource. Inflating with the container as root attaches the result
     * straight into the middle slot.
     */
    public void setMiddleView(Context pContext, int pViewId) {
        headerMiddleContainer.removeAllViews();
        View.inflate(pContext, pViewId, headerMiddleContainer);
    }

    public void setEndView(View pView) {
        headerEndContainer.removeAllViews();
        headerEndContainer.addView(pView);
    }

    /**
     * The image view is shown and the text view hidden, so a later text setter on the same slot
     * flips them back.
     */
    public void setStartImage(int resId) {
        headerStartImageView.setImageResource(resId);
        headerStartImageView.setVisibility(VISIBLE);
        headerStartTextView.setVisibility(GONE);
    }

    public void setStartText(String pText) {
        headerStartTextView.setText(pText);
        headerStartTextView.setVisibility(VISIBLE);
        headerStartImageView.setVisibility(GONE);
    }

    /**
     * This overload takes a string resource id, while the one above takes literal text.
     */
    public void setStartText(int pTextRes) {
        headerStartTextView.setText(pTextRes);
        headerStartTextView.setVisibility(VISIBLE);
        headerStartImageView.setVisibility(GONE);
    }

    public void setMiddleImage(int resId) {
        headerMiddleImageView.setImageResource(resId);
        headerMiddleImageView.setVisibility(VISIBLE);
        headerMiddleTextView.setVisibility(GONE);
    }

    public void setMiddleText(String pText) {
        headerMiddleTextView.setText(pText);
        headerMiddleTextView.setVisibility(VISIBLE);
        headerMiddleImageView.setVisibility(GONE);
    }

    public void setMiddleText(int pTextRes) {
        headerMiddleTextView.setText(pTextRes);
        headerMiddleTextView.setVisibility(VISIBLE);
        headerMiddleImageView.setVisibility(GONE);
    }

    public void setEndImage(int resId) {
        headerEndImageView.setImageResource(resId);
        headerEndImageView.setVisibility(VISIBLE);
        headerEndTextView.setVisibility(GONE);
    }

    public void setEndText(String pText) {
        headerEndTextView.setText(pText);
        headerEndTextView.setVisibility(VISIBLE);
        headerEndImageView.setVisibility(GONE);
    }

    public void setEndText(int pTextRes) {
        headerEndTextView.setText(pTextRes);
        headerEndTextView.setVisibility(VISIBLE);
        headerEndImageView.setVisibility(GONE);
    }

    /**
     * The listener is attached to the whole start container rather than to its image or text view.
     */
    public void setOnStartClickListener(OnClickListener pOnClickListener) {
        headerStartContainer.setOnClickListener(pOnClickListener);
    }

    public void setOnMiddleClickListener(OnClickListener pOnClickListener) {
        headerMiddleContainer.setOnClickListener(pOnClickListener);
    }

    public void setOnEndClickListener(OnClickListener pOnClickListener) {
        headerEndContainer.setOnClickListener(pOnClickListener);
    }

    /**
     * The indicator colour is set from a resource each time the strip is shown.
     */
    public void showSlidingTabLayout(){
        slidingTabLayout.setVisibility(VISIBLE);
        slidingTabLayout.setSelectedIndicatorColors(getResources().getColor(R.color.selected_tab_indicator));
    }

    /**
     * GONE rather than INVISIBLE, so the strip takes no space in the layout.
     */
    public void hideSlidingTabLayout(){
        slidingTabLayout.setVisibility(GONE);
    }
}
