/*
 * Turns a list of takeaway orders into list rows, keeping each row's views in a ViewHolder stored
 * in the row's tag so recycled rows skip the lookups. Each row shows a "#" serial, time, customer
 * name, phone, address, remarks and income. It also shows a platform icon chosen from the takeaway
 * type name and a bracketed state label chosen from the state code. The adapter holds the caller's
 * list by reference; setData only swaps that reference, so a redraw depends on the caller
 * notifying the list view.
 */
package com.calravik.qimi.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.calravik.qimi.R;
import com.calravik.qimi.bean.MeituanBaiduElemeModel;

import java.util.List;

public class TakeAwayHouseKeeperAdapter extends BaseAdapter {

    private Context context;
    private List<MeituanBaiduElemeModel.ContentBean.DataBean> contentBeans;

    /**
     * State codes for confirmed, completed and invalid orders, the same three codes
     * TurnoverTimesActivity gives its pages.
     */
    private final String type1 = "0";
    private final String type2 = "1";
    private final String type3 = "-1";

    public TakeAwayHouseKeeperAdapter(Context context, List<MeituanBaiduElemeModel.ContentBean.DataBean> contentBeans) {
        this.context = context;
        this.contentBeans = contentBeans;
    }

    public void setData(List<MeituanBaiduElemeModel.ContentBean.DataBean> contentBeans) {
        this.contentBeans = contentBeans;
    }

    /**
     * Reads the current list on every call, so a list replaced by setData counts as soon as the
     * view asks again.
     */
    @Override
    public int getCount() {
        return contentBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return contentBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, not an order id, so it changes when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Views are looked up only when a new row is inflated; a recycled row reuses the holder
        // from its tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.take_away_house_m_item_layout,null);
            viewHolder.data_count = (AppCompatTextView) convertView.findViewById(R.id.data_count);
            viewHolder.conme_in_time = (AppCompatTextView) convertView.findViewById(R.id.conme_in_time);
            viewHolder.name = (AppCompatTextView) convertView.findViewById(R.id.name);
            viewHolder.custom_phone_nb = (AppCompatTextView) convertView.findViewById(R.id.custom_phone_nb);
            viewHolder.adress_text = (AppCompatTextView) convertView.findViewById(R.id.adress_text);
            viewHolder.remarks_text = (AppCompatTextView) convertView.findViewById(R.id.remarks_text);
            viewHolder.have_pay = (AppCompatTextView) convertView.findViewById(R.id.have_pay);
            viewHolder.type_waimai = (AppCompatImageView) convertView.findViewById(R.id.type_waimai);

            viewHolder.status_text = (AppCompatTextView) convertView.findViewById(R.id.status_text);

            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final MeituanBaiduElemeModel.ContentBean.DataBean data = contentBeans.get(position);
        // Example: serial 12 is shown as "#12".
        viewHolder.data_count.setText("#" + data.getSerial());
        viewHolder.conme_in_time.setText(data.getActiveAt());
        viewHolder.name.setText(data.getName());
        viewHolder.custom_phone_nb.setText(data.getTell());
        viewHolder.adress_text.setText(data.getAddress());
        viewHolder.remarks_text.setText(data.getRemarks());
        viewHolder.have_pay.setText(data.getIncome());
        String type = data.getTakeOutType();//外卖类型
        // Cleared first so a recycled row keeps no icon of an earlier order.
        viewHolder.type_waimai.setBackgroundResource(0);
        if (!TextUtils.isEmpty(type)) {
            // Only these three type names set an icon; any other value leaves none.
            if (type.equals("饿了么")) {
                viewHolder.type_waimai.setBackgroundResource(R.drawable.eleme);
            }
            if (type.equals("美团")) {
                viewHolder.type_waimai.setBackgroundResource(R.drawable.meituan);
            }
            if (type.equals("百度")) {
                viewHolder.type_waimai.setBackgroundResource(R.drawable.ic_launcher);
            }
        }

        //处理状态返回
        String statusType = data.getOrderState();
        // Comparing from the constant side lets a null state reach the last branch instead of
        // throwing, so null shows 【未知类型】.
        if (type1.equals(statusType)) {
            viewHolder.status_text.setText("【已确定】");
        } else if (type2.equals(statusType)) {
            viewHolder.status_text.setText("【已完成】");
        } else if (type3.equals(statusType)) {
            viewHolder.status_text.setText("【已无效】");
        } else if (!type1.equals(statusType) && !type2.equals(statusType) && !type3.equals(statusType)) {
            viewHolder.status_text.setText("【未知类型】");
        }

        return convertView;
    }

    /**
     * Caches one row's views so recycling a row needs no new findViewById calls.
     */
    class ViewHolder {
        private AppCompatTextView data_count;
        private AppCompatTextView conme_in_time;
        private AppCompatTextView name;
        private AppCompatTextView custom_phone_nb;
        private AppCompatTextView adress_text;
        private AppCompatTextView remarks_text;
        private AppCompatTextView have_pay;
        private AppCompatImageView type_waimai;
        private AppCompatTextView status_text;
    }
}
