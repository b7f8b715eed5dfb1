/*
 * Lists sellers as store rows with a cover image, title, address line, category line and a marker,
 * and opens the store detail screen when a row is tapped. setSellers copies the given sellers into
 * the adapter's own list and refreshes. getView then binds each row from a recycled view whose
 * holder sits in its tag. The display mode chosen at construction decides whether the address line
 * carries a distance prefix. Images load through WuliuImageLoader with options built once in the
 * constructor.
 */
package com.beltetia.client.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.solnorix.admin.commons.g.StringUtils;
import com.solnorix.imageloader.WuliuImageLoader;
import com.solnorix.utils.app.DisplayUtils;
import com.beltetia.client.R;
import com.beltetia.client.activity.market.StoreDetailActivity;
import com.beltetia.client.bean.market.SellerInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class StoreListAdapter extends BaseAdapter {
    private final Context context;
    private final List<SellerInfo> sellers;
    private final DisplayImageOptions displayOptions;
    /**
     * 1 means address only; any other value adds the distance.
     */
    private final int displayMode;

    @Override
    public Object getItem(int position) {
        // Returns the same object as getSeller, so a position outside the list throws
        // IndexOutOfBoundsException.
        return getSeller(position);
    }

    public StoreListAdapter(Context context, int mode) {
        this.displayMode = mode;
        this.context = context;
        sellers = new ArrayList<SellerInfo>();

        // Placeholders cover loading, an empty URL and a failed load. Images are cached in memory
        // and on disk, with the corner radius taken from DisplayUtils.dpToPx for 4.
        displayOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.img_shop_default_loading)
                .showImageForEmptyUri(R.drawable.img_shop_default_none)
                .showImageOnFail(R.drawable.img_shop_default_fail)
                .cacheInMemory(true).cacheOnDisc(true)
                .displayer(new RoundedBitmapDisplayer(DisplayUtils.dpToPx(context, 4))).build();
    }

    /**
     * Copies into the adapter's own list, so later changes to the caller's list do not reach the
     * adapter. Passing null makes addAll throw NullPointerException.
     */
    public void setSellers(List<SellerInfo> sellers) {
        this.sellers.clear();
        this.sellers.addAll(sellers);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return sellers.size();
    }

    public SellerInfo getSeller(int position) {
        return sellers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the seller id as the row id instead of the position.
        return sellers.get(position).getSellerId();
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // Final so that the click listener below can capture the seller bound to this row.
        final SellerInfo seller = sellers.get(position);
        StoreListHolder holder;
        if (view == null) {
            view = View.inflate(context, R.layout.store_list_item, null);
            holder = new StoreListHolder();
            holder.frontView = (ImageView) view.findViewById(R.id.store_list_item_front);
            holder.titleView = (TextView) view.findViewById(R.id.store_list_item_title);
            holder.addressView = (TextView) view.findViewById(R.id.store_list_item_address);
            holder.categoryView = (TextView) view.findViewById(R.id.store_list_item_category);
            holder.salesView = (ImageView) view.findViewById(R.id.store_list_item_sales);

            view.setTag(holder);
        } else {
            holder = (StoreListHolder) view.getTag();
        }

        holder.titleView.setText(seller.getTitle());

        // mode 1 shows the address only, other modes prefix the distance
        if(1 == displayMode) {
            holder.addressView.setText(seller.getAddress());
        } else {
            // The distance is divided by 1000 and shown with two decimals, and Locale.CHINA keeps
            // '.' as the separator whatever the device locale. For example, 1234 gives "1.23", and
            // the line reads "1.23km", two spaces, then the address.
            String distStr = String.format(Locale.CHINA, "%.2f", seller.getDistance() / 1000.0);
            holder.addressView.setText(String.format("%s  %s", distStr + "km", seller.getAddress()));
        }

        // Visibility is set in both cases because a recycled row keeps the previous seller's
        // state.
        if(!seller.isFavorable()) {
            holder.salesView.setVisibility(View.GONE);
        } else {
            holder.salesView.setVisibility(View.VISIBLE);
        }

        StringBuilder categoryBuilder = new StringBuilder();
        // If the scope is null or empty, the category text is cleared.
        holder.categoryView.setText("");
        if (!TextUtils.isEmpty(seller.getBusinessScope())) {
            String categoryStr = seller.getBusinessScope();
            // A comma list is split, each part is followed by '/', the main_product string is put
            // in front and the final '/' is cut off. For example, "a,b" becomes the prefix plus
            // "a/b". split drops trailing empty parts, so "a,b," gives the same result.
            if(seller.getBusinessScope().contains(",")) {
                String[] categoryArr = categoryStr.split(",");
                for (int i=0; i<categoryArr.length; i++) {
                    categoryBuilder.append(categoryArr[i]).append('/');
                }
                categoryStr = context.getString(R.string.main_product) + categoryBuilder.toString();
                if (categoryStr.length() > 0) {
                    categoryStr = categoryStr.substring(0, categoryStr.length() - 1);
                }
                holder.categoryView.setText(categoryStr);
            } else {
                // A single scope without commas is joined to the prefix through
                // StringUtils.concat.
                holder.categoryView.setText(StringUtils.concat(context.getString(R.string.main_product), categoryStr));
            }
        }

        // The first picture URL is the cover. An empty list gives "", which the options show as
        // the empty-URL placeholder.
        List<String> coverImages = seller.getPicURLs();
        String imageUrl = !coverImages.isEmpty() ? coverImages.get(0) : "";

        WuliuImageLoader.getInstance().displayImage(imageUrl, holder.frontView, displayOptions);
        // A new listener is set on every bind, so a recycled row opens the seller it currently
        // shows, passing the id, title and address as extras.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, StoreDetailActivity.class);
                intent.putExtra("INTENT_STORE", seller.getSellerId());
                intent.putExtra("INTENT_TITLE", seller.getTitle());
                intent.putExtra("INTENT_ADDRESS", seller.getAddress());
                context.startActivity(intent);
            }
        });
        return view;
    }

    static class StoreListHolder {
        public ImageView frontView;
        public TextView titleView;
        public TextView addressView;
        public TextView categoryView;
        public ImageView salesView;
    }
}
