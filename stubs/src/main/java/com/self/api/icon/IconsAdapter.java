// Stand-in for the house-ad SDK's icon wall adapter. It fetches no icon art (the Volley queue it
// is given stays unused): each cell is a solid square in the icon's place, green for an app that
// installs online and grey otherwise, half a column wide, over the app's package name. A tap on a
// cell reports the icon to the listener.
package com.self.api.icon;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.AdInfo;
import app.util.IconAdView;
import app.util.IconItem;

import com.android.volley.VolleySingleton;

import java.util.List;

public class IconsAdapter extends RecyclerView.Adapter<IconsAdapter.Holder> {
    private final Context context;
    private final AdInfo listener;
    private IconAdView.IconViewInfo info;
    private List<IconItem> items;

    public IconsAdapter(Context context, AdInfo listener, VolleySingleton volleySingleton) {
        this.context = context;
        this.listener = listener;
    }

    public void setIconViewInfo(IconAdView.IconViewInfo info) {
        this.info = info;
    }

    public void setIconItems(List<IconItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout cell = new LinearLayout(context);
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER_HORIZONTAL);
        View icon = new View(context);
        int side = info.width / info.columns / 2;
        cell.addView(icon, new LinearLayout.LayoutParams(side, side));
        TextView name = new TextView(context);
        name.setTextColor(Color.BLACK);
        name.setGravity(Gravity.CENTER);
        cell.addView(name);
        return new Holder(cell, icon, name);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final IconItem item = items.get(position);
        holder.icon.setBackgroundColor(item.isOnline() ? Color.rgb(46, 160, 67) : Color.GRAY);
        holder.name.setText(item.getPackageName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClickIconView(item.getIconId(), item.isOnline());
            }
        });
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final View icon;
        final TextView name;

        Holder(View itemView, View icon, TextView name) {
            super(itemView);
            this.icon = icon;
            this.name = name;
        }
    }
}
