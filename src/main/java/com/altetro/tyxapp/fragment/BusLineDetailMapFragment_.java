/*
 * Wires the bus line map fragment with AndroidAnnotations. In onCreate it registers for view
 * binding, sets the app field and restores the saved savedInstanceState bundle. After
 * onViewCreated it binds the header views, the three slot text views and the MapView, attaches the
 * three slot click handlers and then calls initView. Views are inflated from
 * fragment_bus_line_detail_map when the base class returns none, and the nested builder creates
 * instances with their arguments.
 */
package com.altetro.tyxapp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.altetro.tyxapp.APP_;
import com.altetro.tyxapp.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BusLineDetailMapFragment_
        extends BusLineDetailMapFragment
        implements HasViews, OnViewChangedListener {


    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this fragment's notifier means the listener registered by init_ goes to it.
        // init_ also runs before super.onCreate, so app and savedInstanceState are set first.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null while no view exists, so onViewChanged leaves fields null rather than
        // failing.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);

        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_bus_line_detail_map, container, false);
        }

        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // The base class calls mapView.onDestroy inside super.onDestroyView, so mapView is nulled
        // only after that call.
        super.onDestroyView();
        contentView_ = null;
        mTVBusLine = null;
        mTVBusLineTime = null;
        mTVBusLinePrice = null;
        mTVStartStation = null;
        mTVBus1 = null;
        mTVBus2 = null;
        mTVBus3 = null;
        mapView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Gets the application object that the base class reads through its app field.
        app = APP_.getInstance();
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged, which binds the views and ends by calling initView.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mTVBusLine = ((TextView) hasViews.internalFindViewById(R.id.mTVBusLine));
        mTVBusLineTime = ((TextView) hasViews.internalFindViewById(R.id.mTVBusLineTime));
        mTVBusLinePrice = ((TextView) hasViews.internalFindViewById(R.id.mTVBusLinePrice));
        mTVStartStation = ((TextView) hasViews.internalFindViewById(R.id.mTVStartStation));
        mTVBus1 = ((TextView) hasViews.internalFindViewById(R.id.mTVBus1));
        mTVBus2 = ((TextView) hasViews.internalFindViewById(R.id.mTVBus2));
        mTVBus3 = ((TextView) hasViews.internalFindViewById(R.id.mTVBus3));
        mapView = ((MapView) hasViews.internalFindViewById(R.id.map));
        // Each slot row is looked up only to attach its click handler, so the rows are not kept in
        // fields.
        View view_llBus1 = hasViews.internalFindViewById(R.id.llBus1);
        View view_llBus2 = hasViews.internalFindViewById(R.id.llBus2);
        View view_llBus3 = hasViews.internalFindViewById(R.id.llBus3);

        if (view_llBus1!= null) {
            view_llBus1.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    {
                        onBus1();
                    }
                }

            });
        }
        if (view_llBus2!= null) {
            view_llBus2.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    {
                        onBus2();
                    }
                }

            });
        }
        if (view_llBus3!= null) {
            view_llBus3.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    {
                        onBus3();
                    }
                }

            });
        }
        // Runs after mapView and all text views are bound, since initView uses them directly.
        initView();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle_) {
        super.onSaveInstanceState(bundle_);
        // Stores the fragment's savedInstanceState field under its own key. That field is what
        // restoreSavedInstanceState_ reads back on recreation.
        bundle_.putBundle("savedInstanceState", savedInstanceState);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Replaces the field only when a saved state exists; getBundle gives null when the key
            // is absent.
            this.savedInstanceState = savedInstanceState.getBundle("savedInstanceState");
        }
    }

    /**
     * build returns the subclass typed as the base fragment, with the collected arguments
     * attached.
     */
    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, BusLineDetailMapFragment> {


        @Override
        public BusLineDetailMapFragment build() {
            BusLineDetailMapFragment_ fragment_ = new BusLineDetailMapFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
