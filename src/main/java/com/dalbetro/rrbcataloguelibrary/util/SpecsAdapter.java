/*
 * Feeds a list of Specs to a list view: each row inflates specs_list_item and shows the entry's
 * type and content in two text views.
 */
package com.dalbetro.rrbcataloguelibrary.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbetro.rrbcataloguelibrary.R;
import com.dalbetro.rrbcataloguelibrary.objects.Specs;

import java.util.ArrayList;

public class SpecsAdapter extends BaseAdapter {
    ArrayList<Specs> specs;
    Context context;
    private LayoutInflater mInflater;
    public SpecsAdapter(ArrayList<Specs> specs, Context context){
        // The list is kept by reference, not copied, so later changes to it show up in getCount
        // and getView.
        this.specs = specs;
        this.context = context;
        this.mInflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return specs.size();
    }

    @Override
    public Object getItem(int position) {
        return specs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the ID 0, so item IDs cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not reused. The ViewHolder is
        // only a local grouping of the two text views and is not stored on the row.
        View v = mInflater.inflate(R.layout.specs_list_item, null);
        ViewHolder holder = new ViewHolder();
        holder.type = (TextView) v.findViewById(R.id.spec_type);
        holder.content = (TextView) v.findViewById(R.id.spec_content);

        holder.type.setText(specs.get(position).type);
        holder.content.setText(specs.get(position).content);

        return v;
    }

    class ViewHolder {
        TextView type;
        TextView content;
    }
}
