/*
 * Shows one seller's store details, identified by the INTENT_STORE extra, and lets the user call
 * the seller, get a route to the store, or open the edit screen. The title and address from the
 * intent appear at once. onResume then fetches the full detail, and fillViews replaces those
 * values, rebuilds the discount rows and sets up the image pager. The needsReload flag decides
 * whether onResume fetches again: leaving for the route clears it and leaving for editing sets it.
 * Each action does nothing until sellerInfo has arrived.
 */
package com.beltetia.client.activity.market;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.services.core.LatLonPoint;
import com.solnorix.admin.commons.g.StringUtils;
import com.solnorix.android.bean.Phone;
import com.solnorix.httptask.task.TaskResult;
import com.solnorix.map.activity.WLRouteActivity;
import com.beltetia.client.R;
import com.beltetia.client.activity.AdminBaseActivity;
import com.beltetia.client.activity.market.bean.MarketImageType;
import com.beltetia.client.adapter.ImagePagerAdapter;
import com.beltetia.client.bean.market.SellerDetailInfo;
import com.beltetia.client.domain.Domain;
import com.beltetia.client.task.market.SellerDetailTask;
import com.beltetia.client.util2.ScreenUtils;
import com.beltetia.telephony.CallDispatcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StoreDetailActivity extends AdminBaseActivity {

    public static final String TAG = StoreDetailActivity.class.getSimpleName();

    /**
     * Store id from the intent; -1 means the extra was absent, and onResume then closes the
     * screen.
     */
    private int storeId;

    private ViewPager imagePager;
    private TextView pageNumberText;
    /**
     * 1-based number of the image last selected. It stays 0 until the user swipes and is kept
     * across reloads to restore the pager position.
     */
    private int currentPage;
    private TextView addressText;
    private TextView categoryText;
    private TextView descriptionText;
    private Button callButton;
    private Button modifyButton;
    private LinearLayout salesLayout;

    private SellerDetailInfo sellerInfo;
    private String title;
    private String address;

    private boolean needsReload = true;

    @Override
    protected int getTitleResourceId() {
        return 0;
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.store_detail_activity;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A missing store id shows a short error toast and closes the activity instead of loading.
        if (storeId != -1) {
            if (needsReload) {
                loadDetail();
            }
        } else {
            Toast.makeText(this, "获取详情失败", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    protected void parseIntentExtrasData(Intent intent) {
        super.parseIntentExtrasData(intent);
        storeId = getIntent().getIntExtra("INTENT_STORE",-1);
        title = getIntent().getStringExtra("INTENT_TITLE");
        address = getIntent().getStringExtra("INTENT_ADDRESS");
    }

    @Override
    protected void setupView() {
        showTitle(title);
        mTitleBarWidget.setRightBtnText(getString(R.string.navigation));

        imagePager = (ViewPager) findViewById(R.id.store_image_view_pager);
        pageNumberText = (TextView) findViewById(R.id.store_image_view_pager_page_number);

        addressText = (TextView) findViewById(R.id.store_detail_address);
        addressText.setText(address);
        categoryText = (TextView) findViewById(R.id.store_detail_category);
        descriptionText = (TextView) findViewById(R.id.store_detail_description);
        callButton = (Button) findViewById(R.id.store_detail_call);
        modifyButton = (Button) findViewById(R.id.store_detail_modify);
        salesLayout = (LinearLayout) findViewById(R.id.store_detail_sales_layout);

        // The pager's height is set to three fifths of the screen width, with the division done
        // first: 1080 px gives 1080 / 5 * 3 = 648.
        int screenWidth = ScreenUtils.getScreenWidth(this);
        int pagerWidth = screenWidth / 5 * 3;
        ViewGroup.LayoutParams lp = imagePager.getLayoutParams();
        lp.height = pagerWidth;
        imagePager.setLayoutParams(lp);
    }

    private void showTitle(String title) {
        mTitleBarWidget.setTitleText(title);
    }

    @Override
    public void onRightBtnClick(View button) {
        super.onRightBtnClick(button);
        if (sellerInfo == null) {
            return;
        }

        // Cleared so that returning from the route screen does not fetch the details again; the
        // route target is the seller's lat/lng from the loaded detail.
        needsReload = false;
        WLRouteActivity.startActivity(this, -1, null, new LatLonPoint(sellerInfo.getLat(), sellerInfo.getLng()));
    }

    @Override
    protected void registerListeners() {
        callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sellerInfo == null) {
                    return;
                }
                // Only non-empty numbers are offered, mobile first and then the fixed phone, each
                // tagged with its Phone type and that type's ordinal. The list can be empty when
                // both numbers are blank.
                ArrayList<Phone> phones = new ArrayList<>();
                if (!TextUtils.isEmpty(sellerInfo.getMobile())) {
                    phones.add(new Phone(sellerInfo.getMobile(), Phone.Type.MOBILE, Phone.Type.MOBILE.ordinal()));
                }
                if (!TextUtils.isEmpty(sellerInfo.getFixedPhone())) {
                    phones.add(new Phone(sellerInfo.getFixedPhone(), Phone.Type.TEL, Phone.Type.TEL.ordinal()));
                }
                CallDispatcher.dispatchCall(sellerInfo.getUserId(), Domain.WLQQ.getCode(), phones, StoreDetailActivity.this);
            }
        });

        modifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sellerInfo == null) {
                    return;
                }
                // Set so that onResume reloads the detail after the edit screen closes, picking up
                // any changes made there.
                needsReload = true;
                Intent intent = new Intent(StoreDetailActivity.this, EditMerchantActivity.class);
                // The edit screen receives the store id and the current detail as a JSON string
                // from buildEditJson.
                intent.putExtra("sellerId", storeId);
                intent.putExtra("data", buildEditJson().toString());
                startActivity(intent);
            }
        });
    }

    private void fillViews() {
        showTitle(sellerInfo.getTitle());
        addressText.setText(sellerInfo.getAddress());
        categoryText.setText(buildProductText());
        descriptionText.setText(sellerInfo.getSellerDesp());

        // fillViews runs again after each reload, so the layout is cleared first; without this,
        // discount rows would pile up.
        salesLayout.removeAllViews();
        if (sellerInfo.getDiscountInfoList().size() > 0) {
            String index = getString(R.string.activity);
            List<String> sales = sellerInfo.getDiscountInfoList();
            for (int i = 0; i != sales.size(); i++) {
                View view = View.inflate(this, R.layout.store_detail_sales_item, null);
                TextView indexText = (TextView) view.findViewById(R.id.store_detail_sales_item_index);
                TextView itemText = (TextView) view.findViewById(R.id.store_detail_sales_item_content);
                // Each row is labelled with the activity string, its 1-based position and a colon,
                // so the second discount gets <activity>2:.
                indexText.setText(StringUtils.concat(index, String.valueOf(i + 1), ":"));
                itemText.setText(sales.get(i));
                salesLayout.addView(view);
            }
            salesLayout.setVisibility(View.VISIBLE);
        } else {
            salesLayout.setVisibility(View.GONE);
        }
        setupImagePager();
    }

    /**
     * Turns the comma-separated business scope into a slash-separated label after the main-product
     * prefix, so "a,b,c" gives <main_product>a/b/c. A scope without commas is appended as it is,
     * and an empty or null scope gives an empty string.
     */
    private String buildProductText() {
        StringBuffer sb = new StringBuffer();
        String category="";
        String scopeId = sellerInfo.getBusinessScope();

        if (!TextUtils.isEmpty(scopeId)) {
            String scopeIds = sellerInfo.getBusinessScope();
            if (sellerInfo.getBusinessScope().contains(",")) {
                String[] ids = scopeIds.split(",");
                for (int idi = 0; idi < ids.length; idi++) {
                    sb.append(ids[idi]);
                    sb.append('/');
                }
                category += getString(R.string.main_product) + sb.toString();
                if (category.length() > 0) {
                    // Removes the slash appended after the last id.
                    category = category.substring(0, category.length() - 1);
                }
            } else {
                category +=getString(R.string.main_product) + scopeIds;
            }
        }
        return category;
    }

    /**
     * Runs on every reload and makes a new adapter from the picture URLs. The counter starts at 1
     * of count and becomes position + 1 on each page change, so selecting index 2 of 5 shows 3 of
     * 5.
     */
    private void setupImagePager() {
        ImagePagerAdapter adapter = new ImagePagerAdapter(this, sellerInfo.getPicURLs());
        imagePager.setAdapter(adapter);
        imagePager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves touch events unconsumed, so the pager still handles
                // swipes itself.
                return false;
            }
        });
        adapter.setUrls(sellerInfo.getPicURLs());
        final int count = sellerInfo.getPicURLs().size();
        pageNumberText.setText(getString(R.string.page_number_format, 1, count));
        ViewPager.OnPageChangeListener listener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPage = position + 1;
                pageNumberText.setText(getString(R.string.page_number_format, currentPage, count));
            }
        };
        imagePager.setOnPageChangeListener(listener);
        // Restores the last selected image after a reload: currentPage 3 selects index 2, and the
        // initial 0 clamps to index 0.
        imagePager.setCurrentItem(Math.max(currentPage - 1, 0));
    }

    /**
     * The request sends only sellerId. Success stores the result and fills the views, and an error
     * closes the screen.
     */
    private void loadDetail() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("sellerId", storeId);

        new SellerDetailTask(this) {

            @Override
            protected void onResultReady(TaskResult<SellerDetailInfo> result) {
                sellerInfo = result.getContent();
                fillViews();
            }

            @Override
            protected void onError() {
                super.onError();
                finish();
            }
        }.executeWithParams(params);
    }


    /**
     * Builds the JSON the edit screen starts from. Coordinates come from getbDlng/getbDlat rather
     * than the getLat/getLng used for the route, and businessScope uses getScopeIds rather than
     * the display text. With org.json, a null value passed to put leaves that key out.
     */
    private JSONObject buildEditJson() {
        final JSONObject json = new JSONObject();
        try {
            json.put("title", sellerInfo.getTitle());
            json.put("mobile", sellerInfo.getMobile());
            json.put("fixedPhone", sellerInfo.getFixedPhone());

            final JSONObject addrJson = new JSONObject();
            addrJson.put("addr", sellerInfo.getAddress());
            addrJson.put("lng", sellerInfo.getbDlng());
            addrJson.put("lat", sellerInfo.getbDlat());

            json.put("address", addrJson);

            json.put("area", sellerInfo.getArea());
            json.put("businessScope", sellerInfo.getScopeIds());
            json.put("sellerDesp", sellerInfo.getSellerDesp());

            String contactPerson = sellerInfo.getContactPerson();
            // The literal string "null" is treated like a missing value and is not sent.
            if (contactPerson != null && !"null".equals(contactPerson)) {
                json.put("contactPerson", sellerInfo.getContactPerson());
            }

            String sellerIcNo = sellerInfo.getSellerIcNo();
            if (sellerIcNo != null && !"null".equals(sellerIcNo)) {
                json.put("sellerIcNo", sellerIcNo);
            }

            json.put("bossName", sellerInfo.getBossName());
            json.put("bossMobile", sellerInfo.getBossMobile());
            json.put("expireDate", sellerInfo.getExpireDate());
            List<SellerDetailInfo.ImageInfo> imageList = sellerInfo.imageList;
            if (imageList != null) {
                // Each image is stored under the name of the MarketImageType whose code equals its
                // type. The first match wins, and images with no matching type are skipped.
                for (SellerDetailInfo.ImageInfo image : imageList) {
                    for (MarketImageType imageType : MarketImageType.values()) {
                        if (image.type == imageType.getCode()) {
                            json.put(imageType.name(), image.url);
                            break;
                        }
                    }
                }
            }

        } catch (JSONException e) {
            // A JSON error stops filling at that field, and whatever was added before it is still
            // returned.
            e.printStackTrace();
        }
        return json;
    }

}
