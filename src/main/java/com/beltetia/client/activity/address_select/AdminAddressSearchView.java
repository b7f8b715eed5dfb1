/*
 * A search panel over the region hierarchy held by RegionManager. Typing runs a substring match
 * over region names and lists the matches. Tapping a match reports that Region to the listener and
 * hides the panel. Two flags pick which levels are searched, with deepSearch checked before
 * childSearch. Changing visibility through the overridden setVisibility also opens or closes the
 * soft keyboard, and every constructor inflates the same layout before wiring it in initViews.
 */
package com.beltetia.client.activity.address_select;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.solnorix.region.RegionManager;
import com.solnorix.region.model.Region;
import com.solnorix.utils.text.StringUtils;
import com.solnorix.widget.addresslayout.RegionSearchAdapter;
import com.beltetia.client.R;

import java.util.ArrayList;
import java.util.List;

public class AdminAddressSearchView extends LinearLayout {

    /**
     * When true, second- and third-level regions are searched and childSearch is ignored; since it
     * starts true, this is the default mode.
     */
    private boolean deepSearch = true;

    /**
     * Only read when deepSearch is false: true searches the top and second levels, false searches
     * the second level only.
     */
    private boolean childSearch = true;

    public void setDeepSearch(boolean deepSearch) {
        this.deepSearch = deepSearch;
    }

    public void setChildSearch(boolean childSearch) {
        this.childSearch = childSearch;
    }

    /**
     * Holds the list the adapter currently shows; each search replaces it with a new list rather
     * than filling this one.
     */
    private List<Region> searchResults = new ArrayList<>();

    private EditText searchEditText;
    private ListView resultListView;
    private RegionSearchAdapter resultAdapter;
    private ImageView clearButton;
    private RegionSelectedListener selectedListener = null;

    private LinearLayout resultLayout;
    private LinearLayout rootView;

    private Context context;

    public interface RegionSelectedListener {
        void onRegionSelected(Region address);
    }

    public void setOnSelectedListener(RegionSelectedListener listener) {
        this.selectedListener = listener;
    }

    public AdminAddressSearchView(Context context) {
        super(context);
        this.context = context;
        // Inflating with this as root and attaching returns this, so rootView is the view itself
        // and the cast to LinearLayout holds.
        rootView = (LinearLayout) (LayoutInflater.from(context).inflate(R.layout.search_admin_address_view, this));
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public AdminAddressSearchView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.context = context;
        rootView = (LinearLayout) (LayoutInflater.from(context).inflate(R.layout.search_admin_address_view, this));
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public AdminAddressSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        rootView = (LinearLayout) (LayoutInflater.from(context).inflate(R.layout.search_admin_address_view, this));
        initViews();
    }

