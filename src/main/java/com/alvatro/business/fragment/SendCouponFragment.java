/*
 * Collects coupon details (discount or amount, use range, conditions, issue count, notes and a
 * date span) and publishes them. Separate header and radio-group listeners write couponType, call
 * updateInputHints, and call checkInput to fill couponInfo before a SendCouponRequest is sent.
 * onRequestComplete and onRequestError then dismiss loadingDialog, and success finishes the
 * activity with RESULT_OK. The date arrays are shared with the date-picker listeners created in
 * onClick.
 */
package com.alvatro.business.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.alvatro.business.analytics.Analytics;
import com.alvatro.business.bean.CouponInfoBean;
import com.alvatro.business.net.SendCouponRequest;
import com.alvatro.business.util.DateUtils;
import com.alvatro.business.util.StringUtils;
import com.alvatro.business.util.ToastUtils;
import com.alvatro.business.widget.HeadView;
import com.alvatro.multi.R;

import java.util.Calendar;
import java.util.Date;

public class SendCouponFragment extends BaseFragment implements View.OnClickListener{
	ProgressDialog loadingDialog;
	int couponType = 1;// 1.折扣
	EditText conditionEdit;
	EditText circulationEdit;
	TextView startDateText;
	TextView endDateText;
	EditText detailsEdit;
	TextView inputTypeText;
	TextView inputUnitText;
	EditText discountEdit;
	EditText rangeEdit;
	/**
	 * Holds year, 1-based month and day of month; endDate uses the same layout.
	 */
	int[] startDate = new int[3];
	int[] endDate = new int[3];
	/**
	 * Filled field by field by checkInput and sent by the header's publish button.
	 */
	CouponInfoBean couponInfo = new CouponInfoBean();

	private void initViews() {
		((RadioGroup) contentView.findViewById(R.id.radioGrop))
				.setOnCheckedChangeListener(new CouponTypeChangeListener(this));

		inputTypeText = (TextView) contentView.findViewById(R.id.tvInputType);
		inputUnitText = (TextView) contentView.findViewById(R.id.tvInputUnit);
		discountEdit = (EditText) contentView.findViewById(R.id.edDiscount);
		rangeEdit = (EditText) contentView.findViewById(R.id.edUseRange);
		conditionEdit = (EditText) contentView
				.findViewById(R.id.edUseCondition);
		circulationEdit = (EditText) contentView
				.findViewById(R.id.edCirculation);
		startDateText = (TextView) contentView.findViewById(R.id.date_start);

		startDateText.setOnClickListener(this);
		endDateText = (TextView) contentView.findViewById(R.id.date_end);
		endDateText.setOnClickListener(this);
		detailsEdit = (EditText) contentView.findViewById(R.id.edDetails);

		// Defaults the span to today through the same day one month later. Calendar.add clamps the
		// day when the next month is shorter, so the 31st moves to that month's last day.
		Date date = new Date();
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);

		startDate[0] = calendar.get(Calendar.YEAR);
		// Calendar months start at 0, so 1 is added to keep the array 1-based.
		startDate[1] = calendar.get(Calendar.MONTH) + 1;
		startDate[2] = calendar.get(Calendar.DAY_OF_MONTH);
		startDateText.setText(DateUtils.formatDate(startDate, "/"));

