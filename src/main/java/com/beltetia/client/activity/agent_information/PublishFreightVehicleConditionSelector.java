/*
 * Panel with two grids built from OnlineConfigParamsProvider: vehicle lengths, which allow several
 * picks but never alongside the first item, and vehicle types, which allow one. Each click is
 * written straight into a single MsgSearchParam, and the finish button hides the panel and hands
 * that same object to the MsgSearchListener. While attached to a window, two event listeners
 * reload the length list from PublishFreightActivity and rewrite the stored length positions. Only
 * the constructor that takes attributes inflates the layout and creates the adapters.
 */
package com.beltetia.client.activity.agent_information;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnorix.utils.collections.CollectionUtils;
import com.solnorix.utils.text.StringUtils;
import com.solnorix.widget.toast.ToastHelper;
import com.beltetia.client.R;
import com.beltetia.client.activity.agent_information.activity.ConditionListAdapter;
import com.beltetia.client.activity.agent_information.activity.PublishFreightActivity;
import com.beltetia.client.activity.agent_information.manager.ChangeBroadcaster;
import com.beltetia.client.activity.agent_information.manager.FreightEventManager;
import com.beltetia.client.activity.agent_information.manager.ListenerRegistry;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 发布信息搜索条件选择
 */
public class PublishFreightVehicleConditionSelector extends LinearLayout {

    private MsgSearchParam searchParam;
    private List<OnlineConfigParamsProvider.CommonType> vehicleLengths;
    private List<OnlineConfigParamsProvider.CommonType> vehicleTypes;
    private ConditionListAdapter typeAdapter;
    private ConditionListAdapter lengthAdapter;
    private ConditionListAdapter carloadAdapter;
    private MsgSearchListener conditionListener;


    /**
     * Inflates nothing, so the adapters and searchParam stay null and the adapter-guarded setters
     * do nothing.
     */
    public PublishFreightVehicleConditionSelector(Context context) {
        super(context);
    }

    public PublishFreightVehicleConditionSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.publish_freight_vehicke_condition, this, true);

        TextView finishButton = (TextView) findViewById(R.id.freight_condition_finish_button);
        finishButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener gets the live searchParam, not a copy, so later clicks keep
                // changing the object it holds.
                setVisibility(View.GONE);
                if (conditionListener != null) {
                    conditionListener.onSearch(searchParam);
                }
            }
        });

        loadData();
    }

    private void loadData() {
        searchParam = new MsgSearchParam();

        OnlineConfigParamsProvider provider = new OnlineConfigParamsProvider();
        vehicleLengths = provider.getVehicleLengths();
        vehicleTypes = provider.getVehicleTypes();

        // Lengths and types must already be loaded from the provider before the grids are built
        // from them.
        setupLengthGrid();
        setupTypeGrid();
    }


    private void setupTypeGrid() {
        typeAdapter = new ConditionListAdapter(getContext(), OnlineConfigParamsProvider.toNameArray(vehicleTypes));
        GridView typeGridView = (GridView) findViewById(R.id.freight_condition_type_gridview);
        typeGridView.setAdapter(typeAdapter);
        typeGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stores the type id, its grid position and its name, then keeps only this cell
                // selected.
                searchParam.setType(vehicleTypes.get(position).id);
                searchParam.setTypePosition(position);
                searchParam.mCurrentTypeName = vehicleTypes.get(position).name;
                typeAdapter.selectOnly(position);
            }
        });

    }

    private void setupLengthGrid() {
        lengthAdapter = new ConditionListAdapter(getContext(), toNameArray(vehicleLengths));
        GridView lengthGridView = (GridView) findViewById(R.id.freight_condition_length_gridview);
        lengthGridView.setAdapter(lengthAdapter);
        lengthGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) { //车长可以多选，但不能和不限同时选 车长“不限”在第一个
                    // Choosing the first item clears every other length and records just "0".
                    lengthAdapter.selectOnly(position);
                    searchParam.mLengthPositionArr = String.valueOf(position);
                } else {
                    // Any other cell first drops the first item, then toggles if canSelect allows
                    // it; for example with {0} selected, tapping 3 leaves {3} and records "3", and
                    // when canSelect refuses, a toast is shown instead.
                    lengthAdapter.unselectFirst();
                    if (lengthAdapter.canSelect(position)) {
                        lengthAdapter.toggleSelection(position);
                        updateLengthPositions();
                    } else {
                        ToastHelper.getInstance().makeText(R.string.can_not_select_more_than_five).show();
                    }
                }
            }
        });
    }

    /**
     * Rebuilds mLengthPositionArr from the adapter's selected indices in their returned order, or
     * empty when none are selected.
     */
    private void updateLengthPositions() {
        List<Integer> indices = lengthAdapter.getSelectedIndices();
        if (CollectionUtils.isEmpty(indices)) {
            searchParam.mLengthPositionArr = "";
        } else {
            StringBuilder lengthPositions = new StringBuilder();
            for (Integer i : indices) {
                lengthPositions.append(',');
                lengthPositions.append(i);
                // Only the first append produces a leading comma, so this strips it once: for
                // [2,5], ",2" becomes "2", then "2,5" is kept.
                if (lengthPositions.toString().startsWith(",")) {
                    lengthPositions.delete(0, 1);
                }
            }
            searchParam.mLengthPositionArr = lengthPositions.toString();
        }
    }


    public void setVehicleConditionSelectedListener(MsgSearchListener conditionListener) {
        this.conditionListener = conditionListener;
    }

    /**
     * -1 means no selection; this only changes the grid, not searchParam.
     */
    public void setVehicleLengthSelectedItem(int vehicleLengthPosition) {
        if (lengthAdapter != null && vehicleLengthPosition != -1) {
            lengthAdapter.selectOnly(vehicleLengthPosition);
        }
    }

    public void setVehicleLengthMultiSelectedItems(String selectedItem) {
        if (null != lengthAdapter && StringUtils.isNotBlank(selectedItem)) {
            // Keeps the given string as is, then parses each non-blank comma-separated token;
            // ",2,,5" selects {2,5}, duplicates collapse in the set, and a non-numeric token makes
            // Integer.valueOf throw NumberFormatException.
            searchParam.mLengthPositionArr = selectedItem;

            String selectedItemSplit[] = selectedItem.split(",");
            Set<Integer> selectedIndices = new HashSet<>();
            for (String item : selectedItemSplit) {
                if (StringUtils.isNotBlank(item)) {
                    selectedIndices.add(Integer.valueOf(item));
                }
            }
            lengthAdapter.setSelected(selectedIndices);
        }
    }

    /**
     * Like the length version, only the grid changes; mType and the type name in searchParam stay
     * as they were.
     */
    public void setVehicleTypeSelectedItem(int vehicleTypePosition) {
        if (typeAdapter != null && vehicleTypePosition != -1) {
            typeAdapter.selectOnly(vehicleTypePosition);
        }
    }

    /**
     * 设置车厢承载
     */
    public void setVehicleCarload(int carGridSelectedItem) {
        // -1 is ignored; any other value is stored in mCarload even when carloadAdapter is null.
        if (carGridSelectedItem != -1) {
            searchParam.mCarload = carGridSelectedItem;
            if (carloadAdapter != null) {
                carloadAdapter.selectOnly(carGridSelectedItem);
                carloadAdapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * Ignored for a null list or before inflation; otherwise the list used by type clicks and the
     * grid's names are replaced together, so positions keep matching ids.
     */
    public void setVehicleTypes(ArrayList<OnlineConfigParamsProvider.CommonType> vehicleTypes) {
        if (vehicleTypes != null && typeAdapter != null) {
            this.vehicleTypes = vehicleTypes;
            typeAdapter.setItems(OnlineConfigParamsProvider.toNameArray(vehicleTypes));
        }
    }

    public void setVehicleLengths(ArrayList<OnlineConfigParamsProvider.CommonType> vehicleLengths) {
        if (vehicleLengths != null && typeAdapter != null) {
            this.vehicleLengths = vehicleLengths;
            lengthAdapter.setItems(toNameArray(vehicleLengths));
            // 高亮显示基础车长之后追加的车长项
            int totalLength = toNameArray(vehicleLengths).length;
            int vehicleLengthCount = PublishFreightActivity.getVehicleLengthCount();
            Set<Integer> selection = new HashSet<>();
            // Highlights indexes from vehicleLengthCount up to two below the total, leaving the
            // last item out: with 10 lengths and a count of 7, i runs 0..1 and {7,8} are
            // highlighted.
            for (int i = 0; i < totalLength - vehicleLengthCount - 1; i++) {
                selection.add(vehicleLengthCount + i);
            }
            lengthAdapter.setHighlighted(selection);
        }
    }


    /**
     * Same mapping as OnlineConfigParamsProvider.toNameArray: names in order, empty array for null
     * or empty input.
     */
    private String[] toNameArray(List<OnlineConfigParamsProvider.CommonType> list) {
        String[] result;
        if (null == list || list.isEmpty()) {
            result = new String[0];
        } else {
            result = new String[list.size()];
            for (int i = 0; i < list.size(); i++) {
                result[i] = list.get(i).name;
            }
        }
        return result;
    }

    /**
     * Fires on FreightEventManager events: passes the event value to removeSelection, reloads the
     * length list from PublishFreightActivity and rewrites mLengthPositionArr to match. The cast
     * throws ClassCastException unless that list is an ArrayList at run time.
     */
    private final ListenerRegistry.Listener<Integer> typeChangeListener = new ListenerRegistry.Listener<Integer>() {
        @Override
        public void onEvent(Integer currentTypeId) {
            if (lengthAdapter != null) {
                lengthAdapter.removeSelection(currentTypeId);
            }
            setVehicleLengths((ArrayList<OnlineConfigParamsProvider.CommonType>) PublishFreightActivity.getVehicleLengthList());
            updateLengthPositions();
        }
    };

    private final ListenerRegistry.Listener<Integer> lengthChangeListener = new ListenerRegistry.Listener<Integer>() {
        @Override
        public void onEvent(Integer currentTypeId) {
            // Only a value of 0 acts: the length list is reloaded, its last index is toggled when
            // canSelect allows, and then the stored positions are rebuilt.
            if (currentTypeId == 0) {
                setVehicleLengths((ArrayList<OnlineConfigParamsProvider.CommonType>) PublishFreightActivity.getVehicleLengthList());
                int lastIndex = PublishFreightActivity.getVehicleLengthList().size() - 1;
                if (lengthAdapter.canSelect(lastIndex)) {
                    lengthAdapter.toggleSelection(lastIndex);
                    updateLengthPositions();
                }
            }
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered on attach and removed on detach, so the two getInstance() registries hold
        // these listeners only while the view is in a window; the calls must stay paired.
        FreightEventManager.getInstance().addListener(typeChangeListener);
        ChangeBroadcaster.getInstance().addListener(lengthChangeListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        FreightEventManager.getInstance().removeListener(typeChangeListener);
        ChangeBroadcaster.getInstance().removeListener(lengthChangeListener);
    }
}
