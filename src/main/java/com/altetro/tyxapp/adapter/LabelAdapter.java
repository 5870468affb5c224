/*
 * Shows a list of labels followed by one extra row for adding a new label, and turns taps on each
 * row's buttons into calls on an OnLableClickListener. onBindViewHolder picks one of three layouts
 * per row. A type 1 row is a read-only system label. A user label shows as text with edit and
 * delete buttons, or, when its LabelEx.edit flag is set, as an input box with a commit button. The
 * last row is the add row. Each bind creates a fresh OnItemClickListener carrying the row's
 * position, item and holder, so a click reports the right row. Deleting goes through a
 * confirmation ActionSheet before the listener hears of it.
 */
package com.altetro.tyxapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.altetro.tyxapp.R;
import com.altetro.tyxapp.adapter.holder.LabelHolder;
import com.altetro.tyxapp.coustom.ActionSheet;
import com.altetro.tyxapp.vo.LableVo;

import java.util.List;

public class LabelAdapter extends com.android.wave.annotation.adapter.ViewHolerAdapter<LabelHolder> {

    private Context context;
    private OnLableClickListener mOnLableClickListener;
    /**
     * The adapter reads each wrapper's edit flag but never sets it, so the listener's owner must
     * flip it and rebind to switch a row between text and input box.
     */
    private List<LabelEx> lists;

    public LabelAdapter(Context context, List<LabelEx> lists) {
        this.context = context;
        this.lists = lists;
    }

