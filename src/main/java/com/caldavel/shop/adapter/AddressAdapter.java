/*
 * Lists a user's saved delivery addresses, marks one row as the selected or default one, and lets
 * rows be edited, deleted or picked. selectPosition is state shared by onBindHolder,
 * setSelectPosition and the delete callback. It is -1 when no row is marked, and it is otherwise
 * an index into list that must be adjusted whenever a row is removed. A delete asks for
 * confirmation, then sends a signed request and removes the row only after the server replies.
 * When isResult is true, the edit and delete controls are hidden on every row, leaving the row
 * click for picking.
 */
package com.caldavel.shop.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldavel.shop.R;
import com.caldavel.shop.activity.NewdiziActivity;
import com.caldavel.shop.base.BaseSubscriber;
import com.caldavel.shop.bean.databean.AddressBean;
import com.caldavel.shop.network.ApiUtils;
import com.caldavel.shop.utils.AndriodUtils;
import com.caldavel.shop.utils.EncodingUtils;
import com.caldavel.shop.utils.PostIdRequestDataUtils;
import com.caldavel.shop.utils.ToastManager;

import java.util.List;

public class AddressAdapter extends EmptyAdapter<AddressAdapter.Holder> {
    private List<AddressBean.ListBean> list;
    private boolean isResult;
    /**
     * Index of the marked row, or -1 for none; it is set from outside, on bind from the default
     * flag, and moved on delete.
     */
    private int selectPosition = -1;
    private OnItemClickListener mListener;

    public AddressAdapter(List<AddressBean.ListBean> list, Activity activity, boolean isResult) {
        super(activity);
        this.list = list;
        this.isResult = isResult;
    }

    /**
     * Redraws every row because both the old and the new marked rows change their text.
     */
    public void setSelectPosition(int position) {
        selectPosition = position;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    private void showDeleteDialog(AddressBean.ListBean item) {
        AndriodUtils.showSubmitDialog(mContext, mContext.getString(R.string.cancel),
                mContext.getString(R.string.confirm),
                mContext.getString(R.string.confirm_delete_address), null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //删除地址
                        deleteAddress(item);
                    }
                });
    }

    private void deleteAddress(final AddressBean.ListBean item) {
        // The request body holds only the address id. PostIdRequestDataUtils supplies the
        // encrypted data, the id, a timestamp and a sign, all of which go to delAddress.
        String json = EncodingUtils.initInstance().put("id", item.getAdid()).params2Json();
        PostIdRequestDataUtils instance = PostIdRequestDataUtils.getInstance(json);
        ApiUtils.request(ApiUtils.getApiInterface().delAddress(instance.AESdata, instance.id, instance.timestamp,
                instance.sign), new BaseSubscriber<String>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            // The row is removed only on success; onError just delegates and leaves the list as it
            // was.
            @Override
            public void onNext(String s) {
                ToastManager.showShort(mContext, "删除成功!");
                // The index is read before the removal so the marked row can be moved to match.
                // For example, with four rows and row 2 marked, deleting row 0 moves the mark to
                // 1, the same address. Deleting row 2 clears it to -1, and deleting row 3 leaves
                // it at 2.
                int index = list.indexOf(item);
                list.remove(item);
                if (index == selectPosition) {
                    selectPosition = -1;
                } else if (index >= 0 && index < selectPosition) {
                    selectPosition--;
                }
                AddressAdapter.this.notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public void onBindHolder(Holder holder, int position) {
        final AddressBean.ListBean item = list.get(position);
        holder.mTvName.setText(item.getTruename());
        holder.mTvPhone.setText(item.getMobile());
        String province = item.getProvince();
        String city = item.getCity();
        String area = item.getArea();
        String specifi = item.getAddress();
        // The four parts are joined with no separator between them.
        holder.mTvAddress.setText(province + city + area + specifi);
        // The first row bound with the default flag while nothing is marked becomes the marked
        // row, so which row wins depends on bind order. After the marked row is deleted, the next
        // bound default row takes the mark again.
        if (item.getDefaultX() == 1) {
            if (selectPosition == -1) {
                selectPosition = position;
            }
        }
        // Every bind sets both the selected state and the text, because recycled holders may carry
        // another row's state.
        if (selectPosition == position) {
            holder.mIvSelect.setSelected(true);
            holder.mIvSelect.setText(R.string.text_address_default);
        } else {
            holder.mIvSelect.setSelected(false);
            holder.mIvSelect.setText(R.string.text_set_address_default);
        }
        holder.mTvEdit.setTag(item);
        // Reads the item from the view's tag rather than the captured item, and passes the region
        // as province-city-area joined by dashes, e.g. "A-B-C".
        holder.mTvEdit.setOnClickListener(v -> {
            AddressBean.ListBean item1 = (AddressBean.ListBean) v.getTag();
            StringBuilder sb = new StringBuilder();
            sb.append(item1.getProvince()).append("-").append(item1.getCity()).append("-").append(item1.getArea());
            mContext.startActivity(NewdiziActivity.newIntent(mContext, item1.getMobile(), item1.getTruename(),
                    sb.toString(), item1.getAddress(), item1.getAdid()));
        });
        holder.mTvDelete.setTag(item);
        holder.mTvDelete.setOnClickListener(v -> showDeleteDialog((AddressBean.ListBean) v.getTag()));
        // The position is captured at bind time; the notifyDataSetChanged after a delete rebinds
        // every row, which refreshes the captured positions.
        holder.itemView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onItemClick(item, position);
            }
        });
    }

    @Override
    public Holder onCreateHolder(ViewGroup parent, int viewType) {
        // Inflates with no parent, so the root view is created without parent layout params.
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.item_address, null));
    }

    class Holder extends RecyclerView.ViewHolder {

        TextView mTvName;
        TextView mTvPhone;
        TextView mTvAddress;
        TextView mTvEdit;
        TextView mTvDelete;
        TextView mIvSelect;

        public Holder(View itemView) {
            super(itemView);
            mTvName = (TextView) itemView.findViewById(R.id.tv_name);
            mTvPhone = (TextView) itemView.findViewById(R.id.tv_phone);
            mTvAddress = (TextView) itemView.findViewById(R.id.tv_address);
            mTvEdit = (TextView) itemView.findViewById(R.id.tv_edit);
            mTvDelete = (TextView) itemView.findViewById(R.id.tv_delete);
            mIvSelect = (TextView) itemView.findViewById(R.id.iv_select);
            // isResult is fixed at construction, so the hiding applies to every holder this
            // adapter creates.
            if (isResult) {
                mTvDelete.setVisibility(View.GONE);
                mTvEdit.setVisibility(View.GONE);
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(AddressBean.ListBean bean, int position);
    }
}