		calendar.add(Calendar.MONTH, 1);
		endDate[0] = calendar.get(Calendar.YEAR);
		endDate[1] = calendar.get(Calendar.MONTH) + 1;
		endDate[2] = calendar.get(Calendar.DAY_OF_MONTH);
		endDateText.setText(DateUtils.formatDate(endDate, "/"));
	}

	/**
	 * Validates fields in a fixed order and returns false at the first problem, after one toast.
	 * Values written to couponInfo before that point stay there. On success it has also set the
	 * type, remark, total count and both dates.
	 */
	final boolean checkInput() {
		boolean check = false;
		String discount = discountEdit.getText().toString();

		if (StringUtils.isEmpty(discount)) {
			if (couponType == 1) {
				ToastUtils.show(getActivity(), "请输入1到99折扣数字");
			} else {
				ToastUtils.show(getActivity(), "请输入金额");
			}
			return check;
		}

		// Only discounts are range-checked: values from 1 up to but not including 10 pass, so 9.5
		// is accepted and 10 is rejected. Amounts of type 0 skip this check.
		if (couponType == 1) {
			Float discountValue = Float.parseFloat(discount);
			
			if (discountValue < 1 || discountValue >= 10) {
				ToastUtils.show(getActivity(), "请输入1到小于10折扣数字");

				return check;
			}
			
		}
		couponInfo.setCouponContent(Float.parseFloat(discount));
		
		String range = rangeEdit.getText().toString();// 使用范围
		// The use range must be non-empty and at most 10 characters, so 10 characters pass and 11
		// fail.
		if (StringUtils.isEmpty(range)||range.length()>10) {
			ToastUtils.show(getActivity(), "请正确输入使用范围");

			return check;
		}else{
			couponInfo.setCouponRange(range);
		}

		
		String condition = conditionEdit.getText().toString();// 使用条件
		if (StringUtils.isEmpty(condition)) {
			ToastUtils.show(getActivity(), "请正确输入使用条件");

			return check;
		} else {
			couponInfo.setCouponTerms(condition);
		}

		couponInfo.setCouponType("" + couponType);
		
		String details = detailsEdit.getText().toString();
		couponInfo.setRemark(details);
		
		// An empty issue count is stored as 0. Otherwise at most 8 digits are allowed, so the
		// largest accepted value, 99999999, fits in an int before parseInt.
		if (StringUtils.isEmpty(circulationEdit.getText().toString())) {
			couponInfo.setTotalCount(0);
		} else {
			if(circulationEdit.getText().toString().length()>8){
				ToastUtils.show(getActivity(), "发行数量请小于一亿");
				return check;
			}
			couponInfo.setTotalCount(Integer.parseInt(circulationEdit
					.getText().toString()));// 发行数量
		}

		// Both dates are reduced to a day by formatting as year-month-day and parsing back, so a
		// start of today compares equal to now and passes. compareTo returns -1 only when the left
		// date is earlier, so an end equal to the start is accepted.
		Date startTime = DateUtils.parseDate(DateUtils.formatDate(startDate, "-"), "yyyy-MM-dd");
		if (startTime.compareTo(DateUtils.parseDate(DateUtils.formatNow("yyyy-MM-dd"),"yyyy-MM-dd"))== -1) {
			ToastUtils.show(getActivity(), "开始时间不能小于今天");
		}else if(DateUtils.parseDate(DateUtils.formatDate(endDate, "-"),"yyyy-MM-dd").compareTo(startTime)==-1){
			ToastUtils.show(getActivity(), "结束时间不能小于开始时间");
		}else{
			// The dates are stored with an empty separator, and only after both date checks pass.
			couponInfo.setStartDate(DateUtils.formatDate(startDate, ""));
			couponInfo.setEndDate(DateUtils.formatDate(endDate, ""));
			check = true;
		}
		return check;
	}

	@Override
	protected void loadData() {

	}

	/**
	 * Switches the prompt and unit labels between discount and amount. It clears the entered value
	 * so a number typed for one type is not reused for the other, and allows decimals only for
	 * discounts.
	 */
	public void updateInputHints() {
		if (couponType == 1) {
			inputTypeText.setText(R.string.input_discount);
			inputUnitText.setText(R.string.unit_z);
			discountEdit.setText("");
			discountEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		} else if (couponType == 0) {
			inputTypeText.setText(R.string.input_mianz);
			inputUnitText.setText(R.string.unit_y);
			discountEdit.setText("");
			discountEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		}
	}

	@Override
	protected void inflateContent(LayoutInflater inflater) {
		this.contentView = inflater.inflate(R.layout.fragment_send_coupon_layout, null);
		this.setShowHeader(true);
		this.setNeedsLoad(false);
		super.inflateContent(inflater);
	}

	@Override
	public void onRequestError(VolleyError error, Object tag) {
		super.onRequestError(error, tag);
		if (getActivity() != null) {
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
		}
	}

	@Override
	public void onRequestComplete(Object obj, Object tag, boolean isFromCache) {
		super.onRequestComplete(obj, tag, isFromCache);

		if (getActivity() != null) {
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			// Only the coupon request is handled. A 200 code shows a success toast and closes with
			// RESULT_OK; any other code shows the server message and keeps the form.
			if (tag instanceof SendCouponRequest) {
				SendCouponRequest request = (SendCouponRequest) tag;
				if (request.getCode() == 200) {
					ToastUtils.show(getActivity(),
							getString(R.string.success));
					getActivity().setResult(Activity.RESULT_OK);
					getActivity().finish();
				} else {
					ToastUtils.show(getActivity(), request.getMessage());
				}
			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		((HeadView) headView).setTitle(getString(R.string.send_coupons));
		((HeadView) headView).setLeftImage(R.drawable.button_back_bg);
		((HeadView) headView)
				.setRightText(getString(R.string.publish));
		((HeadView) headView)
				.setOnClickListener(new CouponHeadClickListener(this));

		initViews();
		Analytics.getInstance().onEvent("1003", "11_1_0_0_2");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.date_start:
			// DatePickerDialog takes a 0-based month, so 1 is subtracted from the stored month.
			DatePickerDialog startDatePd = new DatePickerDialog(getActivity(),
					new StartDateSetListener(this),
					startDate[0],
					startDate[1]-1,
					startDate[2]);

			startDatePd.show();
			break;

		case R.id.date_end:
			DatePickerDialog endDatePd = new DatePickerDialog(getActivity(),
					new EndDateSetListener(this), 
					endDate[0],
					endDate[1]-1,
					endDate[2]);

			endDatePd.show();
			break;
		}
	}

}
