/*
 * The concrete PoiMapFragment that builder() creates. It inflates fragment_poi_map, binds the
 * views, wires the four click targets and then calls initView, and it carries savedInstanceState
 * across recreation. During onCreate it installs its own OnViewChangedNotifier so that init_
 * registers this fragment on it; onViewCreated later fires that notifier, which runs
 * onViewChanged. onDestroyView drops the view references once the parent has destroyed the
 * MapView.
 */
package com.altetro.tyxapp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.altetro.tyxapp.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PoiMapFragment_ extends PoiMapFragment
    implements HasViews, OnViewChangedListener
{


    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier so the static registration in init_ attaches to it,
        // then puts the previous one back so the registration does not reach other components.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so view lookups made then find
        // nothing.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses a view from the parent if it supplies one; otherwise it inflates the layout without
        // attaching it, because the fragment manager adds the returned view itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_poi_map, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // super runs first because PoiMapFragment.onDestroyView calls mMapView.onDestroy, which
        // needs the field still set.
        super.onDestroyView();
        contentView_ = null;
        mTVTitle = null;
        mTVDistance = null;
        mMapView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged once the view exists, which binds the views and ends in initView.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    public void onViewChanged(HasViews hasViews) {
        // The casts depend on the layout giving these ids these view types; an id that is not in
        // the layout yields null.
        mTVTitle = ((TextView) hasViews.internalFindViewById(R.id.mTVTitle));
        mTVDistance = ((TextView) hasViews.internalFindViewById(R.id.mTVDistance));
        mMapView = ((MapView) hasViews.internalFindViewById(R.id.mMapView));
        View view_mLayoutAround = hasViews.internalFindViewById(R.id.mLayoutAround);
        View view_mLayoutRoad = hasViews.internalFindViewById(R.id.mLayoutRoad);
        View view_mLayoutGuide = hasViews.internalFindViewById(R.id.mLayoutGuide);
        View view_mTVDetail = hasViews.internalFindViewById(R.id.mTVDetail);
        {
            // A view that is absent from the layout is simply left without a listener.
            if (view_mLayoutAround!= null) {
                view_mLayoutAround.setOnClickListener(new android.view.View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        PoiMapFragment_.this.onClickAround();
                    }

                }
                );
            }
        }
        {
            if (view_mLayoutRoad!= null) {
                view_mLayoutRoad.setOnClickListener(new android.view.View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        PoiMapFragment_.this.onClickRoad();
                    }

                }
                );
            }
        }
        {
            if (view_mLayoutGuide!= null) {
                view_mLayoutGuide.setOnClickListener(new android.view.View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        PoiMapFragment_.this.onClickGuide();
                    }

                }
                );
            }
        }
        {
            if (view_mTVDetail!= null) {
                view_mTVDetail.setOnClickListener(new android.view.View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        PoiMapFragment_.this.onClickDetail();
                    }

                }
                );
            }
        }
        // Called last, after mMapView is bound, because initView calls mMapView.onCreate.
        initView();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle_) {
        super.onSaveInstanceState(bundle_);
        // Saved under the same key that restoreSavedInstanceState_ reads back.
        bundle_.putBundle("savedInstanceState", savedInstanceState);
    }

    private void restoreSavedInstanceState_(Bundle bundle_) {
        if (bundle_ != null) {
            // On first creation the bundle is null and the field keeps its null default.
            savedInstanceState = bundle_.getBundle("savedInstanceState");
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, PoiMapFragment>
    {


        @Override
        public PoiMapFragment build() {
            // Builds the subclass rather than PoiMapFragment itself and attaches the collected
            // arguments.
            PoiMapFragment_ fragment_ = new PoiMapFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
