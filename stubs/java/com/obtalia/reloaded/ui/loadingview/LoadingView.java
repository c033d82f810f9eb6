// Replacement for the maker's library class com.obtalia.reloaded.ui.loadingview.LoadingView: an
// overlay built in code (no XML) with a progress bar and loading text while loading, and an idle
// "Retry" button otherwise. It is laid over an activity's content or wraps a lone view. While it
// is shown, the back key goes to the LoadingViewListener (false from it hides the overlay).
package com.obtalia.reloaded.ui.loadingview;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedCallback;

public class LoadingView extends FrameLayout {

    /** Told when the overlay shows or hides and when back is pressed while it is shown. */
    public interface LoadingViewListener {
        void onLoadingViewShow(LoadingView view);

        void onLoadingViewHide(LoadingView view);

        /** Return true to keep the overlay shown; false hides it. */
        boolean onBackKeyPressed(LoadingView view);
    }

    /** Called when the idle (retry) button is tapped. The base behaviour hides the overlay. */
    public static class IdleStateListener {
        public void OnIdleButtonClick(LoadingView loadingView) {
            loadingView.hide();
        }
    }

    private final ProgressBar progressBar;
    private final TextView loadingText;
    private final Button idleButton;
    private boolean loading = true;
    private boolean showText;
    private IdleStateListener idleStateListener = new IdleStateListener();
    private LoadingViewListener loadingViewListener;
    private final OnBackPressedCallback backCallback = new OnBackPressedCallback(false) {
        @Override
        public void handleOnBackPressed() {
            if (loadingViewListener != null && !loadingViewListener.onBackKeyPressed(LoadingView.this)) {
                hide();
            }
        }
    };

    private LoadingView(Context context, boolean overlay) {
        super(context);
        setBackgroundColor(overlay ? 0xAAFFFFFF : 0xFFFFFFFF);
        setClickable(true); // swallows touches meant for the screen underneath
        setElevation(64 * getResources().getDisplayMetrics().density);
        setVisibility(GONE);

        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER_HORIZONTAL);
        progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        loadingText = new TextView(context);
        loadingText.setGravity(Gravity.CENTER);
        idleButton = new Button(context);
        idleButton.setText("Retry");
        idleButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                idleStateListener.OnIdleButtonClick(LoadingView.this);
            }
        });
        column.addView(progressBar, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        column.addView(loadingText, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        column.addView(idleButton, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(column, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        applyState();

        ComponentActivity host = findHost(context);
        if (host != null) {
            host.getOnBackPressedDispatcher().addCallback(host, backCallback);
        }
    }

    /** Lays a translucent overlay over the activity's content, shown and loading. */
    public static LoadingView attachToActivity(Activity activity) {
        return attachToActivity(activity, true);
    }

    /** Lays the overlay over the activity's content (translucent if overlay, else opaque), shown and loading. */
    public static LoadingView attachToActivity(Activity activity, boolean overlay) {
        ViewGroup root = (ViewGroup) activity.findViewById(android.R.id.content);
        if (root == null) {
            root = (ViewGroup) activity.getWindow().getDecorView();
        }
        LoadingView view = new LoadingView(activity, overlay);
        root.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        view.show();
        return view;
    }

    /**
     * Wraps the view, in its place in its parent if it has one, in a RelativeLayout whose child 0
     * is the view and child 1 a LoadingView (shown and loading). Returns the RelativeLayout.
     */
    public static RelativeLayout attachToLoneView(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        ViewGroup parent = (ViewGroup) view.getParent();
        int index = -1;
        if (parent != null) {
            index = parent.indexOfChild(view);
            parent.removeViewAt(index);
        }
        RelativeLayout wrapper = new RelativeLayout(view.getContext());
        wrapper.addView(view, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        LoadingView loadingView = new LoadingView(view.getContext(), true);
        wrapper.addView(loadingView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (parent != null) {
            if (params != null) {
                parent.addView(wrapper, index, params);
            } else {
                parent.addView(wrapper, index);
            }
        } else if (params != null) {
            wrapper.setLayoutParams(params);
        }
        loadingView.show();
        return wrapper;
    }

    /** Shows the overlay in the loading state. */
    public void show() {
        loading = true;
        applyState();
        setShown(true);
    }

    /** Hides the overlay. */
    public void hide() {
        setShown(false);
    }

    /** Loading (progress) or idle (retry button); either way the overlay is shown. */
    public void setLoading(boolean loading) {
        this.loading = loading;
        applyState();
        setShown(true);
    }

    public void setLoadingText(String text) {
        loadingText.setText(text);
    }

    public void showLoadingText(boolean show) {
        showText = show;
        applyState();
    }

    /** Takes a style resource; its android:background, if it has one, becomes the overlay's. */
    public void switchStyle(int styleId) {
        try {
            TypedArray a = getContext().obtainStyledAttributes(styleId, new int[] { android.R.attr.background });
            try {
                Drawable background = a.getDrawable(0);
                if (background != null) {
                    setBackground(background);
                }
            } finally {
                a.recycle();
            }
        } catch (RuntimeException ignored) {
            // an unknown style leaves the overlay as it is
        }
    }

    public void setIdleStateListener(IdleStateListener listener) {
        idleStateListener = listener != null ? listener : new IdleStateListener();
    }

    public void setLoadingViewListener(LoadingViewListener listener) {
        loadingViewListener = listener;
        updateBackCallback();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateBackCallback();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        backCallback.setEnabled(false);
    }

    private void setShown(boolean shown) {
        boolean wasShown = getVisibility() == VISIBLE;
        setVisibility(shown ? VISIBLE : GONE);
        if (shown) {
            bringToFront();
        }
        updateBackCallback();
        if (loadingViewListener != null && wasShown != shown) {
            if (shown) {
                loadingViewListener.onLoadingViewShow(this);
            } else {
                loadingViewListener.onLoadingViewHide(this);
            }
        }
    }

    private void applyState() {
        progressBar.setVisibility(loading ? VISIBLE : GONE);
        loadingText.setVisibility(loading && showText ? VISIBLE : GONE);
        idleButton.setVisibility(loading ? GONE : VISIBLE);
    }

    private void updateBackCallback() {
        backCallback.setEnabled(getVisibility() == VISIBLE && loadingViewListener != null
                && isAttachedToWindow());
    }

    private static ComponentActivity findHost(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof ComponentActivity) {
                return (ComponentActivity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
