/*
 * Shows a dialog-style grid of CommonType options and returns the tapped item with its position.
 * start() passes the list, the preselected position and a title, and initContent reads them and
 * builds the adapter. When the title equals the cargo_type string, it marks a range of positions
 * in the adapter and subscribes to two event sources. A ChangeBroadcaster event reloads the list
 * from PublishFreightActivity, and a FreightEventManager event removes an item by index. onDestroy
 * unsubscribes both. commonTypes is shared by the listeners and the click handler, so the returned
 * position indexes the list as currently shown.
 */
package com.beltetia.client.activity.agent_information.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.beltetia.client.R;
import com.beltetia.client.activity.agent_information.OnlineConfigParamsProvider;
import com.beltetia.client.activity.agent_information.manager.ChangeBroadcaster;
import com.beltetia.client.activity.agent_information.manager.FreightEventManager;
import com.beltetia.client.activity.agent_information.manager.ListenerRegistry;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CommonSelectConditionActivity extends BaseSelectDialogActivity {
    private TextView titleView;
    private List<OnlineConfigParamsProvider.CommonType> commonTypes;
    private GridView gridView;
    private CommonTypeGridAdapter adapter;

    /**
     * Only event value 1 reloads the list and reapplies the marked positions; any other value is
     * ignored.
     */
    private final ListenerRegistry.Listener<Integer> cargoTypeListener = new ListenerRegistry.Listener<Integer>() {
        @Override
        public void onEvent(Integer value) {
            if (value.intValue() == 1) {
                commonTypes = PublishFreightActivity.getCargoTypeList();
                adapter.setTypes(commonTypes);
                disableCargoItems();
            }
        }
    };

    /**
     * Removes the item at the given index when it is in range; with 4 items, index 4 is ignored.
     * remove(Object) drops the first element equal to that item.
     */
    private final ListenerRegistry.Listener<Integer> selectionRemovedListener = new ListenerRegistry.Listener<Integer>() {
        @Override
        public void onEvent(Integer value) {
            if (commonTypes != null && commonTypes.size() > value.intValue()) {
                commonTypes.remove(commonTypes.get(value.intValue()));
                adapter.setTypes(commonTypes);
            }
        }
    };

    @Override
    protected int getTitleResourceId() {
        return 0;
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_common_select_condition;
    }

    @Override
    protected void setupView() {
        super.setupView();

        gridView = (GridView) findViewById(R.id.gv_select);
        titleView = (TextView) findViewById(R.id.tv_select_title);

        initContent();
    }

    private void initContent() {
        int selectPosition = -1;
        Intent intent = getIntent();
        // With no Intent at all, the adapter is built below with a null list.
        if (intent != null) {
            if (intent.hasExtra("intent_extra_values")) {
                commonTypes =
                        (ArrayList<OnlineConfigParamsProvider.CommonType>) intent.getSerializableExtra("intent_extra_values");
                selectPosition = intent.getIntExtra("intent_extra_select_position", -1);
                String title = intent.getStringExtra("intent_extra_title");
                titleView.setText(title);
            } else {
                // The return keeps the adapter and listener setup from running on a screen that is
                // closing.
                finish();
                return;
            }
        }

        adapter = new CommonTypeGridAdapter(this, commonTypes, selectPosition);
        gridView.setAdapter(adapter);

        // Cargo mode depends on the caller passing exactly the localized cargo_type string as the
        // title.
        if (intent != null && getString(R.string.cargo_type).equals(intent.getStringExtra("intent_extra_title"))) {
            disableCargoItems();
            ChangeBroadcaster.getInstance().addListener(cargoTypeListener);
            FreightEventManager.getInstance().addListener(selectionRemovedListener);
        }

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                // The item is cast to Serializable to fit the Intent extra. The position refers to
                // the current list, which may have shrunk since launch.
                data.putExtra("result_intent_extra_values", (Serializable) commonTypes.get(position));
                data.putExtra("result_intent_extra_select_position", position);
                setResult(RESULT_OK, data);
                finish();
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public static void start(Activity activity, String title, ArrayList<OnlineConfigParamsProvider.CommonType> types,
                             int selectPosition, int requestCode) {
        Intent intent = new Intent(activity, CommonSelectConditionActivity.class);
        intent.putExtra("intent_extra_values", types);
        intent.putExtra("intent_extra_select_position", selectPosition);
        intent.putExtra("intent_extra_title", title);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both removals sit in one try block, so an exception from the first skips the second.
        try {
            ChangeBroadcaster.getInstance().removeListener(cargoTypeListener);
            FreightEventManager.getInstance().removeListener(selectionRemovedListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks the positions from the cargo type count up to but not including the last item. For
     * example, with 10 items and a count of 6, the loop runs for i < 3 and passes {6, 7, 8} to
     * setSelectedPositions. If the count is 9 or more, the set is empty.
     */
    public void disableCargoItems() {
        if (commonTypes != null && !commonTypes.isEmpty()) {
            int count = commonTypes.size();
            int startIdx = PublishFreightActivity.getCargoTypeCount();
            Set<Integer> set = new HashSet<Integer>();
            for (int i = 0; i < count - startIdx - 1; i++) {
                set.add(startIdx + i);
            }
            adapter.setSelectedPositions(set);
        }
    }
}
