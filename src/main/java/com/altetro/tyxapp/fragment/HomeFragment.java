/*
 * Hosts three child pages in a ViewPager: nearby stations, collection and bus route, at indices 0,
 * 1 and 2. The three tab texts switch pages, and onPageSelected records the index, lets the menu
 * be dragged only on page 0 and marks the selected tab with a black circle under its text. The
 * left title icon opens the activity menu and the right one starts the POI search screen. Activity
 * results are passed on to the child page that was last selected.
 */
package com.altetro.tyxapp.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.altetro.tyxapp.MainActivity;
import com.altetro.tyxapp.R;
import com.altetro.tyxapp.activity.PoiQueryActivity_;
import com.altetro.tyxapp.adapter.MainAdapter;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import timber.log.Timber;

@EFragment(R.layout.fragment_home)
public class HomeFragment extends BaseFragment implements ViewPager.OnPageChangeListener{

	@ViewById(R.id.mIVTitleLeft)
    ImageView mIVTitleLeft;
	@ViewById(R.id.mIVTitleRight)
	ImageView mIVTitleRight;
	@ViewById(R.id.mVPPager)
	ViewPager mVPPager;

	@ViewById(R.id.mTVNear) TextView mTVNear;
	@ViewById(R.id.mTVCollection) TextView mTVCollection;
	@ViewById(R.id.mTVTransfer) TextView mTVTransfer;
	
	Drawable black;
	Bitmap menuBitmap,returnBitmap;

	@AfterViews
    void initView()
    {
		Timber.d("initView");
		menuBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_menu);
		returnBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_return_circle);
		
    	// This add order sets page indices 0, 1 and 2, which the tab clicks and setButtomCircle
    	// rely on. The view is built again each time the fragment is shown.
    	views.clear();
    	views.add(new NearFragment_());
    	views.add(new CollectionFragment_());
    	views.add(new BusRouteFragment_());
    	black = getResources().getDrawable(R.drawable.black_circle);
    	// Registered before setCurrentItem(1) so that this first selection reaches onPageSelected
    	// and sets the index and the tab circle.
    	mVPPager.addOnPageChangeListener(this);
    	mVPPager.setAdapter(new MainAdapter(this.getChildFragmentManager(),views));
    	// The collection page is the one shown first.
    	mVPPager.setCurrentItem(1);
    }
	
	/**
	 * Runs after a 100 ms delay on the UI thread. Exceptions are printed and not rethrown.
	 */
	@UiThread(delay=100)
	public void selectPageIndex(int selectIndex){
		try{
			if(mVPPager != null){
				mVPPager.setCurrentItem(selectIndex);
			}
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
	}

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Opens the menu only when the host is MainActivity; in any other host the click does nothing.
     */
    @Click({R.id.mIVTitleLeft})
   	void openMune(){
       if(getActivity() instanceof MainActivity){
           ((MainActivity)getActivity()).openMenu(mIVTitleLeft);
       }
   	}

    @Click(R.id.mTVNear) void onNear(){
		if(mVPPager!=null) {
			mVPPager.setCurrentItem(0);
		}
    }

	@Click(R.id.mTVCollection)void onCollection(){
		if(mVPPager!=null){
			mVPPager.setCurrentItem(1);
		}
	}

	@Click(R.id.mTVTransfer) void onBusRoute(){
		if(mVPPager!=null){
			mVPPager.setCurrentItem(2);
		}
	}

	@Click(R.id.mIVTitleRight)
	void  onSearch()
    {
		// Starts the search screen with this fragment as the caller.
		PoiQueryActivity_.intent(this).start();
    }

	/**
	 * Index of the last selected page, -1 until onPageSelected has run at least once;
	 * onActivityResult needs a page to have been selected first.
	 */
	int mSelectedPageIndex = -1;

	/**
	 * Page fragments in index order; the adapter and onActivityResult both index into this list.
	 */
	private List<Fragment> views = new ArrayList<Fragment>();

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Timber.d("onActivityResult,requestCode:%d,resultCode:%d,mSelectedPageIndex:%d", requestCode, resultCode, mSelectedPageIndex);
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards the result to the child fragment of the selected page.
		views.get(mSelectedPageIndex).onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int postion) {
		mSelectedPageIndex = postion;
		// Menu dragging is enabled only on page 0 and disabled on pages 1 and 2.
		boolean  isEnable = false;
		if(postion == 0)
		{
			isEnable = true;
		}else{
			isEnable = false;
		}
		if(getActivity() instanceof MainActivity){
			((MainActivity)getActivity()).setDrag(isEnable);
		}
		
		setButtomCircle(postion);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
	
	/**
	 * Puts the black circle under exactly one tab text and removes it from the other two; an index
	 * outside 0 to 2 leaves all three unchanged.
	 */
	public void setButtomCircle(int index)
	{
		if(index==0){
			mTVNear.setCompoundDrawablesWithIntrinsicBounds(null, null, null, black);
			mTVCollection.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			mTVTransfer.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			
		}else if(index==1){
			mTVNear.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			mTVCollection.setCompoundDrawablesWithIntrinsicBounds(null, null, null, black);
			mTVTransfer.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		}else if(index==2){
			mTVNear.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			mTVCollection.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			mTVTransfer.setCompoundDrawablesWithIntrinsicBounds(null, null, null, black);
		}
	}
}
