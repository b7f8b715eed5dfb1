/*
 * Shows regions as text cells meant to fill rows of three, and highlights the region whose id
 * matches the selected id. setRegions stores the selection, pads the list with blank regions to a
 * multiple of three and refreshes. getView then picks each cell's background from its label and
 * id: blank padding cells get a plain border, named cells get the selector, and the selected cell
 * gets a selected border.
 */
package com.beltetia.client.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solnorix.region.model.Region;
import com.beltetia.client.R;

import java.util.List;

public class RegionAdapter extends BaseAdapter {
	private final Context context;
	private List<Region> regions;
	/**
	 * -1 means no selection; the constructor starts with this value.
	 */
	private long selectedId;

	public RegionAdapter(Context context, List<Region> regions) {
		this.context = context;
		this.regions = regions;
		selectedId = -1;
	}

	@Override
	public int getCount() {
		return null == regions ? 0 : regions.size();
	}

	@Override
	public Object getItem(int position) {
		// When there is no list, a blank region with id -1 stands in.
		return null == regions ? new Region(-1, "") : regions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		RegionHolder holder;
		if (view == null) {
			holder = new RegionHolder();
			view = View.inflate(context, R.layout.region_text, null);
			holder.labelView = (TextView) view.findViewById(R.id.textView);
			
			view.setTag(holder);
		} else {
			holder = (RegionHolder) view.getTag();
		}
		
		Region region = regions.get(position);
		String label = region.getName();
		holder.labelView.setText(label);
		// Empty labels belong to the padding cells added by setRegions, so they get a plain
		// border.
		if(TextUtils.isEmpty(label)){
			view.setBackgroundResource(R.drawable.item_border);
		}else {
			view.setBackgroundResource(R.drawable.list_selector);
		}
		// The selected border overrides the earlier choice. With selectedId -1 no cell is
		// highlighted, including padding cells, whose id is also -1.
		if(-1 != selectedId && region.getId() == selectedId){
			view.setBackgroundResource(R.drawable.item_border_selected);
		}else if(!TextUtils.isEmpty(label)){
			view.setBackgroundResource(R.drawable.list_selector);
		}
		// Leaves the bound region reachable through the row's tag.
		holder.region = region;
		return view;
	}

	/**
	 * Mutates the caller's list. For example, 4 regions gain two blanks to make 6 and 5 regions
	 * gain one, while 0 or any multiple of three is unchanged. Calling again with the same padded
	 * list adds nothing.
	 */
	public void setRegions(List<Region> regions, long selectedId) {
		this.selectedId = selectedId;
		// pad the list with empty regions so it fills complete rows of three
		if(regions.size() % 3 == 2){
			regions.add(new Region(-1, ""));
		}else if(regions.size() % 3 == 1){
			regions.add(new Region(-1, ""));
			regions.add(new Region(-1, ""));
		}
		this.regions = regions;
		notifyDataSetChanged();
	}

	public List<Region> getRegions() {
		return regions;
	}

	public static class RegionHolder {
		public TextView labelView;
		public Region region;
	}
}
