/*
 * Extends SettingFragment and uses the AndroidAnnotations runtime to bind its views, beans and
 * click handlers. onCreate registers this instance with its own OnViewChangedNotifier and looks up
 * mConfig and mWXShare. onCreateView inflates activity_setting. onViewCreated fires the notifier,
 * which calls onViewChanged to find the views, attach the click listeners and finally run
 * onAfterViews. onDestroyView drops the view references, and FragmentBuilder_ creates instances of
 * this subclass with their arguments attached.
 */
package com.altetro.tyxapp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.altetro.tyxapp.R;
import com.altetro.tyxapp.bean.Config_;
import com.altetro.tyxapp.wxapi.WXShare_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SettingFragment_
        extends SettingFragment
        implements HasViews, OnViewChangedListener {

    /**
     * Root view searched by internalFindViewById; it is null before onCreateView and after
     * onDestroyView.
     */
    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in before init_ so that registerOnViewChangedListener attaches
        // this fragment to onViewChangedNotifier_; the previous notifier is put back right after,
        // so the swap lasts only for this setup.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // The beans are assigned before super.onCreate, so they are already set when the base
        // class's onCreate runs.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null instead of failing when no view is attached, and the null checks in
        // onViewChanged rely on this.
        return (contentView_ == null) ? null : contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated here only if the base class supplies no view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.activity_setting, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the view fields after super.onDestroyView means a callback that runs later
        // finds them null instead of holding views from the destroyed layout.
        contentView_ = null;
        mBtnBack = null;
        mTvTitleName = null;
        mTVCacheSize = null;
        btnLogout = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The bean lookups need the activity, so this runs from onCreate, once the fragment is
        // attached.
        mConfig = Config_.getInstance_(getActivity());
        mWXShare = WXShare_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has stored contentView_, so every lookup in onViewChanged
        // searches the inflated layout.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    /**
     * An id missing from the layout leaves its field null and its view without a listener, and the
     * screen still opens.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        mBtnBack = (ImageButton) hasViews.internalFindViewById(R.id.mBtnBack);
        mTvTitleName = (TextView) hasViews.internalFindViewById(R.id.mTvTitleName);
        mTVCacheSize = (TextView) hasViews.internalFindViewById(R.id.mTVCacheSize);
        btnLogout = (Button) hasViews.internalFindViewById(R.id.btnLogout);
        View llCache = hasViews.internalFindViewById(R.id.llCache);
        View mTvUpCarTip = hasViews.internalFindViewById(R.id.mTvUpCarTip);
        View mTvDownCarTip = hasViews.internalFindViewById(R.id.mTvDownCarTip);
        View mTvTagManager = hasViews.internalFindViewById(R.id.mTvTagManager);
        View mTvShareFriend = hasViews.internalFindViewById(R.id.mTvShareFriend);
        View mTvUpSuggest = hasViews.internalFindViewById(R.id.mTvUpSuggest);
        View mTvUpdate = hasViews.internalFindViewById(R.id.mTvUpdate);
        View mTvAbout = hasViews.internalFindViewById(R.id.mTvAbout);
        // Each listener forwards to the matching SettingFragment method; llCache and the other row
        // views are kept only as locals because nothing else reads them.
        if (mBtnBack != null) {
            mBtnBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SettingFragment_.this.openMune();
                }
            });
        }
        if (llCache != null) {
            llCache.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SettingFragment_.this.onClearCache();
                }
            });
        }
        if (mTvUpCarTip != null) {
            mTvUpCarTip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SettingFragment_.this.upCar();
                }
            });
        }
        if (mTvDownCarTip != null) {
            mTvDownCarTip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SettingFragment_.this.downCar();
                }
            });
        }
        if (mTvTagManager != null) {
            mTvTagManager.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SettingFragment_.this.tagManager();
                }
            });
        }
        if (mTvShareFriend != null) {
            mTvShareFriend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SettingFragment_.this.shareFriend();
                }
            });
        }
        if (mTvUpSuggest != null) {
            mTvUpSuggest.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SettingFragment_.this.suggest();
                }
            });
        }
        if (mTvUpdate != null) {
            mTvUpdate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SettingFragment_.this.mTvUpdate();
                }
            });
        }
        if (mTvAbout != null) {
            mTvAbout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SettingFragment_.this.about();
                }
            });
        }
        if (btnLogout != null) {
            btnLogout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SettingFragment_.this.logout();
                }
            });
        }
        // Runs only after every view field is assigned, which onAfterViews needs for its setText
        // and visibility calls.
        onAfterViews();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, SettingFragment> {

        @Override
        public SettingFragment build() {
            SettingFragment_ fragment_ = new SettingFragment_();
            // The arguments collected by the builder are attached before the fragment is returned;
            // the instance is this subclass, so the binding above takes effect.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
