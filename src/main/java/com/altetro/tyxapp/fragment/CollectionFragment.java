/*
 * Shows the user's saved bus lines grouped under labels, with pull-to-refresh, an empty-state
 * panel and a bottom advertisement image. getCollection flattens each label's kept lines into
 * CollectionBusLine rows in mLabelBusLines, the list the adapter shares. The adapter's callbacks
 * either reload everything (pinning a label) or patch those rows in place (rename, delete) once
 * the server answers. Every request sends the user id and token from the preferences. Success
 * handlers treat code 200 as success and otherwise show the server's message.
 */
package com.altetro.tyxapp.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.altetro.tyxapp.MainActivity;
import com.altetro.tyxapp.R;
import com.altetro.tyxapp.UserPrefs_;
import com.altetro.tyxapp.activity.BusLineDetailActivity_;
import com.altetro.tyxapp.adapter.CollectionAdapter;
import com.altetro.tyxapp.coustom.XListView;
import com.altetro.tyxapp.dialog.XToast;
import com.altetro.tyxapp.network.NetworkClient;
import com.altetro.tyxapp.network.resp.GetCollectionResponse;
import com.altetro.tyxapp.vo.AdVO;
import com.altetro.tyxapp.vo.Label2LineVo;
import com.altetro.tyxapp.vo.LableVo;
import com.altetro.tyxapp.vo.LineVo;
import com.altetro.tyxapp.vo.ReponseVo;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import timber.log.Timber;

@EFragment(R.layout.fragment_collection)
public class CollectionFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView>, CollectionAdapter.CallBack {
    @ViewById(R.id.mXLVLabelBusLines)
    XListView mXLVLabelBusLines;
    @ViewById(R.id.mIVAdvertisement)
    ImageView mIVAdvertisement;
    /**
     * One row per label and line pair, so a label with three lines appears in three rows. The
     * adapter holds this same list.
     */
    List<CollectionAdapter.CollectionBusLine> mLabelBusLines = new ArrayList<>();
    CollectionAdapter collectionAdapter;
    @Pref
    UserPrefs_ mUserPrefs;
    @ViewById(R.id.llNoCollection)
    LinearLayout llNoCollection;
    @ViewById(R.id.tvAddCollection)
    TextView tvAddCollection;

    @AfterViews
    public void initView() {
        // The empty-state panel stays hidden until the server reports that there are no
        // collections.
        llNoCollection.setVisibility(View.GONE);

        collectionAdapter = new CollectionAdapter(getActivity(), mLabelBusLines);
        collectionAdapter.setCallBack(this);
        mXLVLabelBusLines.setAdapter(collectionAdapter);
        // Only pulling from the top is enabled; it calls onPullDownToRefresh, which reloads the
        // whole collection.
        mXLVLabelBusLines.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mXLVLabelBusLines.setOnRefreshListener(this);


        // The collection and advertisement requests run independently; neither waits for the
        // other.
        getCollection();
        getAdvertisement();
    }

