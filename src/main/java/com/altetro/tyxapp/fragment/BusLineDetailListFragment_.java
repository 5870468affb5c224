/*
 * Wraps the list-style bus line detail fragment with AndroidAnnotations wiring, which the base
 * class depends on. In onCreate it sets mConfig and registers itself for view binding. After
 * onViewCreated it looks up every view by id, builds the bus and bus-icon lists, attaches click
 * handlers that call the base class handlers, and finally calls initView. Activity results for
 * request codes 1 and 2 are unpacked into typed callbacks, and onScroolToStartSation is deferred
 * by one second on the UI thread. The nested builder creates instances with their arguments
 * bundle.
 */
package com.altetro.tyxapp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import com.altetro.tyxapp.R;
import com.altetro.tyxapp.bean.Config_;
import com.altetro.tyxapp.vo.LableVo;

import java.util.ArrayList;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BusLineDetailListFragment_
        extends BusLineDetailListFragment
        implements HasViews, OnViewChangedListener {

    /**
     * Extras keys read in onActivityResult: a serializable LableVo for request code 1 and an int
     * end station for request code 2.
     */
    public final static String LABEL_EXTRA = "Label";
    public final static String END_STATION_EXTRA = "EndStation";


    /**
     * Collects the listeners registered while onCreate runs and notifies them once the view
     * exists, so field binding waits until views can be found.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Root view of the current view hierarchy; it is null before onCreateView and after
     * onDestroyView, so view lookups made then return null.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier the current one, so the listener registered inside init_
        // lands in it. The previous notifier is restored afterwards so other components being
        // created are not affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so mConfig is already set when the base class onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the base class wins. Otherwise the layout is inflated with
        // attachToRoot false, because the fragment manager adds the view to the container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);

        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_bus_line_detail, container, false);
        }

        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Drops every bound view reference, so a fragment kept without a view does not hold a dead
        // hierarchy. The next onViewChanged binds them again.
        super.onDestroyView();
        contentView_ = null;
        mTVTitle = null;
        mTVBusLine = null;
        mTVBusLineTime = null;
        mTVBusLinePrice = null;
        mTVBus = null;
        flDistanceView = null;
        mTVStartStation = null;
        mIVUpCarNotice = null;
        mIVCollect = null;
        mHSVStation = null;
        mGVStations = null;
        mIVSwitch = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The activity is attached by onCreate, so getActivity gives a usable context here.
        mConfig = Config_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged with this fragment as the view source. That happens only after the
        // base class onViewCreated has finished.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup yields null when the layout lacks the id, and later code checks for that
        // before use.
        mTVTitle = ((TextView) hasViews.internalFindViewById(R.id.mTVTitle));
        mTVBusLine = ((TextView) hasViews.internalFindViewById(R.id.mTVBusLine));
        mTVBusLineTime = ((TextView) hasViews.internalFindViewById(R.id.mTVBusLineTime));
        mTVBusLinePrice = ((TextView) hasViews.internalFindViewById(R.id.mTVBusLinePrice));
        mTVBus = ((TextView) hasViews.internalFindViewById(R.id.mTVBus));
        flDistanceView = ((FrameLayout) hasViews.internalFindViewById(R.id.flDistanceView));
        mTVStartStation = ((TextView) hasViews.internalFindViewById(R.id.mTVStartStation));
        mIVUpCarNotice = ((ImageView) hasViews.internalFindViewById(R.id.mIVUpCarNotice));
        mIVCollect = ((ImageView) hasViews.internalFindViewById(R.id.mIVCollect));
        mHSVStation = ((HorizontalScrollView) hasViews.internalFindViewById(R.id.mHSVStation));
        mGVStations = ((GridView) hasViews.internalFindViewById(R.id.mGVStations));
        mIVSwitch = ((ImageView) hasViews.internalFindViewById(R.id.mIVSwitch));
        {
            // The lists keep only the views that exist, in the order 1, 2, 3, so a list index need
            // not equal the bus number. For example, if mTVBus2 is absent the list is [mTVBus1,
            // mTVBus3], and index 1 refers to bus 3.
            ArrayList<TextView> list_mTVBusViews = new ArrayList<TextView>();
            TextView view_mTVBus1 = ((TextView) hasViews.internalFindViewById(R.id.mTVBus1));
            TextView view_mTVBus2 = ((TextView) hasViews.internalFindViewById(R.id.mTVBus2));
            TextView view_mTVBus3 = ((TextView) hasViews.internalFindViewById(R.id.mTVBus3));
            ArrayList<TextView> list_mTVBusIconViews = new ArrayList<TextView>();
            TextView view_mTVBusIcon1 = ((TextView) hasViews.internalFindViewById(R.id.mTVBusIcon1));
            TextView view_mTVBusIcon2 = ((TextView) hasViews.internalFindViewById(R.id.mTVBusIcon2));
            TextView view_mTVBusIcon3 = ((TextView) hasViews.internalFindViewById(R.id.mTVBusIcon3));
            View view_mIVRefresh = hasViews.internalFindViewById(R.id.mIVRefresh);
            View view_mIVConfirmUpCar = hasViews.internalFindViewById(R.id.mIVConfirmUpCar);

            if (view_mTVBus1!= null) {
                list_mTVBusViews.add(view_mTVBus1);
            }
            if (view_mTVBus2!= null) {
                list_mTVBusViews.add(view_mTVBus2);
            }
            if (view_mTVBus3!= null) {
                list_mTVBusViews.add(view_mTVBus3);
            }
            mTVBusViews = list_mTVBusViews;
            if (view_mTVBusIcon1!= null) {
                list_mTVBusIconViews.add(view_mTVBusIcon1);
            }
            if (view_mTVBusIcon2!= null) {
                list_mTVBusIconViews.add(view_mTVBusIcon2);
            }
            if (view_mTVBusIcon3!= null) {
                list_mTVBusIconViews.add(view_mTVBusIcon3);
            }
            mTVBusIconViews = list_mTVBusIconViews;
            // A handler is attached only when its view was found. Each one calls the matching base
            // class method with no arguments.
            if (mIVCollect!= null) {
                mIVCollect.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        {
                            onCollect();
                        }
                    }

                });
            }
            if (view_mIVRefresh!= null) {
                view_mIVRefresh.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        {
                            onRefresh();
                        }
                    }

                });
            }
            if (mIVUpCarNotice!= null) {
                mIVUpCarNotice.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        {
                            onUpCarNotice();
                        }
                    }

                });
            }
            if (view_mIVConfirmUpCar!= null) {
                view_mIVConfirmUpCar.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        {
                            onConfirmUpCar();
                        }
                    }

                });
            }
            if (mIVSwitch!= null) {
                mIVSwitch.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        {
                            onSwitch();
                        }
                    }

                });
            }
            if (mGVStations!= null) {
                // Only the clicked position is passed on; the parent, the item view and the row id
                // are dropped.
                mGVStations.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        {
                            mGVStationsItemClick(position);
                        }
                    }

                });
            }
        }
        // Called last, so initView sees every bound field, both lists and all click handlers.
        initView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base class sees every result first; the switch then handles only request codes 1 and
        // 2 and ignores any other.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1 :
                // Missing result data is replaced by an empty Bundle, so the callbacks still run.
                // The label then arrives as null, and the end station as 0, since getInt defaults
                // to 0 for an absent key.
                Bundle extras_ = ((data != null)?data.getExtras():null);
                if (extras_ == null) {
                    extras_ = new Bundle();
                }
                LableVo lableVo = ((LableVo) extras_.getSerializable(LABEL_EXTRA));
                onRequestLabelResult(resultCode, lableVo);
                break;
            case 2 :
                Bundle endStationExtras_ = ((data != null)?data.getExtras():null);
                if (endStationExtras_ == null) {
                    endStationExtras_ = new Bundle();
                }
                int endStation = endStationExtras_.getInt(END_STATION_EXTRA);
                onRequestEndStationResult(resultCode, endStation);
                break;
            default:
                break;
        }
    }

    @Override
    void onScroolToStartSation() {
        // Runs the superclass body on the UI thread after a 1000 ms delay, since it scrolls a view.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                BusLineDetailListFragment_.super.onScroolToStartSation();
            }

        }, 1000L);
    }

    /**
     * Arguments collected through the FragmentBuilder setters are attached by build. The result is
     * the subclass, typed as the base class.
     */
    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, BusLineDetailListFragment> {


        @Override
        public BusLineDetailListFragment build() {
            BusLineDetailListFragment_ fragment_ = new BusLineDetailListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
