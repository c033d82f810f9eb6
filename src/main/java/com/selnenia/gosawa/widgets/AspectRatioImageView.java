/*
 * Measures a lazily loaded image so that its height follows its width in the drawable's own
 * proportions. Until a drawable with a positive intrinsic width is present, measuring falls back
 * to the parent's behaviour.
 */
package com.selnenia.gosawa.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.obtalia.reloaded.ui.lazyimage.LazyImage;

/**
 * An image view that automatically adjusts its bounds to preserve image's width/height ratio.
 */
public class AspectRatioImageView extends LazyImage {

    public AspectRatioImageView(Context context) {
        super(context);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = getDrawable();
        if (drawable == null || (drawable.getIntrinsicWidth() <= 0)) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // The height spec is ignored here. For example, a width of 300 with a 400x200 drawable
            // gives 300 * 200 / 400 = 150, and multiplying before dividing keeps more precision in
            // integer math.
            int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            int height = widthSize * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();
            setMeasuredDimension(widthSize, height);
        }
    }
}
