/*
 * Shows ContactObj rows in a RecyclerView. addData replaces the whole list and redraws it,
 * onCreateViewHolder inflates row_contact, and onBindViewHolder fills in the contact's name and
 * its phone numbers joined from the phone map.
 */
package com.melleria.phone.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melleria.phone.R;
import com.melleria.phone.objects.ContactObj;

import java.util.ArrayList;

/**
 * Lists the contacts saved for a video theme, one row each: name, then phone numbers.
 */
public class ContactAdapter1 extends RecyclerView.Adapter<ContactAdapter1.ViewHolder> {
    Context mContext;
    ArrayList<ContactObj> mList = new ArrayList<>();

    public ContactAdapter1(Context context) {
        mContext = context;
    }

    /**
     * The list is cleared and then refilled, so a second call replaces the rows instead of adding
     * to them. Because the adapter keeps its own list, later changes to the caller's list do not
     * reach the screen. notifyDataSetChanged redraws every row, since no per-row changes are
     * tracked.
     */
    public void addData(ArrayList<ContactObj> contactObjs) {
        mList.clear();
        mList.addAll(contactObjs);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.row_contact, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ContactObj contactObj = mList.get(position);
        holder.tv_contact_name.setText(contactObj.getMFirstName());
        // A null map shows an empty number. Otherwise the map's values are joined in its iteration
        // order: two numbers, 555-0301 and 555-0302, give "555-0301, 555-0302".
        holder.tv_contact_number.setText(contactObj.getMPhone() == null ? "" : TextUtils.join(", ", contactObj.getMPhone().values()));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_contact_name, tv_contact_number;

        public ViewHolder(View v) {
            super(v);
            tv_contact_name = v.findViewById(R.id.tv_contact_name);
            tv_contact_number = v.findViewById(R.id.tv_contact_number);
        }
    }
}
