/*
 * Builds a search tab that inflates its layout once and reuses it whenever the view is recreated.
 * A search field opens the search screen, and two toggle buttons switch which of two search panels
 * is visible. Two preview images start video playback when tapped. Both images appear only when
 * the app-wide data holder exists and has a non-blank video URL; otherwise both are hidden.
 */
package com.dalbedex.agent.app.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.dalbedex.agent.app.R;
import com.dalbedex.agent.app.base.AppContext;
import com.dalbedex.agent.app.helper.Navigator;
import com.dalbedex.agent.app.data.StaticsData;
import com.viewshine.frameworkbase.utils.UtilString;
import com.velnonex.common.BaseFragment;
import com.velnonex.common.util.ViewHelper;
import com.velnonex.ijkplayer.StandardVideoActivity;

public class MainTabSearchFragment extends BaseFragment {
    /**
     * Cached inflated layout, kept across onCreateView calls so initViews wires listeners and
     * starts image loads only once per fragment instance.
     */
    private View rootView;
    private View paddingAdjustPart;
    private View searchPartOne;
    private View searchPartTwo;
    private AppCompatImageView movieImageOne;
    private AppCompatImageView movieImageTwo;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A second call, such as after the fragment's view is torn down and recreated, skips
        // inflation and returns the same root with its listeners already attached.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_search, container, false);
            initViews();
        }
        // Runs on every call, not only on first inflation, so the status bar fit is reapplied each
        // time the view is handed back.
        ViewHelper.fitStatusBar(getContext(), paddingAdjustPart);
        return rootView;
    }

    /**
     * Must run after rootView is inflated, since every lookup and listener below reads from it.
     */
    private void initViews() {
        paddingAdjustPart = rootView.findViewById(R.id.ll_padding_adjust_part);
        searchPartOne = rootView.findViewById(R.id.search_parent_1);
        searchPartTwo = rootView.findViewById(R.id.search_parent_2);
        rootView.findViewById(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openSearch(getContext());
            }
        });
        // The two toggles are mutually exclusive: each shows its own panel and hides the other, so
        // at most one panel is visible after any tap.
        rootView.findViewById(R.id.search_tn_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchPartOne.setVisibility(View.VISIBLE);
                searchPartTwo.setVisibility(View.GONE);
            }
        });
        rootView.findViewById(R.id.search_tn_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchPartTwo.setVisibility(View.VISIBLE);
                searchPartOne.setVisibility(View.GONE);
            }
        });
        movieImageOne = (AppCompatImageView) rootView.findViewById(R.id.search_img_movie_1);
        movieImageTwo = (AppCompatImageView) rootView.findViewById(R.id.search_img_movie_2);
        // Copied to a final local so the click listeners keep this snapshot even if
        // AppContext.staticsData is later reassigned.
        final StaticsData staticsData = AppContext.staticsData;
        // Images are shown only when there is something to play; a null holder or a blank video
        // URL takes the else branch.
        if (staticsData != null && UtilString.isNotBlank(staticsData.getVideoUrl())) {
            // Center-crop scaling and high priority are applied before into() starts the load into
            // the image view.
            RequestBuilder<Drawable> builder1 = Glide.with(getContext()).load(staticsData.getImageUrl2());
            builder1.apply(RequestOptions.centerCropTransform());
            builder1.apply(RequestOptions.priorityOf(Priority.HIGH));
            builder1.into(movieImageOne);
            movieImageOne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getActivity() is read at tap time rather than when the listener is created.
                    StandardVideoActivity.start(getActivity(), staticsData.getVideoUrl());
                }
            });

            RequestBuilder<Drawable> builder2 = Glide.with(getContext()).load(staticsData.getImageUrl2());
            builder2.apply(RequestOptions.centerCropTransform());
            builder2.apply(RequestOptions.priorityOf(Priority.HIGH));
            builder2.into(movieImageTwo);
            movieImageTwo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StandardVideoActivity.start(getActivity(), staticsData.getVideoUrl());
                }
            });
        } else {
            movieImageOne.setVisibility(View.GONE);
            movieImageTwo.setVisibility(View.GONE);
        }
    }
}
