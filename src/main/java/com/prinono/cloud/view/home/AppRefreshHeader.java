/*
 * A pull-to-refresh header for the SmartRefreshLayout library that inflates its own layout into
 * itself and switches between an arrow icon and a progress bar as the refresh state changes. While
 * the user drags, the arrow rotates with the drag percent. State callbacks then set the title text
 * and which of the two indicators is visible, and onFinish shows a success or failure message. The
 * remaining RefreshHeader callbacks have empty bodies, so color, release, animator and kernel
 * events change nothing in the view.
 */
package com.prinono.cloud.view.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ld.playstream.R;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;

public class AppRefreshHeader extends LinearLayout implements RefreshHeader {

    public ImageView arrowImage;
    public ProgressBar progressBar;
    public TextView titleText;

    public AppRefreshHeader(Context context) {
        super(context);
        initView();
    }

    public AppRefreshHeader(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AppRefreshHeader(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public AppRefreshHeader(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    /**
     * Every constructor calls this, so the three view fields are set before any RefreshHeader
     * callback runs. The inflated layout must contain progress_img, progress_bar and title;
     * otherwise findViewById leaves a field null and the first callback that uses it throws a
     * NullPointerException.
     */
    public final void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_app_refresh_header, this, true);
        arrowImage = findViewById(R.id.progress_img);
        progressBar = findViewById(R.id.progress_bar);
        titleText = findViewById(R.id.title);
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate makes the header move together with the content as it is pulled, rather than
        // staying fixed behind it.
        return SpinnerStyle.Translate;
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {

    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        // percent is the pull offset divided by the header height. A pull equal to the header
        // height gives 1.0 * 360 = 360 degrees, one full turn, and half that pull gives 180
        // degrees.
        arrowImage.setRotation(percent * 360);
    }

    @Override
    public void onHorizontalDrag(float percent, int offset, int height) {

    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public boolean autoOpen(int duration, float dragRate, boolean animationOnly) {
        // False tells the layout that this header does not run its own auto-open animation.
        return false;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // None and PullDownToRefresh share one branch that makes the arrow visible again at 0
        // degrees, undoing the swap made in Refreshing. ReleaseToRefresh changes only the text,
        // and any state not listed leaves the view as it is.
        switch (newState) {
            case None:
            case PullDownToRefresh:
                titleText.setText(R.string.pull_start_refresh);
                progressBar.setVisibility(INVISIBLE);
                arrowImage.setVisibility(VISIBLE);
                arrowImage.setRotation(0);
                break;
            case ReleaseToRefresh:
                titleText.setText(R.string.release_refresh);
                break;

            case Refreshing:
                titleText.setText(R.string.refreshing);
                progressBar.setVisibility(VISIBLE);
                arrowImage.setVisibility(INVISIBLE);
                break;
        }
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean isSuccess) {
        if (isSuccess) {
            titleText.setText(R.string.refresh_finish);
        } else {
            titleText.setText(R.string.refresh_fail);
        }
        // The returned 500 is the delay, in milliseconds, during which the layout keeps the finish
        // text on screen before it closes the header.
        return 500;
    }

}
