/*
 * Backs the notice list fragment. It fetches notices from the server, turns each creation time
 * from epoch milliseconds into a date string, merges in the read flag kept by the local NoticeDao,
 * and hands the list to a shared NoticeAdapter. Tapping an item marks it read, saves it and opens
 * the detail screen with the notice as an intent extra. getNoticeAdater must run before any fetch
 * reply or item tap, because notifyDataSetChanged uses mNoticeAdapter directly.
 */
package com.altetro.tyxapp.module;

import android.content.Intent;

import com.android.wave.annotation.utils.DLog;
import com.altetro.tyxapp.activity.NoticeDetailActivity_;
import com.altetro.tyxapp.adapter.NoticeAdapter;
import com.altetro.tyxapp.dao.NoticeDao;
import com.altetro.tyxapp.fragment.NoticeFragment;
import com.altetro.tyxapp.vo.NoticeVo;
import com.altetro.tyxapp.vo.ReponseVo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class NoticeFragemntModule extends BaseApiModule<NoticeFragment>{
	
	NoticeAdapter mNoticeAdapter;
	List<NoticeVo> mNoticeVos = new ArrayList<>();
    NoticeDao dao = null;

    /**
     * The pattern for displayed times, taken from the device's time zone; for example, 0 millis
     * formats as 1970-01-01 00:00:00 in UTC.
     */
    SimpleDateFormat format  = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

   public NoticeFragemntModule(NoticeFragment view) {
	   super(view);
      onCreate();
	}
	
	void onCreate(){
		dao = new NoticeDao();
		mNoticeVos.clear();
	}

	/**
	 * Created lazily once and then reused. It starts with the module's first, empty list, and
	 * later lists reach it through setDatas.
	 */
	public NoticeAdapter getNoticeAdater(){
		if(mNoticeAdapter == null){
			mNoticeAdapter = new NoticeAdapter(getContext().getActivity(),mNoticeVos);
		}
		return mNoticeAdapter;
	}
	
	public void doGetNoticeDataAction(){
		mApi.getNotices(0,new Callback<ReponseVo<List<NoticeVo>>>() {
			@Override
			public void success(ReponseVo<List<NoticeVo>> listReponseVo, Response response) {
                if(listReponseVo != null && listReponseVo.getCode() == 200){
                    // The reply's list replaces the held one, so the adapter data and the
                    // positions used by onNoticeItemClick all follow the newest reply.
                    mNoticeVos = listReponseVo.getData();
                    if(mNoticeVos != null && mNoticeVos.size() > 0){
                        // server sends the creation time as epoch millis
                        for (int i = 0; i < mNoticeVos.size(); i++) {
                            // Parses created as a long and overwrites it in place with the
                            // formatted text; for example, "0" becomes 1970-01-01 00:00:00 on a
                            // device set to UTC.
                            mNoticeVos.get(i).created =  format.format(Long.parseLong(mNoticeVos.get(i).created));
                        }
                        notifyDataSetChanged();
                    }else {
                        // the list shown follows the reply, so no old notice stays tappable
                        mNoticeVos = new ArrayList<>();
                        notifyDataSetChanged();
                        getContext().showToaskMsg("暂无新的公告");
                    }
                }else{
                    getContext().showToaskMsg("访问失败");
                }
			}

			@Override
			public void failure(RetrofitError error) {
                getContext().showToaskMsg("访问失败");
			}
		});
	}

    /**
     * Copies the stored read flag onto each notice whose id the DAO finds, and leaves notices
     * without a stored entry as they arrived. It then pushes the list to the adapter and redraws
     * it.
     */
    private void notifyDataSetChanged(){
        int size = mNoticeVos.size();
        for (int i = 0; i < size; i++) {
            NoticeVo temp = dao.findById(mNoticeVos.get(i).id);
            if(temp != null )
            mNoticeVos.get(i).isRead = temp.isRead;
            DLog.d(" wk =  "+mNoticeVos.get(i).getId());
        }
        mNoticeAdapter.setDatas(mNoticeVos);
        mNoticeAdapter.notifyDataSetChanged();
    }

    /**
     * position indexes the list from the latest reply. The notice has isRead set and save called
     * before the detail screen opens, and the list is refreshed afterwards.
     */
    public void onNoticeItemClick(int position){
        NoticeVo mVo = mNoticeVos.get(position);
        if(mVo != null){
            mVo.isRead = true;
            mVo.save();
            goToDetails(mVo);
        }
        notifyDataSetChanged();
    }
    public void goToDetails(NoticeVo mVo){
        Intent intent = new Intent(getContext().getActivity(),NoticeDetailActivity_.class);
        // The notice travels under the EXTRE_NOTICE_DATA key, so the detail screen has to read
        // that exact key.
        intent.putExtra("EXTRE_NOTICE_DATA",mVo);
        getContext().getActivity().startActivity(intent);
    }

}
