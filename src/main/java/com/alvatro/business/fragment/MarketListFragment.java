/*
 * Shows a paged, pull-to-refresh list of market entries with four sort bars and a filter popup,
 * and handles delete, under and share actions on single entries. Sort taps and the popup's confirm
 * button set sortType, sortDescending, filterState and the date range. resetList then clears
 * items, and fetchData calls loadPage, which cancels any request still in flight and sends a
 * MarketListRequest built from those fields. Responses arrive in onDataLoaded: list pages are
 * appended to items and pushed to marketAdapter, while delete or under responses go through
 * removeItem. Popup edits live in the pending fields until confirmed, so closing the popup without
 * confirming discards them.
 */
package com.alvatro.business.fragment;

import android.app.DatePickerDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.alvatro.business.activity.MarketDetailsActivity;
import com.alvatro.business.adapter.MarketAdapter;
import com.alvatro.business.analytics.Analytics;
import com.alvatro.business.bean.MarketInfoBean;
import com.alvatro.business.bean.MarketInfoListBean;
import com.alvatro.business.common.UhuiApplication;
import com.alvatro.business.net.DeleteMarketRequest;
import com.alvatro.business.net.MarketListRequest;
import com.alvatro.business.net.UnderMarketRequest;
import com.alvatro.business.util.DateUtils;
import com.alvatro.business.util.LayoutHelper;
import com.alvatro.business.widget.HeadView;
import com.alvatro.business.widget.HeadViewClickListener;
import com.alvatro.business.widget.MyDatePickerDialog;
import com.alvatro.business.widget.OnRefreshListener;
import com.alvatro.business.widget.PullRefreshLayout;
import com.alvatro.multi.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MarketListFragment extends PagedListFragment implements
        OnClickListener, OnRefreshListener {

    /**
     * sortBars, sortArrows, barIds and sortIds are parallel arrays indexed by sort position; the
     * loop in onActivityCreated() walks barIds.length, so all four must keep the same length.
     */
    RadioButton[] sortBars = new RadioButton[4];

    ImageView[] sortArrows = new ImageView[4];

    int[] barIds = new int[] {
            R.id.bar1, R.id.bar2, R.id.bar3, R.id.bar4
    };

    int[] sortIds = new int[] {
            R.id.sort1, R.id.sort2, R.id.sort3, R.id.sort4
    };

    /**
     * Index into sortBars of the bar that is checked now; it starts at 0 (bar1), which is the only
     * position that never shows an arrow.
     */
    int currentSort;

    PullRefreshLayout refreshLayout;

    MarketAdapter marketAdapter;

    public static MarketListFragment create() {
        MarketListFragment fragment = new MarketListFragment();
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        refreshLayout = (PullRefreshLayout) contentView
                .findViewById(R.id.pull_view_main);

        refreshLayout.setOnRefreshListener(this);

        // sortNames is read by the same loop as barIds, so this string array needs at least four
        // entries or the loop throws ArrayIndexOutOfBoundsException.
        sortNames = getResources().
                getStringArray(R.array.martke_sort);

        for (int i = 0; i < barIds.length; i++) {
            sortBars[i] = (RadioButton) sortView
                    .findViewById(barIds[i]);
            sortBars[i].setText(sortNames[i]);
            sortBars[i].setOnClickListener(this);
            sortArrows[i] = (ImageView) sortView.findViewById(sortIds[i]);
            // All arrows start hidden; setSortIndex shows one only for a bar other than bar1.
            sortArrows[i].setVisibility(View.GONE);
        }

        LayoutInflater.from(getActivity()).inflate(
                R.layout.no_head_layout, null);
        marketAdapter = new MarketAdapter(getActivity(), MarketListFragment.this);
        listView.setAdapter(marketAdapter);

        initHeadView();

        requestData();
        shareDialog = new LayoutHelper(getActivity(), null);
    }

    @Override
    protected void inflateContent(LayoutInflater inflater) {
        // layoutId and sortView are set before the super call, and onActivityCreated() later looks
        // up the sort bars inside sortView.
        setNeedsLoad(false);
        setShowHeader(true);
        layoutId = R.layout.normal_pull_listview_layout;
        sortView = inflater.inflate(R.layout.market_sort_layout, null);
        super.inflateContent(inflater);

    }

    public List<MarketInfoBean> items = new ArrayList<MarketInfoBean>();

    private void initHeadView() {
        ((HeadView) headView).setLeftText(this.getString(R.string.add_yinx));
        ((HeadView) headView).setRightText(this.getString(R.string.screen));
        ((HeadView) headView).setOnClickListener(new HeadViewClickListener() {

            @Override
            public void onRightClick(View view) {
                // Header clicks can still arrive after the fragment is detached, when
                // getActivity() returns null, so nothing is opened then.
                if (getActivity() != null) {
                    showPopup(view);
                }
            }

            @Override
            public void onLeftClick(View view) {
                if (getActivity() != null) {
                    MarketDetailsActivity.launch(getActivity(), null);
                    Analytics.getInstance().onEvent("1003", "10_0_0_0_1");
                }
            }
        });

        // The filter popup is built once here and reused by every showPopup call.
        initFilterPopup();
    }

    String[] sortNames;

    PopupWindow filterPopup;

    TextView startDateView, endDateView;

    View dateFilterLayout;

    Switch filterSwitch;

    RadioButton underRadio, progressRadio;

    private void initFilterPopup() {
        // The default range ends today and starts one calendar month earlier, and the +1 is there
        // because Calendar.MONTH is zero-based. Calendar.add clamps the day, so on the 31st of a
        // month that follows a 30-day month, the start lands on the 30th.
        Calendar cal = Calendar.getInstance();

        endDateParts[0] = cal.get(Calendar.YEAR);
        endDateParts[1] = cal.get(Calendar.MONTH) + 1;
        endDateParts[2] = cal.get(Calendar.DAY_OF_MONTH);

        cal.add(Calendar.MONTH, -1);

        startDateParts[0] = cal.get(Calendar.YEAR);
        startDateParts[1] = cal.get(Calendar.MONTH) + 1;
        startDateParts[2] = cal.get(Calendar.DAY_OF_MONTH);

        View view = LayoutInflater.from(getActivity())
                .inflate(R.layout.popup_filter_layout, null);
        filterPopup = new PopupWindow(view, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT, true);

        // The transparent background lets the outside-touch setting made in showPopup dismiss the
        // popup when the user taps outside it.
        filterPopup.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        startDateView = (TextView) view.findViewById(R.id.date_start);
        endDateView = (TextView) view.findViewById(R.id.date_end);

        filterSwitch = (Switch) view.findViewById(R.id.switch1);
        // The switch only toggles the date fields' visibility; its checked state is copied into
        // filterByDate when the user confirms.
        filterSwitch.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    dateFilterLayout.setVisibility(View.VISIBLE);
                } else {
                    dateFilterLayout.setVisibility(View.GONE);
                }
            }
        });

        // The listener reads pendingStartParts at click time, not at creation, so the picker edits
        // the clone that showPopup makes, and startDateParts stays unchanged until confirm.
        startDateView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                DatePickerDialog dateDialog = MyDatePickerDialog
                        .create(getActivity(), "-",
                                pendingStartParts, 0, startDateView);
                dateDialog.show();
            }
        });

        endDateView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                DatePickerDialog dateDialog = MyDatePickerDialog.create(getActivity(),
                        "-", pendingEndParts, 1, endDateView);
                dateDialog.show();
            }
        });

        // This is assigned after the switch listener that uses it, which works because that
        // listener only runs on later toggles.
        dateFilterLayout = view.findViewById(R.id.lldateFiler);
        dateFilterLayout.setVisibility(View.GONE);

        underRadio = (RadioButton) view.findViewById(R.id.radioUnder);
        progressRadio = (RadioButton) view.findViewById(R.id.radioProgress);

        view.findViewById(R.id.affirm_sx).setOnClickListener(this);

        // This check runs before the group listener is attached below, so pendingFilterState stays
        // 0 here; showPopup sets the radios from filterState again anyway.
        underRadio.setChecked(true);
        RadioGroup sortRadio = (RadioGroup) view.findViewById(R.id.mRadioPop);
        sortRadio.setOnCheckedChangeListener(new SortFilterRadioListener(this));
    }

    /**
     * Applied filter sent with each list request: 0 when radioProgress was chosen and 1 for
     * radioUnder, as set by SortFilterRadioListener.
     */
    int filterState = 0;

    String startDate = "";

    String endDate = "";

    /**
     * Sort code set by the sort bars in onClick: 1 for bar1, and 4, 5 and 6 for bar2 to bar4.
     */
    int sortType = 1;

    /**
     * Either 0 or 1. Tapping the current bar again flips it and bar1 resets it to 0, but moving to
     * another bar keeps it.
     */
    int sortDescending;

    /**
     * Popup choices not yet applied; the affirm_sx click copies this value and the pending date
     * arrays into filterState, startDateParts and endDateParts.
     */
    int pendingFilterState;

    /**
     * Applied date range as year, month (1 to 12) and day in the first three slots.
     */
    int[] startDateParts = new int[4];

    int[] endDateParts = new int[4];

    int[] pendingStartParts = new int[4];

    int[] pendingEndParts = new int[4];

    /**
     * Decides whether loadPage sends the formatted dates; it is set from the switch only on
     * confirm.
     */
    boolean filterByDate;

    /**
     * Used whenever sort or filter changes: with page back at 0 and items emptied, the next
     * response fills an empty list instead of appending to the old rows.
     */
    private void resetList() {
        page = 0;
        items.clear();
        showLoading();
        fetchData();
    }

    /**
     * Trace: on bar2 with sortDescending 0, tapping bar2 again flips it to 1, skips the switch
     * block, sets the sort_s arrow and reloads. Tapping bar3 instead moves the check and the arrow
     * to bar3 with sortDescending still 1. Tapping bar1 while it is already current changes
     * nothing and sends no request.
     */
    private void setSortIndex(int index) {
        // tapping the already selected sort bar toggles the direction
        if (index != 0 && currentSort == index) {
            sortDescending = sortDescending == 0 ? 1 : 0;
        }

        if (currentSort != index) {
            sortBars[index].setChecked(true);
            sortBars[currentSort].setChecked(false);

            if (index != 0) {
                sortArrows[index].setVisibility(View.VISIBLE);
            }

            sortArrows[currentSort].setVisibility(View.GONE);

            currentSort = index;

            // Bar1 reloads here because the block below, which reloads for every other bar, skips
            // index 0.
            if (index == 0) {
                resetList();
            }
        }

        if (index != 0) {
            if (sortDescending == 0) {
                sortArrows[index].setImageResource(R.mipmap.sort_j);
            } else {
                sortArrows[index].setImageResource(R.mipmap.sort_s);
            }

            resetList();
        }
    }

    MarketListRequest request;

    /**
     * Any request still in flight is cancelled first, so only the newest list request remains
     * pending.
     */
    private void loadPage(int page) {
        if (request != null) {
            request.cancel();
            request = null;
        }

        // The request uses the date parts with an empty separator while the popup shows them with
        // "-"; with the switch off, both dates go out as empty strings.
        if (filterByDate) {
            startDate = DateUtils.formatDate(startDateParts, "");
            endDate = DateUtils.formatDate(endDateParts, "");
        } else {
            startDate = "";
            endDate = "";
        }

        this.page = page;

        // The page argument is what the caller passed, which from fetchData is items.size(); for
        // example, it is 20 after two full pages of 10.
        request = MarketListRequest.create(startDate, endDate, filterState,
                sortType, sortDescending, page, 10, this);
        request.send();
    }

    @Override
    protected void loadData() {
        onRefresh();
    }

    @Override
    public void fetchData() {
        loadPage(items.size());
    }

    @Override
    public void onRefresh() {
        // The pull spinner is stopped right away rather than when the response arrives.
        refreshLayout.setRefreshing(false);

        page = 0;
        items.clear();
        fetchData();
    }

    public void dismissPopup() {
        filterPopup.dismiss();
    }

    /**
     * Builds a share link from the backup server URL and the entry's salesId and shows the share
     * sheet at once. Only when no thumbnail is set yet is the default icon decoded on a background
     * thread, so the sheet can appear before the thumbnail exists.
     */
    public void share(final MarketInfoBean bean) {
        try {
            String url = UhuiApplication.getBackupServerUrl() +
                    "/shareLinkDetails?shareType=2&salesId="
                    + bean.getSalesId();
            shareDialog.setShareContent("", (bean.getContent()),
                    url);
            shareDialog.show(R.id.main_root, false);
            Analytics.getInstance().onEvent("1003", "16_0_0_0_2");

            if (shareDialog.getThumbImage() == null) {
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        android.graphics.Bitmap icon = android.graphics.BitmapFactory
                                .decodeResource(getResources(),
                                        R.drawable.icon);
                        shareDialog.setThumbImage(icon);
                    }
                }).start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Drops the entry whose salesId matches, ignoring case, and keeps page equal to the remaining
     * count; a null bean reloads the whole list instead.
     */
    public void removeItem(MarketInfoBean bean) {
        if (getActivity() == null) {
            return;
        }

        if (bean != null) {
            for (MarketInfoBean item : items) {
                if (bean.getSalesId().equalsIgnoreCase(item.getSalesId())) {
                    items.remove(item);
                    // Breaking right after remove is required, because continuing a for-each over
                    // an ArrayList that was just changed throws ConcurrentModificationException.
                    break;
                }
            }

            marketAdapter.setData(items);
            marketAdapter.notifyDataSetChanged();

            page = items.size();

            if (page == 0) {
                showNoResult();
            }
        } else {
            resetList();
        }
    }

    public void confirmDelete(MarketInfoBean bean) {
        ConfirmDialog confirmDialog = new ConfirmDialog(getActivity());
        confirmDialog.show();
        confirmDialog.contentView.setText(getString(R.string.delete_hit));
        // The listener holds this dialog so it can dismiss it after sending the request; the
        // progress dialog it opens is closed in onDataLoaded or onRequestError.
        confirmDialog.confirmView.setOnClickListener(new DeleteMarketClickListener(this, bean, confirmDialog));
    }

    public void confirmUnder(MarketInfoBean bean) {
        ConfirmDialog confirmDialog = new ConfirmDialog(getActivity());
        confirmDialog.show();
        confirmDialog.contentView.setText(getString(R.string.under_hit));
        confirmDialog.confirmView.setOnClickListener(new UnderMarketClickListener(this, bean, confirmDialog));
    }

    @Override
    public void onRequestError(com.android.volley.VolleyError error, Object request) {
        super.onRequestError(error, request);

        // The progress dialog opened by the delete or under listeners is dismissed on failure, but
        // only while the fragment is still attached.
        if (getActivity() != null) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    @Override
    public void onDataLoaded(Object response, Object origin) {
        try {
            if (response != null) {
                // Delete and under requests answer with the affected entry, which removeItem takes
                // out of the local list instead of reloading it.
                if (origin instanceof DeleteMarketRequest
                        || origin instanceof UnderMarketRequest) {
                    if (response instanceof MarketInfoBean) {
                        MarketInfoBean bean = (MarketInfoBean) response;

                        removeItem(bean);
                    }
                } else {

                    // Any other origin is treated as a list page.
                    MarketInfoListBean listBean = ((MarketInfoListBean) response);

                    if (listBean.isLast()) {
                        setNoMoreData(true);
                    } else {
                        setNoMoreData(false);
                    }

                    // A first page clears items again, so rows already added before it arrived are
                    // replaced rather than duplicated.
                    if (listBean.isFirst()) {
                        items.clear();
                    }

                    items.addAll(listBean.getContents());

                    marketAdapter.setData(items);
                    marketAdapter.notifyDataSetChanged();

                    // For example, after pages of 10 and 7 entries, page becomes 17.
                    page = items.size();
                }
            }

            // This runs for null responses too, so a list left empty ends in the no-result view.
            if (items.size() == 0) {
                showNoResult();
            } else {
                showContent();
            }

            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    LayoutHelper shareDialog;

    /**
     * Each opening resets the widgets to the applied filter and copies the applied dates into
     * fresh pending arrays, so edits made in a popup closed without confirming are discarded.
     */
    public void showPopup(View view) {
        filterPopup.showAsDropDown(view);

        filterPopup.setFocusable(true);
        filterPopup.setOutsideTouchable(true);

        // filterState 0 maps to radioProgress, matching SortFilterRadioListener; checking it fires
        // that listener, which brings pendingFilterState back in line.
        if (filterState == 0) {
            progressRadio.setChecked(true);
            underRadio.setChecked(false);
        } else {
            underRadio.setChecked(true);
            progressRadio.setChecked(false);
        }

        filterSwitch.setChecked(filterByDate);

        if (filterByDate) {
            dateFilterLayout.setVisibility(View.VISIBLE);
        } else {
            dateFilterLayout.setVisibility(View.GONE);
        }

        pendingStartParts = startDateParts.clone();
        pendingEndParts = endDateParts.clone();

        startDateView.setText(DateUtils.formatDate(pendingStartParts,
                "-"));
        endDateView.setText(DateUtils.formatDate(pendingEndParts, "-"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bar1:
                // Bar1 resets sortDescending to 0 along with sortType 1, while the other bars
                // leave sortDescending for setSortIndex to toggle or carry over.
                sortDescending = 0;
                sortType = 1;
                setSortIndex(0);
                Analytics.getInstance().onEvent("1003", "10_0_0_0_2");
                break;

            case R.id.bar2:
                sortType = 4;
                setSortIndex(1);
                Analytics.getInstance().onEvent("1003", "10_0_0_0_3");
                break;

            case R.id.bar3:
                sortType = 5;
                setSortIndex(2);
                Analytics.getInstance().onEvent("1003", "10_0_0_0_4");
                break;

            case R.id.bar4:
                sortType = 6;
                setSortIndex(3);
                Analytics.getInstance().onEvent("1003", "10_0_0_0_5");
                break;

            case R.id.affirm_sx:
                filterState = pendingFilterState;
                // The applied arrays are now the same objects as the pending ones; showPopup
                // replaces the pending ones with clones before the next edit, so later picks
                // cannot change the applied range without another confirm.
                startDateParts = pendingStartParts;
                endDateParts = pendingEndParts;
                filterByDate = filterSwitch.isChecked();
                resetList();

                dismissPopup();
                Analytics.getInstance().onEvent("1003", "10_0_0_0_1");
                break;

            default:
                break;
        }
    }
}
