/*
 * Backs a ListView of Bluetooth devices, with one row per BlueToothModel showing its name and
 * status. The adapter keeps the caller's list by reference. setDataName swaps that list and
 * setStatus edits its entries in place, and neither one redraws, so the caller must call
 * notifyDataSetChanged afterwards.
 */
package com.calravik.qimi.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.calravik.qimi.R;
import com.calravik.qimi.bean.BlueToothModel;

import java.util.List;

/**
 * Rows of the Bluetooth devices found: device name and connection status.
 */
public class BlueToothAdapter extends BaseAdapter {

    private Context context;
    private List<BlueToothModel> blueToothModels;

    public BlueToothAdapter(Context context, List<BlueToothModel> blueToothModels) {
        this.context = context;
        this.blueToothModels = blueToothModels;
    }

    /**
     * Only swaps the list reference. The caller must notify the adapter for the rows to redraw.
     */
    public void setDataName(List<BlueToothModel> blueToothModels) {
        this.blueToothModels = blueToothModels;
    }

    //设置某个设备的连接状态
    public void setStatus(String name, String status) {
        // Every entry whose name equals the given one is updated, so duplicates all change, and a
        // null name matches nothing; e.g. with entries A, B, A, setStatus("A", s) changes the
        // first and third entries.
        for (BlueToothModel blueToothModel : blueToothModels) {
            if (name != null && name.equals(blueToothModel.getName())) {
                blueToothModel.setStatus(status);
            }
        }
    }

    @Override
    public int getCount() {
        return blueToothModels.size();
    }

    @Override
    public Object getItem(int position) {
        return blueToothModels.get(position);
    }

    /**
     * Row ids are just positions, so an id points at a different device after the list is swapped.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A recycled row from convertView is reused and its views are taken from the ViewHolder stored
     * as its tag; only new rows are inflated and have their views looked up.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated without a parent, so the layout params on the row's root in the XML are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.bluetooth_item_layout, null);
            viewHolder.blue_name = (AppCompatTextView) convertView.findViewById(R.id.blue_name);
            viewHolder.blue_status = (AppCompatTextView) convertView.findViewById(R.id.blue_status);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.blue_name.setText(blueToothModels.get(position).getName());
        viewHolder.blue_status.setText(blueToothModels.get(position).getStatus());
        return convertView;
    }

    class ViewHolder {
        AppCompatTextView blue_name;
        AppCompatTextView blue_status;
    }
}
