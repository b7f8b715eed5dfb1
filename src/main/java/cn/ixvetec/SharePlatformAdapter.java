/*
 * Supplies a list of share platforms to a grid, showing each as an icon plus a label in an
 * inflated item view. Item IDs equal positions, and the dialog relies on this to look up the
 * clicked platform.
 */
package cn.ixvetec;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnorix.share.R;

import java.util.List;

public class SharePlatformAdapter extends BaseAdapter {

    private List<SharePlatform> platforms;
    private Context context;

    public SharePlatformAdapter(Context context, List<SharePlatform> platforms) {
        this.platforms = platforms;
        this.context = context;
    }


    @Override
    public int getCount() {
        // A null list is shown as empty, so no item views are requested.
        return platforms == null ? 0 : platforms.size();
    }

    @Override
    public Object getItem(int i) {
        return platforms == null ? null : platforms.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        ViewHolder2 holder;
        if (convertView == null) {
            // Inflated without a parent, so the parent does not apply the item root's layout
            // params.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_select_platform, null);
            holder = new ViewHolder2();
            holder.iconView = (ImageView)convertView.findViewById(R.id.icon);
            holder.nameView = (TextView)convertView.findViewById(R.id.name);
            // The holder is stored as the view's tag, so recycled views skip the findViewById
            // lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder2) convertView.getTag();
        }

        SharePlatform platform = platforms.get(i);
        holder.iconView.setImageResource(platform.getIcon());
        holder.nameView.setText(platform.getName());

        return convertView;
    }

    private static class ViewHolder2 {
        private ImageView iconView;
        private TextView nameView;
    }
}
