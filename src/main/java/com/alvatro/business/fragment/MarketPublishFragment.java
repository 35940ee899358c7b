/*
 * Screen for creating or editing a marketing post. onActivityCreated binds views, then either sets
 * new-post defaults (today through one year later) or fills from the MarketInfoBean in the
 * arguments, and tags the submit button with the action. onClick validates the content, disables
 * the button, shows a progress dialog, and runs an UploadTask whose PublishCallback reports back.
 * Replies reach onRequestComplete or onRequestError, and restoreSubmitState undoes the button and
 * dialog. imageList is shared with the grid adapter and its listeners. The date part arrays feed
 * both the display and the request.
 */
package com.alvatro.business.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.alvatro.business.activity.MainTabActivity;
import com.alvatro.business.adapter.ImageGridAdapter3;
import com.alvatro.business.analytics.Analytics;
import com.alvatro.business.bean.ImageBean;
import com.alvatro.business.bean.MarketInfoBean;
import com.alvatro.business.net.ApiUrls;
import com.alvatro.business.net.CommonParams;
import com.alvatro.business.net.DeleteMarketRequest;
import com.alvatro.business.upload.UploadTask;
import com.alvatro.business.util.DateUtils;
import com.alvatro.business.util.FileUtils;
import com.alvatro.business.util.KeyboardUtils;
import com.alvatro.business.util.StringUtils;
import com.alvatro.business.util.ToastUtils;
import com.alvatro.business.widget.HeadView;
import com.alvatro.multi.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MarketPublishFragment extends BaseFragment implements OnClickListener{
	MarketInfoBean marketInfo;
	/**
	 * Shared with imageAdapter and the grid listeners. setImages and loadSelectedImages change it
	 * in place, while the edit path in onActivityCreated replaces it before the adapter is built.
	 */
	List<ImageBean> imageList = new ArrayList<ImageBean>();
	ImageGridAdapter3 imageAdapter;
	EditText contentEdit;
	TextView publishDateView, startDateView, endDateView
	,praiseCountView,readCountView,shareCountView;
	GridView imageGrid;
	View marketNumberLayout;
	Button submitButton;
	/**
	 * Holds year, 1-based month and day. DateUtils.formatDate joins them with "/" for display and
	 * with an empty separator for the request.
	 */
	int startDateParts[] = new int[3];
	int endDateParts[] = new int[3];
	
	
	public static MarketPublishFragment newInstanceWithArgs(Bundle args){
		MarketPublishFragment fragment = new MarketPublishFragment();
		fragment.setArguments(args);
		return fragment;
	}
    /**
     * 恢复提交按钮并关闭加载对话框
     */
     final void restoreSubmitState() {
    	submitButton.setEnabled(true);
 		// Dismisses only while showing, so repeated calls from response, error, failure and onPause()
 		// are harmless.
 		synchronized (ProgressDialog.class) {
 			
 			if(progressDialog != null && progressDialog.isShowing()){
 				progressDialog.dismiss();
 			}
		}
         
         
     }

	public static MarketPublishFragment newInstance(){
		return new MarketPublishFragment();
	}
	@Override
	protected void loadData() {
	}
    /**
     * 将已选图片加入列表并刷新
     */
    public void loadSelectedImages() {
    	// Appends rather than replaces. Each selected path becomes an image whose thumbnail and
    	// URL are the same local path, and onClick later uploads such non-http URLs as files.
    	for (int i = 0; i < FileUtils.selectedPaths.size(); i++) {
            ImageBean image = new ImageBean();
    		image.setThumbnailView(FileUtils.selectedPaths.get(i));
            image.setImageUrl(FileUtils.selectedPaths.get(i));
            imageList.add(image);
        }
        // Needed for the grid to show the appended images.
        imageAdapter.notifyDataSetChanged();
    }
	@Override
	protected void inflateContent(LayoutInflater inflater) {
		contentView = inflater.inflate(R.layout.fragment_market_detail_layout, null);
		setShowHeader(true);
		super.inflateContent(inflater);
	}
	
	
	@Override
	public void onRequestError(VolleyError error, Object request) {
		super.onRequestError(error, request);
		if(getActivity() != null){
			restoreSubmitState();
		}
	}
	
	/**
	 * 弹出删除对话框
	 */
	public void confirmDelete(MarketInfoBean bean){
		// Only the confirm button is wired here. It gets a DeleteConfirmListener4, which sends the
		// delete.
		final ConfirmDialog dialog = new ConfirmDialog(getActivity());
		dialog.show();
		dialog.contentView.setText(getString(R.string.delete_hit));
		dialog.confirmView.setOnClickListener(
				new DeleteConfirmListener4(this,bean, dialog)
				);
	}
    public void trackClick(Object request){
        // A delete request logs its own event. Any other request is treated as a submit and logged
        // according to the button's tag.
        if (request instanceof DeleteMarketRequest) {

            Analytics.getInstance().onEvent("1003", "10_1_0_0_4");

        } else {
            // The tag is always set in onActivityCreated(). Any other tag logs nothing.
            if(submitButton.getTag().toString().equalsIgnoreCase("0")){ //上架

                Analytics.getInstance().onEvent("1003", "10_1_0_0_3");

            }else  if(submitButton.getTag().toString().equalsIgnoreCase("1")){ //发布

                Analytics.getInstance().onEvent("1003", "10_1_0_0_1");
            }else  if(submitButton.getTag().toString().equalsIgnoreCase("2")){ //保存

                Analytics.getInstance().onEvent("1003", "10_1_0_0_2");
            }
        }

    }

	@Override
	public void onRequestComplete(Object data, Object request, boolean isHit) {
        // Runs before the getActivity() check, so the event is counted even when it is null.
        trackClick(request);
		if(getActivity() != null){
			restoreSubmitState();
			// Any non-null data counts as success for publish and delete alike. The
			// MainTabActivity intent only carries the result through setResult and is never
			// started here, and marketInfo is attached only after a delete.
			if(data != null){
				//请求成功
				Intent i = new Intent(getActivity(),MainTabActivity.class);
				if(request instanceof DeleteMarketRequest){
					i.putExtra("data", marketInfo);
				}
				imageList.clear();
				getActivity().setResult(Activity.RESULT_OK,i);
				getActivity().finish();
			}else if(request instanceof DeleteMarketRequest){
				//请求失败
				DeleteMarketRequest delreq = (DeleteMarketRequest) request;
				ToastUtils.show(getActivity(), delreq.getMessage());
			}
		}
	}
	
	/**
	 * 更新推广图列表
	 * @param list
	 */
	public void setImages(List<ImageBean> list) {
		imageList.clear();
		imageList.addAll(list);
		imageAdapter.notifyDataSetChanged();
	}
    
    
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		
		super.onActivityCreated(savedInstanceState);
		((HeadView)headView).setLeftImage(R.drawable.button_back_bg);
		((HeadView)headView).setTitle(getString(R.string.publish_market_title));
		publishDateView = (TextView) contentView.findViewById(R.id.publish_date);
		contentEdit = (EditText) contentView.findViewById(R.id.editText);
		startDateView = (TextView) contentView.findViewById(R.id.start_date);
		endDateView = (TextView) contentView.findViewById(R.id.end_date);
		imageGrid = (GridView) contentView.findViewById(R.id.gridview);
		marketNumberLayout = contentView.findViewById(R.id.rlmarket_umber);
		praiseCountView = (TextView) contentView.findViewById(R.id.tvdzrs);
		readCountView = (TextView) contentView.findViewById(R.id.tvydrs);
		shareCountView = (TextView) contentView.findViewById(R.id.tvfxrs);
		submitButton = (Button) contentView.findViewById(R.id.btnBlue);
		submitButton.setOnClickListener(this);
		SimpleDateFormat fmt = new SimpleDateFormat("yyyy/MM/dd");
		Date date = null;
		if(getArguments() == null){
			// 新建营销
			marketNumberLayout.setVisibility(View.GONE);
			submitButton.setText(R.string.publish);
			date = new Date();
			String publishDate = getString(R.string.publish_date) + fmt.format(date);
			publishDateView.setText(publishDate);
			
			Calendar startCal = Calendar.getInstance();
			startCal.setTime(date);
			startDateParts[0] = startCal.get(Calendar.YEAR);
			// Calendar.MONTH is 0-based, so 1 is added to store a calendar month.
			startDateParts[1] = startCal.get(Calendar.MONTH) + 1;
			startDateParts[2] = startCal.get(Calendar.DAY_OF_MONTH);
			startDateView.setText(fmt.format(date));
			
			// The default end is one year after today. Calendar clamps the day when the target
			// month is shorter.
			startCal.add(Calendar.YEAR, 1);
			endDateParts[0] = startCal.get(Calendar.YEAR);
			endDateParts[1] = startCal.get(Calendar.MONTH) + 1;
			endDateParts[2] = startCal.get(Calendar.DAY_OF_MONTH);
			endDateView.setText(fmt.format(startCal.getTime()));
			submitButton.setTag("1");//判断是发布状态
		}else{
			// 营销详情 
			marketInfo = (MarketInfoBean) getArguments().getSerializable("data");
			contentEdit.setText(marketInfo.getContent());
			
			try {
			// Date.parse throws on an unparsable string. The exception is printed and every part
			// not yet set keeps its earlier value, which is zero on first creation. A failure on
			// the start date also skips the end date.
			long startTime = Date.parse(marketInfo.getStartDate());
			Calendar startCal = Calendar.getInstance();
			startCal.setTimeInMillis(startTime);
			startDateParts[0] = startCal.get(Calendar.YEAR);
			startDateParts[1] = startCal.get(Calendar.MONTH) + 1;
			startDateParts[2] = startCal.get(Calendar.DAY_OF_MONTH);
			startDateView.setText(DateUtils.formatDate(startDateParts, "/"));
			
			long endTime = Date.parse(marketInfo.getEndDate());
			Calendar endCal = Calendar.getInstance();
			endCal.setTimeInMillis(endTime);
			endDateParts[0] = endCal.get(Calendar.YEAR);
			endDateParts[1] = endCal.get(Calendar.MONTH) + 1;
			endDateParts[2] = endCal.get(Calendar.DAY_OF_MONTH);
			endDateView.setText(DateUtils.formatDate(endDateParts, "/"));
			
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// Appending "" passes a String, so setText shows the value as text.
			praiseCountView.setText(marketInfo.getPraiseCount()+"");
			readCountView.setText(marketInfo.getReadCount()+"");
			shareCountView.setText(marketInfo.getShareCount()+"");
			// Replaced before the adapter is built at the end of onActivityCreated(), so the grid
			// shows the bean's images.
			imageList = marketInfo.getSalesImageList();
			((HeadView)headView).setRightImage(R.drawable.button_delete_blue_bg);
			// An enabled bean gets tag "2" (save). Otherwise an expired bean gets "0" (shelves),
			// and any other bean gets "1" (publish). trackClick reads this tag.
			if(marketInfo.isEnabled()){
			//更新营销已保存
				submitButton.setText(R.string.save);
				submitButton.setTag("2");//更新 状态
			}else if (marketInfo.isExpire()){
			//过期营销上架
				submitButton.setText(R.string.shelves);
				submitButton.setTag("0");//上架 状态
			}else {
				submitButton.setText(R.string.publish);
				submitButton.setTag("1");//发布 状态
			}
		}
		((HeadView)headView).setOnClickListener(new PublishHeadClickListener(this));
		
		// Built after imageList is settled, so the adapter holds the same list object that later
		// in-place changes update.
		imageAdapter = new ImageGridAdapter3(getActivity(), imageList);
		imageGrid.setAdapter(imageAdapter);
		imageGrid.setOnItemClickListener(new ImageItemClickListener(this));
		imageGrid.setOnItemLongClickListener(new MarketImageLongClickListener(this));
		
		startDateView.setOnClickListener(new StartDateClickListener(this));
		endDateView.setOnClickListener(new EndDateClickListener(this));
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// endDateView is redrawn from endDateParts, so the text follows those parts whenever onResume()
		// runs.
		endDateView.setText(DateUtils.formatDate(endDateParts, "/"));
	}
	
	@Override
	public void onPause() {
		super.onPause();
        // Leaves no disabled button or open dialog behind once onPause() runs.
        restoreSubmitState();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBlue:
			String content = "";
			content = contentEdit.getText().toString();
			// Empty content is refused with a toast, and the button stays enabled.
			if (StringUtils.isEmpty(content)) {
				ToastUtils.show(getActivity(), getString(R.string.market_null));
			} else {
                // Stays disabled until restoreSubmitState runs from a response, error, failure or
                // onPause, which blocks a second submit while one is pending.
                submitButton.setEnabled(false);
                //重置进度条
                progressDialog = null;
				progressDialog = ProgressDialog.show(getActivity(), null, getString(R.string.loading));
                progressDialog.setOnKeyListener(new DialogKeyListener(this));
				String startDate = DateUtils.formatDate(startDateParts, "");
				String endDate = DateUtils.formatDate(endDateParts, "");
				String enabled = "";
				String salesId = "";
				
				// A new post sends empty type and salesId, and an edit sends the bean's values.
				if(marketInfo != null){
					enabled = marketInfo.getEnabled();
					salesId = marketInfo.getSalesId();
				}
				KeyboardUtils.hideKeyboard(getActivity(), null);
				Map<String, String> params = new HashMap<String, String>();
				// Base params go in first, so the keys put below override any with the same name.
				params.putAll(CommonParams.getBaseParams());
				params.put("content", content==null?"":content);
				params.put("startDate", startDate==null?"":startDate);
				params.put("endDate", endDate==null?"":endDate);
				params.put("type", enabled==null?"":enabled);
				params.put("salesId", salesId==null?"":salesId);
				List<String> files = new ArrayList<String>();
				StringBuilder imageIds = new StringBuilder();
				for (int i = 0;i < imageList.size();i++) {
					// URLs starting with http are images already on the server and are sent by id,
					// each followed by "|". Any other URL is a local path uploaded as a file. For
					// example, two remote images with ids a and b give "a|b|".
					if (imageList.get(i).getImageUrl().indexOf("http") == 0) {
						imageIds.append(imageList.get(i).getImageId());
						imageIds.append("|");
					} else {
						files.add(imageList.get(i).getImageUrl());
					}
				}
				params.put("imageList", imageIds.toString());
				UploadTask uploadTask = new UploadTask(params, files,
						ApiUrls.PUBLISH_MARKET_URL, new PublishCallback(this));
				uploadTask.start();
			}
		}
	}


}
