/*
 * Turns turnover records into list rows of two kinds, chosen by the leixing value: "0" gives a
 * summary row, anything else a single-payment row. Both layouts sit in one inflated item and one
 * is hidden on each bind, so a recycled row can switch kind. Summary rows show the transaction
 * count, the total amount and a reformatted time. Payment rows show a payment icon, type with
 * state, time and amount. Tapping a payment row opens DetailsOrderActivity with the trade number,
 * the refund flag and a "tongbu" flag of "1" or "2" taken from saved user info.
 */
package com.calravik.qimi.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.calravik.qimi.R;
import com.calravik.qimi.act.DetailsOrderActivity;
import com.calravik.qimi.bean.TurnoverModel;
import com.calravik.qimi.tool.SaveUserInfoTaken;
import com.calravik.qimi.tool.TimeUtil;

import java.util.List;

public class TurnoverAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference; setData swaps it but does not refresh the list view.
     */
    private List<TurnoverModel.ContentBean> modelList;

    public TurnoverAdapter(List<TurnoverModel.ContentBean> modelList, Context context) {
        this.modelList = modelList;
        this.context = context;
    }

    public void setData(List<TurnoverModel.ContentBean> modelList) {
        this.modelList = modelList;
    }

    @Override
    public int getCount() {
        return modelList.size();
    }

    @Override
    public Object getItem(int i) {
        return modelList.get(i);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, not a record id.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Views are looked up once per inflated row and cached in the tag for reuse.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.turnover_item_layout, null);
            viewHolder.imageView = (AppCompatImageView) view.findViewById(R.id.pay_type_image);
            viewHolder.titleText = (AppCompatTextView) view.findViewById(R.id.title_pay_text);
            viewHolder.contentText = (AppCompatTextView) view.findViewById(R.id.content_text);
            viewHolder.moneyText = (AppCompatTextView) view.findViewById(R.id.money_text);
            viewHolder.turnover_layout1 = (LinearLayout) view.findViewById(R.id.turnover_layout1);
            viewHolder.turnover_layout2 = (LinearLayout) view.findViewById(R.id.turnover_layout2);
            viewHolder.layout1_time_show = (AppCompatTextView) view.findViewById(R.id.layout1_time_show);
            viewHolder.layout1_money_num = (AppCompatTextView) view.findViewById(R.id.layout1_money_num);
            viewHolder.layout1_money_all = (AppCompatTextView) view.findViewById(R.id.layout1_money_all);
            viewHolder.main_item_layout = (LinearLayout) view.findViewById(R.id.main_item_layout);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        String leixing = modelList.get(position).getLeixing();
        // Compared from the constant side, so a null leixing falls to the payment-row branch.
        if ("0".equals(leixing)) {
            // Both visibilities are set on every bind, because a recycled row may have shown the
            // other kind last time.
            viewHolder.turnover_layout1.setVisibility(View.VISIBLE);
            viewHolder.turnover_layout2.setVisibility(View.GONE);
            // Example: a record with 5 transactions and amount 100 shows "共5笔" and "￥100".
            viewHolder.layout1_money_num.setText("共" + modelList.get(position).getBishu() + "笔");
            viewHolder.layout1_money_all.setText("￥" + modelList.get(position).getJiaoyijine());

            String transTime = TimeUtil.time2MyTime(modelList.get(position).getJiaoyidaoxushijian());
            viewHolder.layout1_time_show.setText(transTime);


        } else {
            viewHolder.turnover_layout1.setVisibility(View.GONE);
            viewHolder.turnover_layout2.setVisibility(View.VISIBLE);

            // Only the exact text "微信支付" gets the first icon; any other type, null included, gets
            // the second.
            if ("微信支付".equals(modelList.get(position).getZhifuleixing())) {
                viewHolder.imageView.setImageResource(R.drawable.weixn);
            } else {
                viewHolder.imageView.setImageResource(R.drawable.zhifubao);
            }
            // Plain string concatenation, so a null part appears as the text "null".
            viewHolder.titleText.setText(modelList.get(position).getZhifuleixing() + modelList.get(position).getJiaoyizhuangtai());
            viewHolder.contentText.setText(modelList.get(position).getJiaoyishijian());
            viewHolder.moneyText.setText(modelList.get(position).getJiaoyijine());


            viewHolder.main_item_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent detailIntent = new Intent(context, DetailsOrderActivity.class);
                    detailIntent.putExtra("outTradeNo", modelList.get(position).getLiushuihao());
                    detailIntent.putExtra("tuikuanbiaoshi", modelList.get(position).getTuikuanbiaoshi());
                    // Any saved value containing the character "1" counts; for example "10" sends
                    // "1", and a value with no "1" sends "2".
                    if (SaveUserInfoTaken.instance().getTongbu(context).contains("1")) {
                        detailIntent.putExtra("tongbu", "1");
                    } else {
                        detailIntent.putExtra("tongbu", "2");
                    }
                    context.startActivity(detailIntent);
                }
            });


        }
        return view;
    }

    /**
     * Caches one row's views, covering both layouts, so recycling needs no new lookups.
     */
    class ViewHolder {
        private AppCompatImageView imageView;
        private AppCompatTextView titleText;
        private AppCompatTextView contentText;
        private AppCompatTextView moneyText;
        private LinearLayout turnover_layout1;
        private LinearLayout turnover_layout2;
        private AppCompatTextView layout1_time_show;
        private AppCompatTextView layout1_money_num;
        private AppCompatTextView layout1_money_all;
        private LinearLayout main_item_layout;
    }

}
