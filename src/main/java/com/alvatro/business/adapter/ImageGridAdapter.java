/*
 * Grid adapter showing each image's thumbnail, loaded by Picasso into an 83.5 dp square with
 * center crop.
 */
package com.alvatro.business.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.alvatro.business.bean.ImageBean;
import com.alvatro.business.util.DisplayUtil;
import com.alvatro.multi.R;

import java.util.List;

/**
 * 九宫格图片显示
 * 
 */
public class ImageGridAdapter extends BaseAdapter {

	private Context context;
	private List<ImageBean> images;

	int imageWidth, imageHeight;

	public ImageGridAdapter(Context context, List<ImageBean> images) {
		this.context = context;
		this.images = images;
		imageWidth = DisplayUtil.dip2px(this.context, 83.5);
		imageHeight = imageWidth;
	}

	@Override
	public int getCount() {
		return images == null ? 0 : images.size();
	}

	@Override
	public Object getItem(int position) {
		return images.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is ignored, so no view holder is
		// needed.
		convertView = View.inflate(context, R.layout.market_item_gridview_layout, null);
		try {
			ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_image);
			imageView.setOnClickListener(null);
			String url = images.get(position).getThumbnailView();

			// Width and height are equal, so passing them in either order gives the same square.
			Picasso.with(context).load(url).resize(imageHeight, imageWidth).centerCrop()
					.placeholder(R.mipmap.uhui_default).into(imageView);
		} catch (Exception e) {
			// A failure is printed and the inflated row is still returned.
			e.printStackTrace();
		}
		return convertView;
	}

}
