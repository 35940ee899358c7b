/*
 * Shows fans statistics from two independent requests sent together. FansTableRequest fills the
 * per-period report: day, week, month and year adds, losses and active percentages, plus average
 * fan age. FansActualRequest fills the live add, loss and total counts. Each reply is routed by
 * request type in onRequestComplete, stored on success and written into the TextViews bound in
 * bindViews. Content is shown once either bean is present, and the network error view appears only
 * when a failure arrives while both are still null.
 */
package com.alvatro.business.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.alvatro.business.bean.FansActualBean;
import com.alvatro.business.bean.FansTableBean;
import com.alvatro.business.net.FansActualRequest;
import com.alvatro.business.net.FansTableRequest;
import com.alvatro.business.util.ToastUtils;
import com.alvatro.multi.R;

public class FansTableFragment extends BaseFragment {

    TextView curDayAddText;
    TextView curDayDeleteText;
    TextView fansCountText;
    TextView fansAgeAvgText;

    TextView dayAddText;
    TextView dayDelText;
    TextView dayActiveText;

    TextView weekAddText;
    TextView weekDelText;
    TextView weekActiveText;

    TextView monthAddText;
    TextView monthDelText;
    TextView monthActiveText;

    TextView yearAddText;
    TextView yearDelText;
    TextView yearActiveText;

    /**
     * Stays null until the matching request returns code 200; the fill methods and both callbacks
     * treat null as not loaded yet.
     */
    FansTableBean fansTableBean;
    FansActualBean fansActualBean;

    private void bindViews() {
        curDayAddText = (TextView) contentView.findViewById(R.id.tvCurDayAdd);
        curDayDeleteText = (TextView) contentView.findViewById(R.id.tvCurDayDelete);
        fansCountText = (TextView) contentView.findViewById(R.id.fansCount);
        fansAgeAvgText = (TextView) contentView.findViewById(R.id.tvFansAgeAvg);

        dayAddText = (TextView) contentView.findViewById(R.id.tvDayAdd);
        dayDelText = (TextView) contentView.findViewById(R.id.tvDayDel);
        dayActiveText = (TextView) contentView.findViewById(R.id.tvDayHuo);

        weekAddText = (TextView) contentView.findViewById(R.id.tvWeekAdd);
        weekDelText = (TextView) contentView.findViewById(R.id.tvWeekDel);
        weekActiveText = (TextView) contentView.findViewById(R.id.tvWeekHuo);

        monthAddText = (TextView) contentView.findViewById(R.id.tvMonthAdd);
        monthDelText = (TextView) contentView.findViewById(R.id.tvMonthDel);
        monthActiveText = (TextView) contentView.findViewById(R.id.tvMonthHuo);

        yearAddText = (TextView) contentView.findViewById(R.id.tvYearAdd);
        yearDelText = (TextView) contentView.findViewById(R.id.tvYearDel);
        yearActiveText = (TextView) contentView.findViewById(R.id.tvYearHuo);
    }

    /**
     * Numbers are written as plain strings by concatenating them with an empty string, and active
     * rates get a percent sign; for example, a week active value of 35 shows as 35%.
     */
    private void fillTableData() {
        if (fansTableBean != null) {
            fansAgeAvgText.setText(fansTableBean.getFansAgeAvg() + "天");

            dayAddText.setText(fansTableBean.getDayAdd() + "");
            dayDelText.setText(fansTableBean.getDayLoss() + "");
            dayActiveText.setText(fansTableBean.getDayActive() + "%");

            weekAddText.setText(fansTableBean.getWeekAdd() + "");
            weekDelText.setText(fansTableBean.getWeekLoss() + "");
            weekActiveText.setText(fansTableBean.getWeekActive() + "%");

            monthAddText.setText(fansTableBean.getMonthAdd() + "");
            monthDelText.setText(fansTableBean.getMonthLoss() + "");
            monthActiveText.setText(fansTableBean.getMonthActive() + "%");

            yearAddText.setText(fansTableBean.getYearAdd() + "");
            yearDelText.setText(fansTableBean.getYearLoss() + "");
            yearActiveText.setText(fansTableBean.getYearActive() + "%");
        }
    }

    private void fillActualData() {
        if (fansActualBean != null) {
            curDayAddText.setText(fansActualBean.getAdd() + "");
            curDayDeleteText.setText(fansActualBean.getLoss() + "");
            fansCountText.setText(fansActualBean.getTotal() + "");
        }
    }

    /**
     * The two requests are independent and may answer in either order; each reply is handled on
     * its own in onRequestComplete.
     */
    @Override
    protected void loadData() {
        //获取粉丝报表
        new FansTableRequest(this).send();
        //获取粉丝实时信息
        new FansActualRequest(this).send();
    }

    /**
     * The header is hidden, and setNeedsLoad(false) is paired with the explicit loadData call made
     * from onActivityCreated.
     */
    @Override
    protected void inflateContent(LayoutInflater inflater) {
        contentView = inflater.inflate(R.layout.fragment_fans_table_layout, null);
        setShowHeader(false);
        setNeedsLoad(false);

        super.inflateContent(inflater);
    }

    @Override
    public void onRequestError(VolleyError error, Object request) {
        // If one request has already succeeded, a failure of the other keeps the partial content
        // instead of replacing it with the error view.
        super.onRequestError(error, request);
        if (getActivity() != null) {
            if (fansActualBean == null && fansTableBean == null) {
                showNetworkError();
            }
        }
    }

    @Override
    public void onRequestComplete(Object response, Object request, boolean isCache) {
        super.onRequestComplete(response, request, isCache);
        // Replies that arrive after the fragment has left its activity are dropped.
        if (getActivity() != null) {
            if(request instanceof FansTableRequest){
                FansTableRequest fansTableRequest = (FansTableRequest) request;
                // Any code other than 200 leaves the bean as it was and shows the server message
                // as a toast.
                if (fansTableRequest.getCode() == 200) {
                    fansTableBean = (FansTableBean) response;
                    fillTableData();
                } else
                    ToastUtils.show(getActivity(), fansTableRequest.getMessage());
            }else if(request instanceof FansActualRequest){
                FansActualRequest fansActualRequest = ((FansActualRequest) request);
                if (fansActualRequest.getCode() == 200) {
                    fansActualBean = (FansActualBean) response;
                    fillActualData();
                } else
                    ToastUtils.show(getActivity(), fansActualRequest.getMessage());
            }
            // Either bean is enough to reveal the content, so one half of the screen may still
            // show whatever its TextViews held before.
            if(fansActualBean != null || fansTableBean != null){
                showContent();
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are bound before the requests go out, so the fill methods always find their
        // TextViews.
        bindViews();
        loadData();
    }
}
