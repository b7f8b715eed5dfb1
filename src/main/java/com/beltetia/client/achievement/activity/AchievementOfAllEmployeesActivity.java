/*
 * Shows a paged ranking of employee achievement for one indicator, narrowed by date range,
 * business type and organization; tapping a row opens that employee's detail screen. setupView
 * reads a default performance and indicator from online config, then starts three loads: business
 * types, the organization tree and the first page of employees. startDate, endDate, performanceId,
 * indicatorId and orgId are shared state. Each filter path updates them and then calls
 * loadEmployeeAchievements, which copies them into the request. One selector list serves both
 * drill-down filters: filterType records which filter it is showing and decides how a tapped row
 * is read, while bizTypeLevel and orgLevel track the drill depth. A calendar overlay takes two
 * taps, start then end, to set a custom range.
 */
package com.beltetia.client.achievement.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.solnorix.admin.commons.utils.StringUtil;
import com.solnorix.apponlineconfig.AppOnlineConfig;
import com.solnorix.httptask.task.HttpTask;
import com.solnorix.swipemenulistview.OnFooterRefreshListener;
import com.solnorix.swipemenulistview.OnHeaderRefreshListener;
import com.solnorix.swipemenulistview.SwipeMenuListView;
import com.solnorix.utils.DateFormatUtils;
import com.solnorix.utils.LogUtil;
import com.beltetia.client.R;
import com.beltetia.client.achievement.bean.AchievementDefaultSearch;
import com.beltetia.client.achievement.bean.BusinessTypeAchievement;
import com.beltetia.client.achievement.bean.EmployeeAchievement;
import com.beltetia.client.achievement.task.BusinessTypeAchievementTask;
import com.beltetia.client.achievement.task.EmployeeAchievementListTask;
import com.beltetia.client.activity.AdminBaseActivity;
import com.beltetia.client.activity.organization.OrganizationLoader;
import com.beltetia.client.bean.achievement.OrganizationNode;
import com.beltetia.client.util2.DateRangeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class AchievementOfAllEmployeesActivity extends AdminBaseActivity {
    /**
     * Rows requested per page. A page with fewer rows than this is taken as the last one, and
     * load-more is turned off.
     */
    private static final int PAGE_SIZE = 15;

    /**
     * The values of filterType, which records the header tapped last; onClick, onFilterSelected
     * and updateFilterHighlight all branch on it.
     */
    private static final int FILTER_TYPE_DATE = 0;
    private static final int FILTER_TYPE_BIZ_TYPE = 1;
    private static final int FILTER_TYPE_ORG = 2;

    @Bind(R.id.tv_filter_date_content) TextView mTvFilterDateContent;
    @Bind(R.id.tv_filter_dep_content) TextView mTvFilterDepContent;
    @Bind(R.id.tv_filter_biztype_content) TextView mTvFilterBiztypeContent;
    @Bind(R.id.swipemenu_listview) SwipeMenuListView mSwipemenuListview;
    @Bind(R.id.tv_selection_desc) TextView mTvSelectionDesc;
    @Bind(R.id.tv_btn_back_to_higher) TextView mTvBtnBackToHigher;
    @Bind(R.id.lv_data_selector) ListView mLvDataSelector;
    @Bind(R.id.ll_higher_layer) LinearLayout mLlHigherLayer;
    @Bind(R.id.ll_date_container) LinearLayout mLlDateContainer;
    @Bind(R.id.tv_date_title) TextView mTvDateTitle;
    @Bind(R.id.cv_date_select) MaterialCalendarView mCvDateSelect;
    @Bind(R.id.tv_filter_date_title) TextView mTvDate;
    @Bind(R.id.tv_filter_dep_title) TextView mTvDepartment;
    @Bind(R.id.tv_filter_biztype_title) TextView mTvBusinessType;

    /**
     * One-based number of the next page to request. It is reset to 1 on refresh and advanced after
     * each successful load, so a footer load continues from the page after the last one shown.
     */
    private int pageNo = 1;
    /**
     * Range sent to the server as yyyy-MM-dd strings. It is set by initAdapters, by the calendar's
     * second tap and by onFilterSelected.
     */
    private String startDate;
    private String endDate;

    /**
     * -1 until the first header tap, so updateFilterHighlight highlights nothing before then.
     */
    private int filterType = -1;
    // 业务类型下钻程度
    private int bizTypeLevel = 1;

    // 组织下钻程度
    private int orgLevel = 1;

    /**
     * These lists are refilled in place and handed to the selector adapter. bizTypeNames holds
     * performance names at level 1 and indicator names at level 2.
     */
    private final ArrayList<String> bizTypeNames = new ArrayList<String>();
    private final ArrayList<String> orgNames = new ArrayList<String>();

    private List<BusinessTypeAchievement> businessTypes
            = new ArrayList<BusinessTypeAchievement>();

    /**
     * Indicators of the performance picked at business-type level 1. A row tapped at level 2 is
     * read by index against this list.
     */
    private final List<BusinessTypeAchievement.ClistEntity> indicatorList
            = new ArrayList<BusinessTypeAchievement.ClistEntity>();

    // 组织下钻
    private List<OrganizationNode> orgNodes
            = new ArrayList<OrganizationNode>();

    // 每级组织不同的NODE
    private final HashMap<String, List<OrganizationNode>> orgNodeMap
            = new HashMap<String, List<OrganizationNode>>();

    // 当前各级已选的组织
    private final HashMap<String, String> selectedOrgNames
            = new HashMap<>();
    /**
     * Nodes shown at the current orgLevel. Their order matches the selector rows, so a tapped
     * position picks a node directly. orgNodeMap and selectedOrgNames are keyed by the level
     * written as a decimal string, starting at "1".
     */
    private List<OrganizationNode> currentOrgNodes
            = new ArrayList<OrganizationNode>();

    /**
     * selectedStartDate is set by the first calendar tap and read by the second tap, which
     * completes the range.
     */
    private Date selectedStartDate;
    private Date selectedEndDate;

    private AchievementOfEmployeesAdapter employeeAdapter;
    private StringListAdapter businessTypeAdapter;

    /**
     * These defaults hold unless the online config overrides them. An indicatorId of zero or below
     * blocks loading and shows a prompt instead.
     */
    private long performanceId = 8;
    private long indicatorId = 652;
    private String indicatorName = "C套餐总销售量";
    /**
     * -1 is the id buildOrgTree gives the synthetic top "all" node. It is sent as orgId until a
     * leaf organization is picked.
     */
    private long orgId=-1;

    /**
     * isRefresh chooses between replacing the list from page 1 and appending the next page. It
     * also decides which spinner gets stopped.
     */
    private boolean isRefresh;    // 下拉刷新
    private boolean pickingStartDate; // 是否正在选取开始日期

    @Override
    protected int getTitleResourceId() {
        return R.string.achievement_rank;
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.achievement_of_all_employee;
    }

    @Override
    protected void setupView() {
        // Binding comes first because initAdapters, the listeners and the load callbacks all use
        // these fields.
        ButterKnife.bind(this);
        super.setupView();

        String defaultSearchConfig = AppOnlineConfig.getInstance().getValue("default_achievement_search",
                "{\"performanceId\":8,\"performanceName\":\"ETC白条\",\"indicatorName\":\"C套餐总销售量\",\"indicatorId\":652}");
        // If the config string is not valid JSON, Gson throws, the trace is printed, and
        // performanceId, indicatorName and indicatorId keep their field defaults.
        try {
            AchievementDefaultSearch achievementDefaultSearch = new Gson().fromJson(defaultSearchConfig, AchievementDefaultSearch.class);
            performanceId = achievementDefaultSearch.getPerformanceId();
            indicatorName = achievementDefaultSearch.getIndicatorName();
            indicatorId = achievementDefaultSearch.getIndicatorId();
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

        // Runs after the config read because it shows indicatorName, and before the loads because
        // it creates the adapters their callbacks fill. It also sets the starting date range that
        // the first employee request reads.
        initAdapters();

        loadBusinessTypes();
        loadOrganizations();
        loadEmployeeAchievements();
    }

    @Override
    protected void registerListeners() {
        super.registerListeners();

        // The row id is used as the index into businessTypes, indicatorList or currentOrgNodes, so
        // the selector adapter's ids must equal row positions.
        mLvDataSelector.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String name = (String) businessTypeAdapter.getItem(position);
                onFilterSelected(name, (int)id);
            }
        });

        mSwipemenuListview.setOnHeaderRefreshListener(new OnHeaderRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-down restarts from page 1 and replaces the list.
                pageNo = 1;
                isRefresh = true;
                loadEmployeeAchievements();
            }
        });

        mSwipemenuListview.setOnFooterRefreshListener(new OnFooterRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-up keeps pageNo, which the last success already advanced, so the next page
                // is fetched and appended.
                isRefresh = false;
                loadEmployeeAchievements();
            }
        });

        mSwipemenuListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row id is used as an index into the employee adapter, so ids must line up
                // with its item positions.
                EmployeeAchievement employee = (EmployeeAchievement)employeeAdapter.getItem((int)id);
                Intent taskDetailIntent = new Intent(AchievementOfAllEmployeesActivity.this, AchievementOfEmployeeActivity.class);
                taskDetailIntent.putExtra("extra_action", "rank_employee");
                taskDetailIntent.putExtra("userId", employee.getUserId());
                taskDetailIntent.putExtra("userName", employee.getUserName());
                taskDetailIntent.putExtra("employeeNo", employee.getWorkNo());
                startActivity(taskDetailIntent);
            }
        });

        // A tap on the date overlay's own area closes it and leaves the range unchanged.
        findViewById(R.id.ll_date_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLlDateContainer.setVisibility(View.GONE);
            }
        });

        // Setting a listener makes the panel clickable, so taps on it are consumed here instead of
        // reaching views beneath it; the handler only logs.
        findViewById(R.id.ll_selection).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.logDebug("onClick");
            }
        });

        mCvDateSelect.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
                LogUtil.logVerbose("aaa", date.toString());
                // The first tap fixes the start. The calendar is then limited to the span from the
                // start to whichever is earlier, start plus 30 days or now, so the end tap can
                // neither precede the start nor pass that limit.
                if (pickingStartDate) {
                    Calendar calendar1 = Calendar.getInstance();
                    calendar1.setTime(date.getDate());
                    calendar1.get(Calendar.DAY_OF_YEAR);
                    // 往后推30天
                    int result = calendar1.get(Calendar.DAY_OF_YEAR) + 30;
                    // The lenient Calendar rolls an overflowing day of the year into the next
                    // year. For example, day 350 of a 365-day year plus 30 gives 380, which
                    // becomes day 15 of the following year.
                    calendar1.set(Calendar.DAY_OF_YEAR, result);
                    MaterialCalendarView.State builder = mCvDateSelect.state();
                    Calendar calendar2 = Calendar.getInstance();
                    if (calendar2.after(calendar1)) {
                        builder.edit().setMinimumDate(date).setMaximumDate(calendar1).commit();
                    } else {
                        builder.edit().setMinimumDate(date).setMaximumDate(calendar2).commit();
                    }

                    pickingStartDate = false;

                    selectedStartDate = date.getDate();
                    mTvDateTitle.setText(R.string.due_time);
                } else {
                    // This is the second tap. It relies on selectedStartDate from the first tap,
                    // which holds because showDateSelector sets pickingStartDate to true each time
                    // the overlay opens. The label shows the range as MM/dd-MM/dd, and the list
                    // reloads from page 1.
                    startDate = DateFormatUtils.format(selectedStartDate, "yyyy-MM-dd");
                    endDate = DateFormatUtils.format(date.getDate(), "yyyy-MM-dd");
                    selectedEndDate = date.getDate();
                    mTvFilterDateContent.setText(StringUtil.concat(DateFormatUtils.format(selectedStartDate, "MM/dd"), "-", DateFormatUtils.format(selectedEndDate, "MM/dd")));
                    mLlDateContainer.setVisibility(View.GONE);
                    isRefresh = true;
                    loadEmployeeAchievements();
                }
            }
        });
    }

    /**
     * Both adapters start empty and are filled by the load callbacks. The date defaults to today
     * and the department to "all".
     */
    private void initAdapters() {
        employeeAdapter = new AchievementOfEmployeesAdapter(this, new ArrayList<EmployeeAchievement>());
        mSwipemenuListview.setAdapter(employeeAdapter);

        businessTypeAdapter = new StringListAdapter(this, new ArrayList<String>());
        mLvDataSelector.setAdapter(businessTypeAdapter);

        // 默认时间为今天, 默认部门为全部
        startDate = DateFormatUtils.format(DateRangeUtils.getTodayStart(), "yyyy-MM-dd");
        endDate = DateFormatUtils.format(DateRangeUtils.getTodayStartValue(), "yyyy-MM-dd");
        mTvFilterDateContent.setText("今天");

        mTvFilterBiztypeContent.setText(indicatorName);
        mTvFilterDepContent.setText("全部");
    }

    @Override
    public void onRightBtnClick(View view) {
        super.onRightBtnClick(view);

        // The right header button opens employee search.
        startActivity(new Intent(this, SearchEmployeeActivity.class));
    }

    private void loadOrganizations() {
        // When the tree arrives it replaces orgNodes and rebuilds the top level. Until then
        // orgNames is empty, so the organization filter shows no rows.
        new OrganizationLoader().loadOrganizations(this, new OrganizationLoader.OrganizationCallback() {
            @Override
            public void onOrganizationsLoaded(List<OrganizationNode> results) {
                orgNodes = results;
                buildOrgTree();
            }
        });
    }

    /**
     * Resets the tree to level 1: a synthetic "all" node with id -1 goes first, the list is stored
     * under key "1", and orgNames is refilled to match row for row.
     */
    private void buildOrgTree() {
        currentOrgNodes.clear();
        orgNames.clear();

        // TOP 节点必须插入默认"全部"
        OrganizationNode all = new OrganizationNode();
        all.orgnization.name = "全部";
        all.orgnization.id = -1;

        currentOrgNodes.add(all);
        currentOrgNodes.addAll(orgNodes);
        orgLevel = 1;
        orgNodeMap.put(orgLevel+"",currentOrgNodes);
        for(OrganizationNode orgNode : currentOrgNodes) {
            orgNames.add(orgNode.orgnization.name);
        }
    }

    private void loadBusinessTypes() {
        // The business-type request carries an empty parameter map.
        HttpTask task = new HttpTask(new HashMap());
        new BusinessTypeAchievementTask(this) {
            @Override
            protected void onSucceed(List<BusinessTypeAchievement> result) {
                onBusinessTypesLoaded(result);
            }

            // Only a non-null result replaces businessTypes; a null keeps the previous list and
            // names.
            protected void onBusinessTypesLoaded(List<BusinessTypeAchievement> tlist) {
                super.onSucceed(tlist);
                if (tlist != null) {
                    businessTypes = tlist;
                    refreshBusinessTypeNames();
                }
            }
        }.execute(task);
    }

    /**
     * Builds one page request from the current filter fields. When indicatorId is -1, as it is
     * after a level-1 business-type pick and before an indicator is chosen, no request is sent;
     * the user is prompted and only the spinner that is running is stopped.
     */
    private void loadEmployeeAchievements() {
        if(isRefresh) {
            pageNo = 1;
        }

        if (indicatorId <= 0) {
            showToast(R.string.please_select_indicator_id);
            if (isRefresh) {
                mSwipemenuListview.onHeaderRefreshComplete();
            } else {
                mSwipemenuListview.onFooterRefreshComplete();
            }
        }else {
            // Load-more is re-enabled before each request, and showEmployees turns it off again
            // when the page comes back short.
            mSwipemenuListview.setRefreshFooterEnable(true);

            HashMap map = new HashMap();
            map.put("startDate",startDate);
            map.put("endDate", endDate);
            map.put("pn", pageNo);
            map.put("ps", PAGE_SIZE);
            map.put("performanceId", performanceId);
            map.put("indicatorId", indicatorId);
            map.put("orgId",orgId);
            HttpTask task = new HttpTask(map);
            EmployeeAchievementListTask task1 = new EmployeeAchievementListTask(this) {

                @Override
                protected void onSucceed(List<EmployeeAchievement> result) {
                    onEmployeesLoaded(result);
                }

                // Stops the active spinner and advances pageNo before showing rows. pageNo is
                // advanced even when the result is null or empty.
                protected void onEmployeesLoaded(List<EmployeeAchievement> tlist) {
                    super.onSucceed(tlist);
                    if (isRefresh) {
                        mSwipemenuListview.onHeaderRefreshComplete();
                    } else {
                        mSwipemenuListview.onFooterRefreshComplete();
                        mSwipemenuListview.onLoadMoreSucceed();
                    }
                    pageNo++;

                    showEmployees(tlist);
                }

                // A failed refresh empties the list so rows from the earlier filter are not shown
                // under the new one. A failed load-more keeps the shown rows and leaves pageNo
                // unchanged, so the next pull-up retries the same page.
                @Override
                protected void onError() {
                    super.onError();
                    if (isRefresh) {
                        employeeAdapter.clear();
                        employeeAdapter.notifyDataSetChanged();
                        mSwipemenuListview.onHeaderRefreshComplete();
                    } else {
                        mSwipemenuListview.onFooterRefreshComplete();
                    }
                }
            };
            task1.execute(task);
        }

    }

    /**
     * Refills bizTypeNames with the level-1 performance names from businessTypes. It does not
     * touch bizTypeLevel; callers adjust it themselves.
     */
    private void refreshBusinessTypeNames() {
        bizTypeNames.clear();
        for (BusinessTypeAchievement businessType : businessTypes) {
            bizTypeNames.add(businessType.getPerformanceName());
        }

        businessTypeAdapter.setItems(bizTypeNames);
    }

    /**
     * Moves one business-type level deeper and lists the indicator names, which replace the
     * performance names in bizTypeNames.
     */
    private void showIndicators(List<BusinessTypeAchievement.ClistEntity> indicatorList) {
        bizTypeLevel++;
        bizTypeNames.clear();
        for (BusinessTypeAchievement.ClistEntity indicator : indicatorList) {
            bizTypeNames.add(indicator.getIndicatorName());
        }

        businessTypeAdapter.setItems(bizTypeNames);
    }

    @OnClick({R.id.ll_filter_date, R.id.tv_btn_back_to_higher, R.id.ll_filter_biztype, R.id.ll_dep_org})
    public void onClick(View view) {
        // The date header closes the selector panel and opens the calendar. The organization and
        // business-type headers close the calendar and open the shared selector with their own
        // names. Back climbs one level, or closes the panel when already at level 1.
        switch (view.getId()) {
            case R.id.ll_filter_date:
                filterType = FILTER_TYPE_DATE;
                mLlHigherLayer.setVisibility(View.GONE);
                showDateSelector();
                updateFilterHighlight();
                break;

            case R.id.ll_dep_org:
                mLlDateContainer.setVisibility(View.GONE);

                filterType = FILTER_TYPE_ORG;
                mLlHigherLayer.setVisibility(View.VISIBLE);
                mTvBtnBackToHigher.setText(R.string.text_new_acv_back_to_higher);

                businessTypeAdapter.setItems(orgNames);

                updateFilterHighlight();
                break;

            case R.id.ll_filter_biztype:
                mLlDateContainer.setVisibility(View.GONE);

                filterType = FILTER_TYPE_BIZ_TYPE;
                mLlHigherLayer.setVisibility(View.VISIBLE);
                mTvBtnBackToHigher.setText(R.string.back1);

                // Shows bizTypeNames at whatever level it was left, so reopening after an
                // indicator pick lists indicators again.
                businessTypeAdapter.setItems(bizTypeNames);

                mTvSelectionDesc.setText("");
                updateFilterHighlight();
                break;

            case R.id.tv_btn_back_to_higher:
                if (filterType == FILTER_TYPE_DATE) {
                    mLlHigherLayer.setVisibility(View.GONE);
                } else if (filterType == FILTER_TYPE_BIZ_TYPE) {
                    if (bizTypeLevel == 1) {
                        mLlHigherLayer.setVisibility(View.GONE);
                    } else {
                        bizTypeLevel--;
                        refreshBusinessTypeNames();
                    }
                } else if (filterType == FILTER_TYPE_ORG) {
                    if(orgLevel==1){
                        mLlHigherLayer.setVisibility(View.GONE);
                    } else {
                        // Drops the current level's nodes and name, then rebuilds the path from
                        // the levels still above it. For example, at level 2 with path "A,B," the
                        // loop runs for i below 1, the description becomes empty, and the level-1
                        // nodes come back.
                        orgNodeMap.remove(""+orgLevel);
                        selectedOrgNames.remove(""+orgLevel);
                        orgLevel--;

                        StringBuffer buffer = new StringBuffer();
                        for(int i=1; i<orgLevel; i++) {
                            buffer.append(selectedOrgNames.get("" + i)).append(',');
                        }
                        mTvSelectionDesc.setText(buffer.toString());

                        currentOrgNodes = orgNodeMap.get(""+orgLevel);
                        refreshOrgNames();
                    }
                }

                break;

            default:
                break;
        }
    }

    /**
     * Highlights only the title of the active filter. Clearing first ensures that the previous
     * filter's title loses its highlight.
     */
    private void updateFilterHighlight() {
        clearFilterHighlight();
        if (filterType == FILTER_TYPE_DATE) {
            mTvDate.setSelected(true);
        } else if (filterType == FILTER_TYPE_BIZ_TYPE) {
            mTvBusinessType.setSelected(true);
        } else if (filterType == FILTER_TYPE_ORG) {
            mTvDepartment.setSelected(true);
        }
    }

    private void clearFilterHighlight() {
        mTvDate.setSelected(false);
        mTvDepartment.setSelected(false);
        mTvBusinessType.setSelected(false);
    }

    /**
     * Clears any earlier picks, limits the calendar to today or before, and waits for a start tap.
     */
    private void showDateSelector() {
        mCvDateSelect.clearSelection();
        mCvDateSelect.newState().setMaximumDate(new Date()).commit();
        mLlDateContainer.setVisibility(View.VISIBLE);
        mTvDateTitle.setText(R.string.start_time);
        pickingStartDate = true;
    }

    /**
     * Rebuilds the row names from currentOrgNodes so that row positions match node indexes.
     */
    private void refreshOrgNames() {
        orgNames.clear();
        for(OrganizationNode orgNode : currentOrgNodes) {
            orgNames.add(orgNode.orgnization.name);
        }

        businessTypeAdapter.setItems(orgNames);
    }

    private void onFilterSelected(String name, int position) {
        if (filterType == FILTER_TYPE_DATE) {
            // Names are matched against localized labels. A name that matches none leaves the
            // range unchanged, but the label is still updated and the list still reloads.
            if (name.equals(getString(R.string.today1))) {
                startDate = DateFormatUtils.format(DateRangeUtils.getTodayStart(), "yyyy-MM-dd");
                endDate = DateFormatUtils.format(DateRangeUtils.getTodayStart(), "yyyy-MM-dd");
            } else if (name.equals(getString(R.string.yesterday1))) {
                startDate = DateFormatUtils.format(DateRangeUtils.getYesterdayStart(), "yyyy-MM-dd");
                endDate = DateFormatUtils.format(DateRangeUtils.getYesterdayStart(), "yyyy-MM-dd");
            } else if (name.equals(getString(R.string.week))) {
                startDate = DateFormatUtils.format(DateRangeUtils.getWeekStart(), "yyyy-MM-dd");
                endDate = DateFormatUtils.format(DateRangeUtils.getWeekEnd(), "yyyy-MM-dd");
            } else if (name.equals(getString(R.string.last_week))) {
                startDate = DateFormatUtils.format(DateRangeUtils.getLastWeekStart(), "yyyy-MM-dd");
                endDate = DateFormatUtils.format(DateRangeUtils.getLastWeekEnd(), "yyyy-MM-dd");
            } else if (name.equals(getString(R.string.mouth1))) {
                startDate = DateFormatUtils.format(DateRangeUtils.getThisMonthStart(), "yyyy-MM-dd");
                endDate = DateFormatUtils.format(DateRangeUtils.getThisMonthEnd(), "yyyy-MM-dd");
            } else if (name.equals(getString(R.string.last_mouth))) {
                startDate = DateFormatUtils.format(DateRangeUtils.getLastMonthStart(), "yyyy-MM-dd");
                endDate = DateFormatUtils.format(DateRangeUtils.getLastMonthEnd(), "yyyy-MM-dd");
            }


            mLlHigherLayer.setVisibility(View.GONE);
            mTvFilterDateContent.setText(name);
            isRefresh = true;
            loadEmployeeAchievements();
        } else if (filterType == FILTER_TYPE_BIZ_TYPE) {
            mTvFilterBiztypeContent.setText(name);

            if (bizTypeLevel == 1) {
                // At level 1 the position indexes businessTypes. An entry with performanceId -1
                // and no indicator list restores the built-in performance and indicator and
                // reloads at once. Any other entry sets indicatorId to -1 until an indicator is
                // picked at level 2.
                BusinessTypeAchievement businessType = businessTypes.get(position);
                if (businessType.getPerformanceId()==-1 && businessType.getClist() == null) {
                    performanceId = 8;
                    indicatorId = 652;
                    mLlHigherLayer.setVisibility(View.GONE);
                    isRefresh = true;
                    loadEmployeeAchievements();
                } else {
                    indicatorList.clear();

                    List<BusinessTypeAchievement.ClistEntity> list = businessType.getClist();

                    performanceId = businessType.getPerformanceId();
                    indicatorId = -1;
                    indicatorList.addAll(list);

                    showIndicators(indicatorList);
                }
            } else {
                // At level 2 the position indexes indicatorList, filled by the level-1 pick.
                indicatorId = indicatorList.get(position).getIndicatorId();
                mLlHigherLayer.setVisibility(View.GONE);
                isRefresh = true;
                loadEmployeeAchievements();
            }
        }else if(filterType == FILTER_TYPE_ORG) {
            // Records the tapped name for this level and shows the path from level 1, each name
            // followed by a comma. For example, picking A then B gives "A,B,".
            selectedOrgNames.put(""+orgLevel, name);
            StringBuffer buffer = new StringBuffer();
            for(int i=1; i<=orgLevel; i++) {
                buffer.append(selectedOrgNames.get(""+i)).append(',');
            }

            mTvSelectionDesc.setText(buffer.toString());

            OrganizationNode orgNode = (currentOrgNodes.get(position));
            // A node with children opens a new level. Its first row carries the parent's
            // organization, so the parent itself can be chosen there, and the list is stored under
            // the new level so back can return to it.
            if(orgNode.childTree.size()>0) {
                orgLevel++;
                List<OrganizationNode> nodes = new ArrayList<>();
                OrganizationNode all = new OrganizationNode();
                all.orgnization = orgNode.orgnization;
                nodes.add(all);
                nodes.addAll(orgNode.childTree);

                currentOrgNodes = nodes;

                refreshOrgNames();
                orgNodeMap.put(""+orgLevel, nodes);
            }else{
                // A node without children becomes the organization filter and ends the drill-down.
                orgId=orgNode.orgnization.id;
                mTvFilterDepContent.setText(orgNode.orgnization.name);
                mLlHigherLayer.setVisibility(View.GONE);
                isRefresh = true;
                loadEmployeeAchievements();
            }
        }
    }

    private void showEmployees(List<EmployeeAchievement> employees) {
        // On refresh the list is replaced; otherwise the page is appended. A null page adds
        // nothing. If the adapter is left empty, the list shows the "data calculating" message
        // instead of rows.
        if (isRefresh) {
            employeeAdapter.clear();
        }
        if(employees != null ) {
            employeeAdapter.addItems(employees);
        }

        if (employeeAdapter.getCount()==0) {
            mSwipemenuListview.setEmpty(getString(R.string.data_calculating));
        } else {
            employeeAdapter.notifyDataSetChanged();
            if (isRefresh) {
                mSwipemenuListview.setSelection(0);
            }
        }

        // Fewer than 15 rows, or none, marks the last page. For example, 7 rows disables
        // load-more, while a full 15 leaves it on.
        if(employees == null || employees.size() < PAGE_SIZE) {
            mSwipemenuListview.setRefreshFooterEnable(false);
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open selector panel or calendar before it leaves the screen.
        if (mLlHigherLayer.isShown()) {
            mLlHigherLayer.setVisibility(View.GONE);
        } else if (mLlDateContainer.isShown()) {
            mLlDateContainer.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }
}
