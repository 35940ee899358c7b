/*
 * Binds MarketInfoBean rows for MarketListFragment: each row's text, an image grid sized to its
 * content, and four clickable views. All clicks come to this adapter, which reads the row's bean
 * from a tag and sends delete, take-down and share to the fragment, any other click to the detail
 * screen.
 */
package com.alvatro.business.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.alvatro.business.activity.MarketDetailsActivity;
import com.alvatro.business.bean.ImageBean;
import com.alvatro.business.bean.MarketInfoBean;
import com.alvatro.business.fragment.MarketListFragment;
import com.alvatro.business.util.DisplayUtil;
import com.alvatro.multi.R;

import java.util.List;

/**
 * Market list rows: text, image grid, validity and counts, with share, take-down (running entries
 * only) and delete buttons. Tapping the row opens the entry's detail screen.
 */
public class MarketAdapter extends BaseAdapter implements View.OnClickListener {
    Context context;
    MarketListFragment fragment;
    List<MarketInfoBean> markets;
    /**
     * Pixel sizes used to compute the image grid's height.
     */
    int cellSize, spacing;

    public MarketAdapter(Context context, MarketListFragment fragment) {
        this.context = context;
        this.fragment = fragment;
        // Matches the 83.5 dp cells of ImageGridAdapter and the 4 dp spacing of item_market.
        cellSize = DisplayUtil.dip2px(context, 83.5);
        spacing = DisplayUtil.dip2px(context, 4);
    }

    /**
     * Does not notify; the caller calls notifyDataSetChanged.
     */
    public void setData(List<MarketInfoBean> markets) {
        this.markets = markets;
    }

    @Override
    public int getCount() {
        // No rows until setData.
        return markets == null ? 0 : markets.size();
    }

    @Override
    public Object getItem(int position) {
        return markets.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_market, parent, false);
        }
        MarketInfoBean bean = markets.get(position);
        ((TextView) convertView.findViewById(R.id.item_market_content)).setText(bean.getContent());
        ((TextView) convertView.findViewById(R.id.item_market_date)).setText(
                "有效期：" + bean.getStartDate() + "—" + bean.getEndDate());
        ((TextView) convertView.findViewById(R.id.item_market_counts)).setText(
                "点赞 " + bean.getPraiseCount() + "   阅读 " + bean.getReadCount()
                        + "   分享 " + bean.getShareCount());

        // The grid does not scroll inside the row, so it is as tall as its rows of three.
        List<ImageBean> images = bean.getSalesImageList();
        int count = images == null ? 0 : images.size();
        // Rows of three, rounded up: 4 images give (4 + 2) / 3 = 2 rows.
        int rows = (count + 2) / 3;
        GridView grid = (GridView) convertView.findViewById(R.id.item_market_images);
        // Two rows need 2 × cellSize + 1 × spacing; no images give height 0, hiding the grid.
        grid.getLayoutParams().height = rows == 0 ? 0 : rows * cellSize + (rows - 1) * spacing;
        // A new grid adapter on each bind, since a recycled row may show another entry's images.
        grid.setAdapter(new ImageGridAdapter(context, images));

        View under = convertView.findViewById(R.id.item_market_under);
        // Take-down shows only for entries whose isEnabled is true.
        under.setVisibility(bean.isEnabled() ? View.VISIBLE : View.GONE);
        // Re-tagged on every bind so a recycled row's clicks act on its current bean.
        bind(convertView, bean);
        bind(under, bean);
        bind(convertView.findViewById(R.id.item_market_share), bean);
        bind(convertView.findViewById(R.id.item_market_delete), bean);
        return convertView;
    }

    private void bind(View view, MarketInfoBean bean) {
        // R.id.item_market_content serves only as the tag key, which must be a resource id.
        view.setTag(R.id.item_market_content, bean);
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        MarketInfoBean bean = (MarketInfoBean) v.getTag(R.id.item_market_content);
        // Any view whose id is not one of the three buttons, i.e. the row itself, opens the
        // details.
        switch (v.getId()) {
            case R.id.item_market_delete:
                fragment.confirmDelete(bean);
                break;
            case R.id.item_market_under:
                fragment.confirmUnder(bean);
                break;
            case R.id.item_market_share:
                fragment.share(bean);
                break;
            default:
                MarketDetailsActivity.launch(context, bean);
                break;
        }
    }
}