    @Override
    public void onBindViewHolder(int position, LabelHolder holder) {
        // Positions past the list are the add row; with 3 labels getCount is 4 and position 3
        // lands in the else branch.
        if (position < lists.size()) {
            LabelEx label = lists.get(position);
            // Type 1 rows get no click listener, so system labels can be neither edited nor
            // deleted from here.
            if (label.label.getType() == 1) {
                holder.mLayoutNewLabel.setVisibility(View.GONE);//输入框
                holder.mLayoutLabel.setVisibility(View.VISIBLE);//文本
                holder.mTvLabel.setText(label.label.getName());
                // Only the exact name "回家" gets the home icon; every other type 1 name gets the
                // work icon.
                holder.mTvLabel.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(label.label.getName().equals("回家") ? R.mipmap.icon_label_home : R.mipmap.icon_label_work), null, null, null);
                holder.mTvTag.setVisibility(View.VISIBLE);//默认标签
                holder.mTvTag.setText("系统标签");
                holder.mLayoutCompile.setVisibility(View.GONE);
            } else {
                // The listener holds this holder, so a commit reads the text in this row's input
                // box at click time, not at bind time.
                OnItemClickListener onItemClickListener = new OnItemClickListener(position, label, holder);
                if (!lists.get(position).edit) {//不是编辑中
                    holder.mLayoutNewLabel.setVisibility(View.GONE);//输入框
                    holder.mLayoutLabel.setVisibility(View.VISIBLE);//文本
                    holder.mTvLabel.setText(label.label.getName());
                    holder.mTvLabel.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.mipmap.icon_label_other), null, null, null);
                    holder.mTvTag.setVisibility(View.GONE);
                    holder.mLayoutCompile.setVisibility(View.VISIBLE);
                    holder.mImgEdit.setOnClickListener(onItemClickListener);//编辑
                    holder.mImgDel.setOnClickListener(onItemClickListener);//删除
                } else {//编辑状态
                    holder.mLayoutNewLabel.setVisibility(View.VISIBLE);
                    holder.mLayoutLabel.setVisibility(View.GONE);
                    holder.mETNewLabel.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.mipmap.icon_label_other), null, null, null);
                    // Prefilling with the current name means a commit with no typing sends the
                    // unchanged name to onEndUpdateClick.
                    holder.mETNewLabel.setText(label.label.getName());
                    holder.mETNewLabel.setFocusable(true);
                    holder.mImgCommint.setOnClickListener(onItemClickListener);
                }
            }
        } else {//添加标签
            holder.mLayoutLabel.setVisibility(View.GONE);
            holder.mLayoutNewLabel.setVisibility(View.VISIBLE);
            holder.mETNewLabel.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.mipmap.icon_label_new), null, null, null);
            // Holders are reused, so clearing the text keeps a recycled row from showing an
            // earlier row's input.
            holder.mETNewLabel.setText("");
            holder.mImgCommint.setVisibility(View.VISIBLE);
            // A null label is how onClick tells the add row apart from a label being edited.
            OnItemClickListener onItemClickListener = new OnItemClickListener(position, null, holder);
            holder.mImgCommint.setOnClickListener(onItemClickListener);
        }
    }

    @Override
    public LabelHolder onCreateViewHolder(int position, ViewGroup parent) {
        return new LabelHolder(context);
    }

    @Override
    public int getCount() {
        return lists.size() + 1;
    }

    @Override
    public LabelEx getItem(int position) {
        // The add row, at lists.size(), has no item.
        return position < lists.size() ? lists.get(position) : null;
    }

    public void setOnLableClickListener(OnLableClickListener mOnLableClickListener) {
        this.mOnLableClickListener = mOnLableClickListener;
    }

    /**
     * Opens the delete confirmation sheet with text as its message; only item index 1 reports
     * onDelecClick for this position and label, and any item closes the sheet.
     */
    public void show(String text, final int position, final LabelEx label) {
        ActionSheet.show(text, context, R.layout.popup_tag_manager, new ActionSheet.OnItemClickListener() {

            @Override
            public void item(int i, View view) {
                switch (i) {
                    case 1:
                        if (mOnLableClickListener != null) {
                            mOnLableClickListener.onDelecClick(position, label);
                        }
                        break;
                    default:
                        break;
                }
                ActionSheet.dismiss();
            }
        });
    }

    private class OnItemClickListener implements View.OnClickListener {

        int position;
        LabelEx labelEx;
        LabelHolder holder;

        public OnItemClickListener(int position, LabelEx labelEx, LabelHolder holder) {
            this.position = position;
            this.labelEx = labelEx;
            this.holder = holder;
        }

        @Override
        public void onClick(View view) {
            // Dispatch is by the clicked view's id, so one listener instance serves the edit,
            // delete and commit buttons of a row.
            switch (view.getId()) {
                case R.id.mImgEdit:
                    if (mOnLableClickListener != null) {
                        mOnLableClickListener.onBeginUpdateClick(position, labelEx);
                    }
                    break;
                case R.id.mImgDel:
                    // Only wired on a non-edit user label row, where labelEx is set, so the name
                    // in the message comes from a real item.
                    show(String.format("删除标签 “%s” 将同时删除标签下所有线路", labelEx.label.getName()), position, labelEx);
                    break;
                case R.id.mImgCommint:
                    // The add row passes the raw input text to onAddClick; an edited row passes
                    // its LabelEx and the new text to onEndUpdateClick.
                    if (labelEx == null) {
                        if (mOnLableClickListener != null) {
                            mOnLableClickListener.onAddClick(holder.mETNewLabel.getText().toString());
                        }
                    } else {
                        if (mOnLableClickListener != null) {
                            mOnLableClickListener.onEndUpdateClick(labelEx, holder.mETNewLabel.getText().toString());
                        }
                    }
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Pairs a LableVo with the per-row edit flag the adapter uses to choose between the text and
     * input-box layouts.
     */
    public static class LabelEx {

        public LabelEx(LableVo label) {
            this.label = label;
        }

        public boolean edit;
        public LableVo label;

    }

    /**
     * Callbacks for the row actions; positions are the adapter positions captured when the row was
     * bound.
     */
    public interface OnLableClickListener {
        void onBeginUpdateClick(int position, LabelEx label);

        void onDelecClick(int position, LabelEx label);

        void onEndUpdateClick(LabelEx label, String tag);

        void onAddClick(String tag);
    }

}
