/*
 * A horizontal tab strip bound to a ViewPager. init inflates one tab view per TabInfo; clicks and
 * focus on a tab go through setCurrentTab, which restyles the old and new tabs and moves the
 * pager. The pager's scroll offset comes in through onScrolled, and onDraw turns it into a bar
 * sliding along the bottom edge, above a divider line. Tab positions are recovered from view ids
 * numbered from BSSEEID and from Integer tags. A parallel list keeps each tab's number badge for
 * setTextNumberValue.
 */
package com.beltetia.client.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltetia.client.R;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

public class TitleIndicator extends LinearLayout implements View.OnClickListener,
		View.OnFocusChangeListener {

	private static final float FOOTER_TRIANGLE_HEIGHT = 10;

	private static final float FOOTER_LINE_HEIGHT = 4.0f;

	private static final int FOOTER_COLOR = 0xff222222;
	/**
	 * Bar geometry in pixels, read from attributes. The bar runs from line height plus triangle
	 * height above the bottom edge down to line height below it.
	 */
	private float mFooterLineHeight;
	private float mFooterTriangleHeight;

	/**
	 * 当前item的偏移量
	 */
	private int mCurrentScroll = 0;

	/**
	 * Indicator画笔
	 */
	private Paint mPaintFooterTriangle;

	/**
	 * 指示条的绘制路径
	 */
	private final Path mPath = new Path();

	/**
	 * 底部画笔
	 */
	private final Paint mPaintBottom = new Paint();

	/**
	 * 选中的Tab
	 */
	private int mSelectedTab = 0;

	/**
	 * 切换Tab标识
	 */
	private boolean mChangeOnClick = true;

	/**
	 * 当前标识符id
	 */
	private int mCurrID = 0;

	/**
	 * ViewPage
	 */
	private ViewPager mViewPager;

	/**
	 * 标题所处Layout宽度
	 */
	private int mPerItemWidth = 0;

	/**
	 * 标题总数
	 */
	private int mTotal = 0;

	/**
	 * 填充布局
	 */
	private LayoutInflater mInflater;

	/**
	 * 标识符最小起始id
	 */
	private static final int BSSEEID = 0xffff00;

	/**
	 * title textView list
	 */
	private final ArrayList<TextView> mTitleList = new ArrayList<TextView>();

	/**
	 * Number badge views, one per tab in add order, indexed by tab position in setTextNumberValue
	 * and cleared together with mTitleList in init.
	 */
	private final ArrayList<TextView> mList = new ArrayList<TextView>();
	/**
	 * title
	 */
	private List<TabInfo> mTabs;

	private ColorStateList mTextColor;

	private Context mContext;

	/**
	 * Pixel size for unselected titles. It is 0 when the attribute is absent, and then
	 * setTabTextSize leaves the layout's own size in place.
	 */
	private float mTextSizeNormal;

	/**
	 * Defaults to the normal size, so without this attribute selecting a tab does not change its
	 * text size.
	 */
	private float mTextSizeSelected;

	/**
	 * Code-only construction sets the default bar colour and stroke. It leaves the bar heights,
	 * text colour and sizes at zero or null and does not register the focus listener.
	 */
	public TitleIndicator(Context context) {
		super(context);
		this.mContext = context;
		initDraw(FOOTER_LINE_HEIGHT, FOOTER_COLOR);
	}

	/**
	 * Reads the bar colour, text colour, text sizes and bar heights from the ReceiptTitleIndicator
	 * styleable by index, falling back to the class defaults. It also makes the strip its own
	 * focus listener.
	 */
	public TitleIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFocusable(true);
		setOnFocusChangeListener(this);
		this.mContext = context;

		// 获取属性
		final TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.ReceiptTitleIndicator);
		final int footerColor = a.getColor(6, FOOTER_COLOR);
		// 文字颜色
		mTextColor = a.getColorStateList(2);
		mTextSizeNormal = a.getDimension(3, 0);
		mTextSizeSelected = a.getDimension(4, mTextSizeNormal);
		mFooterLineHeight = a.getDimension(5, FOOTER_LINE_HEIGHT);
		mFooterTriangleHeight = a.getDimension(7, FOOTER_TRIANGLE_HEIGHT);

		initDraw(mFooterLineHeight, footerColor);

		// Released only after every value has been read, since a recycled TypedArray must not be
		// read again.
		a.recycle();
	}

	/**
	 * Colours the bar paint and caches the inflater that add uses. Both constructors run this,
	 * which is why add can inflate without a null check.
	 */
	private void initDraw(float footerLineHeight, int footerColor) {
		Paint footerLinePaint = new Paint();
		footerLinePaint.setStyle(Paint.Style.FILL_AND_STROKE);
		footerLinePaint.setStrokeWidth(footerLineHeight);
		footerLinePaint.setColor(footerColor);

		// Indicator画笔
		mPaintFooterTriangle = new Paint();
		mPaintFooterTriangle.setStyle(Paint.Style.FILL_AND_STROKE);
		mPaintFooterTriangle.setColor(footerColor);
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// 底部画笔
		mPaintBottom.setColor(mContext.getResources().getColor(
				R.color.line_diver_color));
		mPaintBottom.setStyle(Paint.Style.STROKE);
		mPaintBottom.setStrokeWidth(mContext.getResources()
				.getDimensionPixelOffset(R.dimen.dimen_1));
		// Divider along the bottom edge, with colour and width fetched from resources on every
		// draw.
		canvas.drawLine(0, getHeight(), getWidth(), getHeight(), mPaintBottom);

		float offset;
		// The offset is how far the pager has scrolled past the selected page, divided by the tab
		// count to fit one tab's share of the width. Example: width 600, 3 tabs, margin 0, tab 1
		// selected, scroll 900 gives 200px per tab and offset (900-600)/3=100, so the bar spans
		// 300..500. mViewPager is only read here when init has set a nonzero total.
		if (0 != mTotal) {
			mPerItemWidth = getWidth() / mTotal;
			offset = (float) (mCurrentScroll - mSelectedTab
					* (getWidth() + mViewPager.getPageMargin()))
					/ mTotal;
		} else {
			// With no tabs the bar spans the full width and follows the raw scroll.
			mPerItemWidth = getWidth();
			offset = mCurrentScroll;
		}

		// draw indicator line
		final Path path = mPath;
		path.rewind();

		// 左边距
		final float left = (mSelectedTab * mPerItemWidth + 0.0f) + offset;
		// 右边距
		final float right = ((mSelectedTab + 1) * mPerItemWidth - 0.0f)
				+ offset;

		// The bottom lies below getHeight(), so only the upper part of the rectangle is inside the
		// view.
		final float top = getHeight() - mFooterLineHeight
				- mFooterTriangleHeight;
		final float bottom = getHeight() + mFooterLineHeight;

		// Every corner is shifted down by 1px, so the rectangle keeps its height.
		path.moveTo(left, top + 1f);
		path.lineTo(right, top + 1f);
		path.lineTo(right, bottom + 1f);
		path.lineTo(left, bottom + 1f);
		path.close();

		canvas.drawPath(path, mPaintFooterTriangle);
	}

	/**
	 * Falls back to "title " plus the position when no TabInfo exists at that index. getIcon falls
	 * back to 0 and hasTips to false in the same way.
	 */
	private String getTitle(int position) {
		String str = "title " + position;
		if (mTabs != null && mTabs.size() > position) {
			str = mTabs.get(position).getName();
		}
		return str;
	}

	private int getIcon(int position) {
		int icon = 0;
		if (mTabs != null && mTabs.size() > position) {
			icon = mTabs.get(position).getIcon();
		}
		return icon;
	}

	private boolean hasTips(int position) {
		boolean hasTips = false;
		if (mTabs != null && mTabs.size() > position) {
			hasTips = mTabs.get(position).hasTips;
		}
		return hasTips;
	}

	/**
	 * 滚动切换触发
	 * 
	 * @param scroll
	 */
	public void onScrolled(int scroll) {
		// Expects the pager's absolute scroll in pixels, the same unit onDraw and onLayout use as
		// (width + page margin) * page index.
		mCurrentScroll = scroll;
		invalidate();
	}

	// 获取选中item index
	public int getmSelectedTab() {
		return mSelectedTab;
	}

	/**
	 * 切换触发
	 * 
	 * @param position
	 */
	public void onSwitched(int position) {
		// A repeated position does nothing. Otherwise setCurrentTab also moves the pager to it.
		if (mSelectedTab != position) {
			setCurrentTab(position);
			invalidate();
		}
	}

	/**
	 * 初始化View
	 * 
	 * @param switchPostion
	 * @param root
	 * @param viewPager
	 */
	public void init(int switchPostion, List<TabInfo> root, ViewPager viewPager) {
		// State from an earlier init is discarded first. Resetting mCurrID restarts view ids at
		// BSSEEID, so onClick's subtraction gives positions again. root must be non-null, because
		// its size is read.
		removeAllViews();
		mTitleList.clear();
		mList.clear();
		mCurrID = 0;
		mSelectedTab = 0;
		mViewPager = viewPager;
		mTabs = root;
		mTotal = mTabs.size();
		for (int i = 0; i < mTotal; i++) {
			TextView tv = add(i, getTitle(i), getIcon(i), hasTips(i));
			mTitleList.add(tv);
		}
		// setCurrentTab ignores a switchPostion outside 0..count-1.
		setCurrentTab(switchPostion);
		invalidate();
	}

	public void setTitleById(String name, int id) {
		// Tags hold the position given to add, so id here is a tab position. Every title whose tag
		// equals it is renamed.
		for (TextView text : mTitleList) {
			Object obj = text.getTag();
			if (obj instanceof Integer) {
				int unid = (Integer) obj;
				if (unid == id) {
					text.setText(name);
				}
			}
		}
	}

	public void setTextNumberValue(int id, int count) {
		// id is a tab position into mList, and out-of-range values are ignored. A count of zero or
		// less hides the badge; a positive count shows it.
		if (id >= 0 && id < mList.size()) {
			mList.get(id).setText(String.valueOf(count));
			if(count<=0){
				mList.get(id).setVisibility(View.GONE);
			}else{
				mList.get(id).setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 添加前页
	 */
	protected TextView add(int position, String text, int icon, boolean hasDot) {
		// Inflating with this strip as parent gives LinearLayout.LayoutParams for the cast below.
		// attachToRoot false means the view joins the strip only through addView.
		final View view = mInflater.inflate(
				R.layout.page_title_flow_indicator, this, false);
		TextView tab = (TextView) view.findViewById(R.id.tab_title);
		TextView num_tv = (TextView) view.findViewById(R.id.tv_item_number);
		mList.add(num_tv);
		if (null != mTextColor) {
			tab.setTextColor(mTextColor);
		}
		if (mTextSizeNormal > 0) {
			tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSizeNormal);
		}
		tab.setText(text);
		tab.setTag(Integer.valueOf(position));
		if (icon > 0) {
			tab.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
		}
		// Sequential ids from BSSEEID let onClick turn a clicked view back into its index.
		view.setId(BSSEEID + mCurrID++);
		view.setOnClickListener(this);
		LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) view
				.getLayoutParams();
		linearParams.gravity = Gravity.CENTER_VERTICAL;
		addView(view);
		return tab;
	}

	/**
	 * 设置当前选中Page
	 * 
	 * @param item
	 */
	public void setDisplayedPage(int item) {
		// Only records the index: no tab is restyled, the pager does not move and no redraw is
		// requested.
		this.mSelectedTab = item;
	}

	/**
	 * 点击切换设置
	 * 
	 * @param itemChange
	 */
	public void setChangeOnClick(boolean itemChange) {
		this.mChangeOnClick = itemChange;
	}

	/**
	 * 判断是否响应事件
	 * 
	 * @return
	 */
	public boolean getChangeOnClick() {
		return mChangeOnClick;
	}

	@Override
	public void onClick(View v) {
		// Relies on add's numbering. The first tab after init has id BSSEEID and maps to 0.
		int item = v.getId() - BSSEEID;
		setCurrentTab(item);
	}

	/**
	 * 获取item count
	 * 
	 * @return
	 */
	public int getTabCount() {
		return getChildCount();
	}

	/**
	 * 设置当前选中item
	 * 
	 * @param item
	 */
	public void setCurrentTab(int item) {
		// Bounds are checked against the child views, so calls made before init, or with
		// out-of-range input, are ignored.
		if (item >= 0 && item < getTabCount()) {
			final View oldTab = getChildAt(mSelectedTab);
			oldTab.setSelected(false);
			setTabTextSize(oldTab, false);

			mSelectedTab = item;
			final View newTab = getChildAt(mSelectedTab);
			newTab.setSelected(true);
			setTabTextSize(newTab, true);

			// mViewPager must already be set by init when this runs.
			mViewPager.setCurrentItem(mSelectedTab);

			invalidate();
		}
	}

	private void setTabTextSize(View tabView, boolean isSelected) {
		final TextView tab = (TextView) tabView.findViewById(R.id.tab_title);
		final float size = isSelected ? mTextSizeSelected : mTextSizeNormal;
		// A zero size means no size attribute was given, and the tab keeps its current text size.
		if (size > 0) {
			tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Focus on the strip itself is handed to the selected tab. Otherwise a focused view that
		// is one of the tabs becomes the current tab.
		if (v == this && hasFocus && getTabCount() > 0) {
			getChildAt(mSelectedTab).requestFocus();
			return;
		}
		if (hasFocus) {
			int i = 0;
			int numTabs = getTabCount();
			while (i < numTabs) {
				if (getChildAt(i) == v) {
					setCurrentTab(i);
					break;
				}
				i++;
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// If a tab other than 0 is selected before any scroll has been reported, the offset is set
		// to that page's position so the bar starts under it. Example: width 600, margin 0, tab 2
		// gives 1200.
		if (mCurrentScroll == 0 && mSelectedTab != 0) {
			mCurrentScroll = (getWidth() + mViewPager.getPageMargin())
					* mSelectedTab;
		}
	}

	/**
	 * Per-tab data. Only the id, name, icon and notifyChange go into a Parcel; hasTips, fragment
	 * and fragmentClass are not written.
	 */
	public static class TabInfo implements Parcelable {
		private int mId;
		private String mName = null;
		public boolean hasTips = false;
		private int mIcon;
		public Fragment fragment = null;
		public boolean notifyChange = false;
		public Class<? extends Fragment> fragmentClass = null;

		public TabInfo(int id, String title, int icon,
				Class clss) {
			mName = title;
			mId = id;
			mIcon = icon;
			fragmentClass = clss;
		}

		public TabInfo(int id, String title, Class clss) {
			this(id, title, 0, clss);
		}

		public TabInfo(int id, String title, boolean hasTips,
				Class fragmentClass) {
			this(id, title, 0, fragmentClass);
			this.hasTips = hasTips;
		}

		/**
		 * Reads fields in the same order writeToParcel writes them. The two must change together.
		 */
		public TabInfo(Parcel source) {
			mId = source.readInt();
			mName = source.readString();
			mIcon = source.readInt();
			notifyChange = source.readInt() == 1;
		}

		public int getId() {
			return mId;
		}

		public void setId(int id) {
			this.mId = id;
		}

		public String getName() {
			return mName;
		}

		public void setName(String name) {
			this.mName = name;
		}

		public void setIcon(int mIcon) {
			this.mIcon = mIcon;
		}

		public int getIcon() {
			return mIcon;
		}

		/**
		 * Builds the fragment once through fragmentClass's public no-argument constructor and
		 * caches it. If that fails, the stack trace is printed and null is returned, and the next
		 * call tries again.
		 */
		public Fragment createFragment() {
			if (null == fragment) {
				try {
					Constructor<? extends Fragment> cons = fragmentClass
							.getConstructor();
					fragment = cons.newInstance();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return fragment;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(mId);
			dest.writeString(mName);
			dest.writeInt(mIcon);
			// notifyChange is stored as 1 or 0 and read back by comparing with 1.
			dest.writeInt(notifyChange ? 1 : 0);
		}

		public static final Parcelable.Creator<TabInfo> CREATOR = new Parcelable.Creator<TabInfo>() {

			@Override
			public TabInfo createFromParcel(Parcel source) {
				return new TabInfo(source);
			}

			@Override
			public TabInfo[] newArray(int size) {
				return new TabInfo[size];
			}
		};
	}
}
