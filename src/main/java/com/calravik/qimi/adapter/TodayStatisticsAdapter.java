/*
 * Backs a ListView of today's orders, with one row per DataBean showing order id, time and income.
 * getView builds the rows and keeps a ViewHolder in each row's tag. The list is held by reference,
 * so setData and any changes to the list show only after the caller notifies the adapter.
 */
package com.calravik.qimi.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.calravik.qimi.R;
import com.calravik.qimi.bean.TotalStatisticsModel;

import java.util.List;

/**
 * Rows of today's takeaway orders: order id, time and income.
 */
public class TodayStatisticsAdapter extends BaseAdapter {

    private Context context;
    private List<TotalStatisticsModel.ContentBean.DataBean> dataBeans;

    public TodayStatisticsAdapter(Context context, List<TotalStatisticsModel.ContentBean.DataBean> dataBeans) {
        this.context = context;
        this.dataBeans = dataBeans;
    }

    /**
     * Only swaps the list reference. The caller must notify the adapter for the rows to redraw.
     */
    public void setData(List<TotalStatisticsModel.ContentBean.DataBean> dataBeans) {
        this.dataBeans = dataBeans;
    }

    /**
     * setData must not be given null, because size() is called on the list directly.
     */
    @Override
    public int getCount() {
        return dataBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return dataBeans.get(position);
    }

    /**
     * Ids are row positions, not order ids.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated without a parent, so the root's layout params in the XML are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.today_statistics_item_layout, null);
            viewHolder.statistics_order_id = (AppCompatTextView) convertView.findViewById(R.id.statistics_order_id);
            viewHolder.statistics_time = (AppCompatTextView) convertView.findViewById(R.id.statistics_time);
            viewHolder.statistics_income = (AppCompatTextView) convertView.findViewById(R.id.statistics_income);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Each row is filled from the bean at its position; e.g. order id 123 and income 8.5 show
        // as 订单号：123 and ￥8.5, and a null value prints as the text null through string
        // concatenation.
        TotalStatisticsModel.ContentBean.DataBean dataBean = dataBeans.get(position);
        viewHolder.statistics_order_id.setText("订单号：" + dataBean.getOrderId());
        viewHolder.statistics_time.setText(dataBean.getActiveAt());
        viewHolder.statistics_income.setText("￥" + dataBean.getIncome());
        return convertView;
    }

    class ViewHolder {
        AppCompatTextView statistics_order_id;
        AppCompatTextView statistics_time;
        AppCompatTextView statistics_income;
    }
}