    private void initViews() {
        resultListView = (ListView) rootView.findViewById(R.id.search_region_result);
        searchEditText = (EditText) rootView.findViewById(R.id.search_address_edit);
        resultLayout = (LinearLayout) rootView.findViewById(R.id.list_view_parent_layout);
        clearButton = (ImageView) rootView.findViewById(R.id.clear_search_btn);

        searchEditText.setFocusable(true);
        searchEditText.setFocusableInTouchMode(true);

        rootView.findViewById(R.id.close_search).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // rootView is this, so the overridden setVisibility runs here and the keyboard is
                // closed too.
                rootView.setVisibility(View.GONE);
            }
        });
        clearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged with empty input, which hides this
                // button and empties the result list.
                searchEditText.setText("");
            }
        });

        resultAdapter = new RegionSearchAdapter();
        resultAdapter.setRegions(searchResults);
        resultListView.setAdapter(resultAdapter);
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                final String searchKey = s.toString();
                if (StringUtils.isNotBlank(searchKey)) {
                    clearButton.setVisibility(VISIBLE);
                    // Mode choice, e.g. deepSearch false with childSearch true runs
                    // searchTopAndChildRegions.
                    if (deepSearch) {
                        searchResults = searchAllDescendants(searchKey);
                    } else if (!childSearch) {
                        searchResults = searchChildRegions(searchKey);
                    } else {
                        searchResults = searchTopAndChildRegions(searchKey);
                    }
                    resultAdapter.setRegions(searchResults);
                    resultAdapter.notifyDataSetChanged();
                } else {
                    clearButton.setVisibility(GONE);
                    // clear empties whichever list is current, which is also the one the adapter
                    // holds, before it is handed back.
                    searchResults.clear();
                    resultAdapter.setRegions(searchResults);
                    resultAdapter.notifyDataSetChanged();
                }
                // The result area is hidden whenever there are no matches, whether the key is
                // blank or the search found nothing.
                if(searchResults.isEmpty()){
                    resultLayout.setVisibility(GONE);
                }else {
                    resultLayout.setVisibility(VISIBLE);
                }
            }
        });

        resultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object itemSelected = parent.getItemAtPosition(position);
                // The listener only receives Region items; the panel is hidden after any tap, even
                // when no listener is set.
                if (itemSelected != null && itemSelected instanceof Region) {
                    Region address = (Region) itemSelected;
                    if (selectedListener != null) {
                        selectedListener.onRegionSelected(address);
                    }
                }
                setVisibility(GONE);
            }
        });
    }

    /**
     * Scans the second level under every top-level region, so top-level names are never matched.
     * contains is a case-sensitive substring test, so key "an" matches any name holding "an"
     * anywhere.
     */
    public List<Region> searchChildRegions(String searchKey) {
        List<Region> regions = RegionManager.getTopLevelRegions();
        List<Region> searchResults = new ArrayList<>();
        for (int i = 0; i < regions.size(); i++) {
            Region topRegion = regions.get(i);
            List<Region> childRegions = RegionManager.getSecondLevelRegions(topRegion.getId());
            for (Region region : childRegions) {
                if (region.getName().contains(searchKey)) {
                    searchResults.add(region);
                }
            }
        }
        return searchResults;
    }

    public List<Region> searchAllDescendants(String searchKey) {
        List<Region> regions = RegionManager.getTopLevelRegions();
        List<Region> searchResults = new ArrayList<>();
        for (int i = 0; i < regions.size(); i++) {
            Region topRegion = regions.get(i);
            List<Region> childRegions = RegionManager.getSecondLevelRegions(topRegion.getId());
            for (Region region1 : childRegions) {
                if (region1.getName().contains(searchKey)) {
                    searchResults.add(region1);
                }
                // Third-level regions are searched under every second-level region whether or not
                // that parent matched, so a parent and its child can both appear. A null or empty
                // child list is skipped.
                List<Region> descendants = RegionManager.getThirdLevelRegions(region1.getId());
                if (descendants != null && !descendants.isEmpty()) {
                    for (Region descendant : descendants) {
                        if (descendant.getName().contains(searchKey)) {
                            searchResults.add(descendant);
                        }
                    }
                }

            }
        }
        return searchResults;
    }

    /**
     * Each top-level region is added before its own matching children, so results stay grouped by
     * top-level region in RegionManager's order.
     */
    public List<Region> searchTopAndChildRegions(String searchKey) {
        List<Region> regions = RegionManager.getTopLevelRegions();
        List<Region> searchResults = new ArrayList<>();

        for (Region region : regions) {
            if (region.getName().contains(searchKey)) {
                searchResults.add(region);
            }

            List<Region> childRegions = RegionManager.getSecondLevelRegions(region.getId());
            for (Region region1 : childRegions) {
                if (region1.getName().contains(searchKey)) {
                    searchResults.add(region1);
                }
            }
        }
        return searchResults;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // VISIBLE focuses the edit text and opens the keyboard for it; GONE or INVISIBLE closes
        // the keyboard using the edit text's window token.
        if (visibility == VISIBLE) {
            searchEditText.requestFocus();
            InputMethodManager mgr = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            mgr.showSoftInput(searchEditText, 0);
        } else {
            InputMethodManager mgr = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            mgr.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
        }
    }
}
