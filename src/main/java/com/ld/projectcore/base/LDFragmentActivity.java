/*
 * Hosts one fragment, named by class in the launching intent's "arguments" bundle extra, below a
 * toolbar container. onCreate creates and commits the fragment synchronously, so it exists by the
 * time onStart rebuilds the toolbar. The toolbar view, its setup, the status-bar color and back
 * handling all go to an optional ToolBarListener. Without one, a bare WJToolbar is shown with no
 * setup, the background color is white, and back uses the default behavior.
 */
package com.ld.projectcore.base;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ld.projectcore.R;
import com.ld.projectcore.databinding.ActivityFragmentBinding;
import com.ld.projectcore.view.WJToolbar;

import app.util.DensityUtil;
import app.util.ScreenUtil;

public class LDFragmentActivity extends LDActivity<ActivityFragmentBinding> {
    /**
     * Height in pixels. It stays 0 until setupStatusBar runs, then follows viewport metric
     * changes.
     */
    private int mStatusBarHeight;
    /**
     * When null, every delegating method falls back to its default.
     */
    private ToolBarListener mToolBarListener;
    private Fragment mCurrentFragment;

    @Override
    public ActivityFragmentBinding onCreateViewBinding(@NonNull LayoutInflater layoutInflater) {
        return ActivityFragmentBinding.inflate(layoutInflater);
    }

    public interface ToolBarListener {
        int getStatusBarColor();

        boolean isSetupStatusBar();

        WJToolbar getToolBar();

        void setupToolbar(WJToolbar toolBar);

        boolean onBackPressed();
    }

    /**
     * Called from onCreate after super.onCreate and before the fragment is committed.
     */
    private void initView() {

    }

    /**
     * Extends the toolbar container under the status bar. Example: with a 72px status bar at
     * density 3, the height is 72 + 132 = 204px and the top padding is 72px.
     */
    private void setupStatusBar() {
        mStatusBarHeight = ScreenUtil.getStatusBarHeight(this);
        ViewGroup.LayoutParams params = getBinding().toolbarContainer.getLayoutParams();
        int toolbarHeight = (int) (mStatusBarHeight + DensityUtil.dp2px(this, 44.0F));
        params.height = toolbarHeight;
        getBinding().toolbarContainer.setPadding(0, mStatusBarHeight, 0, 0);
        getBinding().toolbarContainer.requestLayout();
        getBinding().toolbarContainer.setBackgroundColor(getStatusBarColor());

        // Captures the same params object, so changing its height and calling requestLayout is
        // enough to resize when insets change.
        getContentView().setOnViewportMetricsChangeListener(metrics -> {
            mStatusBarHeight = metrics.statusBarHeight;
            params.height = (int) (mStatusBarHeight + DensityUtil.dp2px(this, 44.0F));
            getBinding().toolbarContainer.setPadding(0, mStatusBarHeight, 0, 0);
            getBinding().toolbarContainer.requestLayout();
        });
    }

    public Fragment getCurrentFragment() {
        return mCurrentFragment;
    }

    public int getStatusBarColor() {
        return mToolBarListener != null ? mToolBarListener.getStatusBarColor() : Color.WHITE;
    }

    public int getStatusBarHeight() {
        return mStatusBarHeight;
    }

    /**
     * The listener may return null, which makes onStart hide the container.
     */
    public WJToolbar getToolBar() {
        if (mToolBarListener != null) {
            return mToolBarListener.getToolBar();
        }
        return new WJToolbar(this);
    }

    @Override
    public void onBackPressed() {
        boolean onBackPressed;
        // A listener returning true consumes the back press and suppresses the default behavior.
        if (mToolBarListener != null) {
            onBackPressed = mToolBarListener.onBackPressed();
        } else {
            onBackPressed = false;
        }
        if (!onBackPressed) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // On restore, the FragmentManager re-adds the saved fragment itself, so creating another
        // here would duplicate it.
        if (savedInstanceState == null) {
            Bundle bundle = getIntent().getBundleExtra("arguments");
            // Instantiates by class name, passing the same bundle as the fragment's arguments.
            // commitNow attaches it before onCreate returns.
            mCurrentFragment = Fragment.instantiate(this, bundle.getString("fragment"), bundle);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, mCurrentFragment)
                    .commitNow();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start. Removing the old children first stops toolbars from piling up in
        // the container.
        WJToolbar toolBar = getToolBar();
        if (toolBar != null) {
            getBinding().toolbarContainer.removeAllViews();
            getBinding().toolbarContainer.setVisibility(View.VISIBLE);
            getBinding().toolbarContainer.addView(toolBar);
            setupToolbar(toolBar);
        } else {
            getBinding().toolbarContainer.setVisibility(View.GONE);
        }
    }

    public void setToolBarListener(ToolBarListener toolBarListener) {
        this.mToolBarListener = toolBarListener;
    }

    /**
     * The status-bar setup runs only if the listener opts in, and before the listener configures
     * the toolbar.
     */
    public void setupToolbar(WJToolbar toolBar) {
        if (mToolBarListener != null) {
            if (mToolBarListener.isSetupStatusBar()) {
                setupStatusBar();
            }
            mToolBarListener.setupToolbar(toolBar);
        }
    }
}
