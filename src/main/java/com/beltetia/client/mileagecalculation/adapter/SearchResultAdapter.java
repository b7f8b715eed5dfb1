/*
 * Draws one row per SearchResult with the route type's name. The rest of the row depends on state:
 * a spinner while the search runs, the first path's distance with an enabled map icon, or "----"
 * with a disabled icon when no path is held. Each row's map button carries its SearchResult as a
 * tag.
 */
package com.beltetia.client.mileagecalculation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.solnorix.widget.adapter.SimpleListAdapter;
import com.beltetia.client.R;
import com.beltetia.client.mileagecalculation.bean.SearchResult;

import java.util.List;

public class SearchResultAdapter extends SimpleListAdapter<SearchResult> {

    public SearchResultAdapter(Context ctx, List<SearchResult> items) {
        super(ctx, items);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        RouteViewHolder holder;
        // Rows are recycled: a new view stores its holder as its tag, and a reused view gives it
        // back.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.mileage_list_item, viewGroup, false);
            holder = new RouteViewHolder();
            holder.routeType = (TextView) view.findViewById(R.id.route_type);
            holder.progressBar = (ProgressBar) view.findViewById(R.id.progress);
            holder.routeLength = (TextView) view.findViewById(R.id.route_length);
            holder.mapButton = (ImageView) view.findViewById(R.id.map_btn);
            view.setTag(holder);
        } else {
            holder = (RouteViewHolder) view.getTag();
        }
        SearchResult item = items.get(position);
        holder.routeType.setText(item.getRouteType().getName());

        DriveRouteResult drr = item.getDriveRouteResult();
        // A searching row shows the spinner and the disabled icon, whatever result it still holds.
        if (item.isSearched()) {
            holder.mapButton.setImageResource(R.drawable.icon_map_disable);
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.routeLength.setVisibility(View.GONE);
        } else {
            // A result with no paths is treated the same as no result.
            if (drr != null && drr.getPaths().size() != 0) {
                DrivePath drivePath = drr.getPaths().get(0);
                // The distance is in metres and shown in km, e.g. 2350 shows "2.35".
                float f = drivePath.getDistance();
                String distance;
                // Distances of 1000 m or less go through the same conversion, e.g. 850 shows
                // "0.85".
                if (f > 1000) {
                    distance = context.getString(R.string.mileage_km_remind,
                            String.valueOf(f / 1000));
                } else {
                    distance = context.getString(R.string.mileage_km_remind,
                            String.valueOf(f / 1000));
                }
                holder.mapButton.setImageResource(R.drawable.icon_map_enable);
                holder.routeLength.setText(distance);
                holder.routeLength.setVisibility(View.VISIBLE);
                holder.progressBar.setVisibility(View.GONE);
            } else {
                //没有搜索结果
                holder.routeLength.setText("----");
                holder.progressBar.setVisibility(View.GONE);
                holder.routeLength.setVisibility(View.VISIBLE);
                holder.mapButton.setImageResource(R.drawable.icon_map_disable);
            }
        }
        // The tag is set on every bind, so a recycled button always points to its current item.
        holder.mapButton.setTag(item);
        return view;
    }

    static class RouteViewHolder {
        private TextView routeType;
        private ProgressBar progressBar;
        private TextView routeLength;
        private ImageView mapButton;
    }
}