    @Click(R.id.tvAddCollection)
    void onAddCollection(){
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).openBusLines();
        }
    }

    void getAdvertisement() {

        NetworkClient.createNetworkApi().getAdvertisement(mUserPrefs.userId().get(), mUserPrefs.token().get(), 2,
                new Callback<ReponseVo<List<AdVO>>>() {
                    @Override
                    public void success(ReponseVo<List<AdVO>> listReponseVo, Response response) {
                        if (listReponseVo.getCode() == 200) {
                            // A null or empty list is only logged; otherwise only the first
                            // entry's image URL is shown.
                            if (listReponseVo.getData() == null || listReponseVo.getData().size() <= 0) {
                                Timber.d("无底栏广告!");
                            } else {
                                // Skips loading the image once the fragment is detached or the
                                // activity destroyed, since the callback can arrive after the
                                // user has left.
                                if (getActivity() != null && !getActivity().isDestroyed()) {
                                    ImageLoader.getInstance().displayImage(listReponseVo.getData().get(0).getUrlStr(), mIVAdvertisement);
                                }
                            }
                        } else {
                            XToast.show(getActivity(), R.string.error_other, listReponseVo.getMessage());
                        }
                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                        // A failed advertisement request is only logged, with no toast, and the
                        // image view keeps its current content.
                        Timber.e(retrofitError, "获取底栏广告失败!");
                    }
                });

    }

    void getCollection() {
        // The loading dialog opened here is closed in both the success and failure callbacks.
        showLoading();
        NetworkClient.createNetworkApi().getCollection(mUserPrefs.userId().get(), mUserPrefs.token().get(), mUserPrefs.userId().get(),
                new Callback<GetCollectionResponse>() {
                    @Override
                    public void success(GetCollectionResponse reponseVo, Response response) {
                        // The refresh indicator and loading dialog are closed before the code is
                        // checked, so they end on every server outcome. Nothing is shown once the
                        // user has left the section.
                        closeLoading();
                        if (getView() == null) {
                            return;
                        }
                        mXLVLabelBusLines.onRefreshComplete();
                        if (reponseVo.getCode() == 200) {
                            // No data shows the empty panel and hides the list; the old rows are
                            // kept, just not visible.
                            if (reponseVo.getData() == null || reponseVo.getData().size() <= 0) {
                                llNoCollection.setVisibility(View.VISIBLE);
                                mXLVLabelBusLines.setVisibility(View.GONE);
                            } else {
                                llNoCollection.setVisibility(View.GONE);
                                mXLVLabelBusLines.setVisibility(View.VISIBLE);
                                mLabelBusLines.clear();
                                for (Label2LineVo label : reponseVo.getData()) {
                                    for (LineVo lineVo : label.getKeepList()) {
                                        mLabelBusLines.add(new CollectionAdapter.CollectionBusLine(label, lineVo));
                                    }
                                }
                                collectionAdapter.notifyDataSetChanged();
                            }

                        } else {
                            XToast.show(getActivity(), R.string.error_other, reponseVo.getMessage());
                        }
                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                        closeLoading();
                        if (getView() == null) {
                            return;
                        }
                        // The refresh indicator is stopped on failure too, otherwise it would keep
                        // spinning.
                        mXLVLabelBusLines.onRefreshComplete();
                        Timber.e(retrofitError, "请求数据失败!");
                        XToast.show(getActivity(), "请求数据失败!");
                    }
                });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Pulling down repeats the full request, including the loading dialog.
        getCollection();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {

    }

    @Override
    public void onDetail(int position, CollectionAdapter.CollectionBusLine collectionBusLine) {
        // Opens the line's detail screen using its name and end stations; no city extra is passed.
        BusLineDetailActivity_.intent(getActivity()).busLineName(collectionBusLine.Line.getLineName())
                .originatingStation(collectionBusLine.Line.getBeginSite()).terminalStation(collectionBusLine.Line.getEndSite()).start();
    }

    @Override
    public void onTop(int position, final LableVo label) {
        // After a successful pin the whole collection is reloaded, so the new order comes from the
        // server rather than being computed here.
        showLoading();
        NetworkClient.createNetworkApi().topLabel(mUserPrefs.userId().get(), mUserPrefs.token().get(), mUserPrefs.userId().get(),
                label.getId(),
                new Callback<ReponseVo>() {
                    @Override
                    public void success(ReponseVo reponseVo, Response response) {
                        closeLoading();
                        if (reponseVo.getCode() == 200) {
                            getCollection();
                        } else {
                            XToast.show(getActivity(), R.string.error_other, reponseVo.getMessage());
                        }
                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                        closeLoading();
                        Timber.e(retrofitError, "标签置顶失败!");
                        XToast.show(getActivity(), "标签置顶失败!");
                    }
                });
    }

    @Override
    public void onBeginEdit(int position, LableVo label) {
        // The edit index marks the one row the adapter draws in edit mode; onEndEdit resets it to
        // -1 only on success.
        collectionAdapter.setEditIndex(position);
        collectionAdapter.notifyDataSetChanged();
    }

    @Override
    public void onEndEdit(int position, final LableVo label, final String name) {
        showLoading();
        NetworkClient.createNetworkApi().updateLabel(mUserPrefs.userId().get(), mUserPrefs.token().get(), label.getId(), name,
                new Callback<ReponseVo>() {
                    @Override
                    public void success(ReponseVo reponseVo, Response response) {
                        closeLoading();
                        if (reponseVo.getCode() == 200) {

                            // Matches rows by reference, so only rows holding this exact label
                            // object are renamed, and every row of that label shows the new name.
                            for (int i = 0; i < mLabelBusLines.size(); i++) {
                                if (mLabelBusLines.get(i).Label == label) {
                                    mLabelBusLines.get(i).Label.setName(name);
                                }
                            }

                            // A failed rename leaves the edit index set, so the row stays in edit
                            // mode.
                            collectionAdapter.setEditIndex(-1);
                            collectionAdapter.notifyDataSetChanged();
                        } else {
                            XToast.show(getActivity(), reponseVo.getMessage());
                        }
                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                        closeLoading();
                        Timber.e(retrofitError, "修改标签失败!");
                        XToast.show(getActivity(), "修改标签失败!");
                    }
                });
    }

    @Override
    public void onDel(int position, final LableVo label) {
        showLoading();
        NetworkClient.createNetworkApi().delCollectionByLabelId(mUserPrefs.userId().get(), mUserPrefs.token().get(), 2,
                label.getId(), mUserPrefs.userId().get(),
                new Callback<ReponseVo>() {
                    @Override
                    public void success(ReponseVo reponseVo, Response response) {
                        closeLoading();
                        if (reponseVo.getCode() == 200) {
                            // The index advances only when a row is kept, so adjacent rows of the
                            // same label are not skipped. For example, with [A,A,B]: i=0 removes A
                            // giving [A,B], i=0 removes A giving [B], i=0 keeps B, and i=1 ends
                            // the loop.
                            for (int i = 0; i < mLabelBusLines.size(); ) {
                                if (mLabelBusLines.get(i).Label == label) {
                                    mLabelBusLines.remove(i);
                                } else {
                                    i++;
                                }
                            }
                            collectionAdapter.notifyDataSetChanged();
                        } else {
                            // Unlike the other failure paths, this toast shows the server message
                            // without the error_other prefix.
                            XToast.show(getActivity(), reponseVo.getMessage());
                        }
                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                        closeLoading();
                        Timber.e(retrofitError, "删除收藏失败!");
                        XToast.show(getActivity(), "删除收藏失败!");
                    }
                });
    }
}
