/*
 * Shows a connection-error page with an empty toolbar title and two underlined text links.
 * initLinks runs once the view exists. The home link opens AppConstants.baseUrl, and the page link
 * opens the same base with "/ldy2" appended. Both go through BitmapUtils.openUrl with the hosting
 * activity.
 */
package com.ld.mine.fragment;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ld.mine.databinding.ConnectErrorLayoutBinding;
import com.ld.projectcore.base.LDFragment;
import com.ld.projectcore.view.WJToolbar;

import app.core.AppConstants;

import app.util.BitmapUtils;

public class ConnectErrorFragment extends LDFragment<ConnectErrorLayoutBinding>  {


    @Override
    public ConnectErrorLayoutBinding onCreateViewBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        return ConnectErrorLayoutBinding.inflate(inflater, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initLinks();
    }

    @Override
    public void setupToolbar(WJToolbar toolbar) {
        super.setupToolbar(toolbar);
        // The toolbar keeps what super.setupToolbar configured but shows no title text.
        toolbar.setTitle("");
    }

    public void initLinks() {
        // OR-ing the flag adds the underline while keeping the paint flags the view already has.
        binding.pageLink.setPaintFlags(binding.pageLink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        binding.homeLink.setPaintFlags(binding.homeLink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        binding.homeLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getLifecycleActivity supplies the activity used to open the URL.
                BitmapUtils.openUrl(getLifecycleActivity(), AppConstants.baseUrl);
            }
        });
        binding.pageLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BitmapUtils.openUrl(getLifecycleActivity(), AppConstants.baseUrl + "/ldy2");
            }
        });
    }

}
