/*
 * Pager adapter that shows one image page per URL, loading each image through WuliuImageLoader
 * with display options shared by all pages. instantiateItem inflates a page, starts the image
 * load, adds the page to the container and returns the page view itself as the page key.
 * isViewFromObject and destroyItem rely on that key. setUrls swaps the list, and getItemPosition
 * then makes the pager rebuild every page.
 */
package com.beltetia.client.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.solnorix.imageloader.WuliuImageLoader;
import com.beltetia.client.R;

import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {

	private List<String> imageUrls;

	private final DisplayImageOptions displayOptions;
	private final LayoutInflater inflater;

	public ImagePagerAdapter(Activity activity, List<String> imageUrls) {
		this.imageUrls = imageUrls;
		this.inflater = activity.getLayoutInflater();
		// Placeholder drawables cover loading, an empty URL and a failed load. Results are cached
		// in memory and on disk, and the rounded displayer uses a radius of 0.
		displayOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.img_shop_default_loading)
				.showImageForEmptyUri(R.drawable.img_shop_default_none)
				.showImageOnFail(R.drawable.img_shop_default_fail)
				.cacheInMemory(true).cacheOnDisc(true)
				.displayer(new RoundedBitmapDisplayer(0))
				.build();
	}

	public void setUrls(List<String> imageUrls) {
		// A null or empty list is ignored, so the previous images stay on screen.
		if (null != imageUrls && !imageUrls.isEmpty()) {
			this.imageUrls = imageUrls;
			notifyDataSetChanged();
		}
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		return null != imageUrls ? imageUrls.size() : 0;
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager drop and recreate all pages on notifyDataSetChanged, so
		// the pages pick up new URLs instead of keeping the old images.
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup view, int position) {
		// Inflated with attachToRoot false, so the layout params come from the container but the
		// view is added explicitly below.
		View imageLayout = inflater.inflate(R.layout.item_pager_image, view,
				false);
		ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
		String url = imageUrls.get(position);
		WuliuImageLoader.getInstance().displayImage(url, imageView, displayOptions);

		view.addView(imageLayout, 0);
		return imageLayout;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view.equals(object);
	}
}
