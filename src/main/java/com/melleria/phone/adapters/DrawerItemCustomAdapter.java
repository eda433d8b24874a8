/*
 * Backs a navigation drawer list. AddMydata replaces the held DataModel list and notifies the list
 * view. getView then fills each row's title and icon from that list, reusing inflated rows through
 * a ViewHolder stored in the view's tag.
 */
package com.melleria.phone.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melleria.phone.R;
import com.melleria.phone.objects.DataModel;

import java.util.ArrayList;

public class DrawerItemCustomAdapter extends BaseAdapter {

    /**
     * AddMydata copies entries into this list rather than keeping the caller's list, and
     * returndata exposes this same list.
     */
    ArrayList<DataModel> data = new ArrayList<DataModel>();
    Context ctx;
    LayoutInflater inflater;
    int item_id = 0;

    public DrawerItemCustomAdapter(Context ctx) {
        inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.ctx = ctx;

    }

    @Override
    public int getCount() {

        return data.size();
    }

    @Override
    public DataModel getItem(int position) {

        return data.get(position);
    }

    @Override
    public long getItemId(int position) {

        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder Holder;
        // A new row is inflated once and its views are cached in the tag, so findViewById runs
        // only on inflation and recycled rows reuse the cached views.
        if (convertView == null) {
            Holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.row_navigation, null);
            Holder.tvMenuName = convertView.findViewById(R.id.item_navigation_title);
            Holder.imgicon = convertView.findViewById(R.id.item_navigation_img);
            convertView.setTag(Holder);
        } else {
            Holder = (ViewHolder) convertView.getTag();
        }
        Holder.tvMenuName.setText(data.get(position).name);
        Holder.imgicon.setImageResource(data.get(position).icon);
        return convertView;
    }


    public ArrayList<DataModel> returndata() {
        return data;
    }

    class ViewHolder {
        TextView tvMenuName;
        ImageView imgicon;
    }

    public void AddMydata(ArrayList<DataModel> files) {
        try {
            // Clearing first makes this a full replacement. A null files throws at addAll after
            // the clear, which leaves the list empty, and the catch ignores the exception.
            this.data.clear();
            this.data.addAll(files);
        } catch (Exception e) {

        }
        // Runs even when copying failed, so the view redraws from whatever the list now holds.
        notifyDataSetChanged();
    }
}
