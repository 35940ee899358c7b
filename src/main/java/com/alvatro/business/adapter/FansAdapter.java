/*
 * Paged list adapter of fans that appends a loading FooterView row while more pages may exist.
 * Each fan row shows a bordered round avatar loaded by Picasso, the nickname, sex in a
 * sex-specific color, and age, store points and fan-days as two-line labels. setNoMore switches
 * the footer off, and getDataSize gives the fan count without it.
 */
package com.alvatro.business.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.alvatro.business.bean.FansInfoBean;
import com.alvatro.business.util.DisplayUtil;
import com.alvatro.business.util.StringUtils;
import com.alvatro.business.widget.CircleImageView;
import com.alvatro.business.widget.FooterView;
import com.alvatro.multi.R;

import java.util.List;

public class FansAdapter extends BaseAdapter {

    Context context;
    int avatarWidth, avatarHeight;
    List<FansInfoBean> fans;
    boolean noMore;
    AbsListView.LayoutParams footerParams;

    public FansAdapter(Context context, List<FansInfoBean> fans) {

        this.context = context;
        // Avatars are a 60 dp square, converted to pixels once.
        avatarWidth=DisplayUtil.dip2px(this.context, 60.0);
        avatarHeight=avatarWidth;
        this.fans = fans;

        // Footer width is screen width minus 30 dp; on a 1080 px screen where 30 dp is 90 px, that
        // gives 990 px.
        footerParams = new AbsListView.LayoutParams(DisplayUtil.getScreenWidth(this.context)
                - DisplayUtil.dip2px(this.context, 30.0),
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setNoMore(Boolean noMore) {
        this.noMore = noMore;
    }

    public boolean isNoMore() {
        return noMore;
    }

    public int getDataSize() {
        return fans == null ? 0 : fans.size();
    }


    @Override
    public int getCount() {
        // While noMore is false, one extra row is counted for the footer: 10 fans give 11 rows,
        // the last being position 10.
        return fans == null ? 0
                : (!noMore ? fans.size() + 1 : fans.size());
    }

    @Override
    public Object getItem(int position) {
        return fans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            FansViewHolder fansHolder;
            // The footer is created fresh each time and never taken from convertView.
            if (!noMore && position == getCount() - 1) {
                FooterView footerView = new FooterView(context);
                footerView.setLayoutParams(footerParams);
                return footerView;
            }
            // A recycled FooterView is not reused as a fan row; a new row is inflated instead.
            if (convertView == null || convertView instanceof FooterView) {
                fansHolder = new FansViewHolder(this);
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.fans_item_layout, null);
                fansHolder.avatarView = (CircleImageView) convertView
                        .findViewById(R.id.imgUserLogo);
                fansHolder.nameView=(TextView)convertView.findViewById(R.id.name);
                fansHolder.sexView=(TextView)convertView.findViewById(R.id.six);
                fansHolder.ageView=(TextView)convertView.findViewById(R.id.age);
                fansHolder.integralView=(TextView)convertView.findViewById(R.id.integral);
                fansHolder.fansAgeView=(TextView)convertView.findViewById(R.id.fage);
                fansHolder.avatarView.setBorderColor(context.getResources().getColor(R.color.blue));
                fansHolder.avatarView.setBorderWidth(1);
                convertView.setTag(fansHolder);
            } else {
                fansHolder = (FansViewHolder) convertView.getTag();
            }
            FansInfoBean fansInfo = fans.get(position);
            Picasso.with(context).load(fansInfo.getHeadImgUrlView()).resize(avatarWidth, avatarHeight).centerCrop().placeholder(R.mipmap.uhui_default).into(fansHolder.avatarView);
            fansHolder.nameView.setText(fansInfo.getNickName());
            fansHolder.sexView.setText(fansInfo.getSex());

            // "男" gets #56c5ee and any other non-empty value #f5086e; an empty value leaves
            // whatever color the recycled row already had.
            if(!StringUtils.isEmpty(fansInfo.getSex())){
                if(fansInfo.getSex().equalsIgnoreCase("男")){
                    fansHolder.sexView.setTextColor(Color.parseColor("#56c5ee"));
                }else{
                    fansHolder.sexView.setTextColor(Color.parseColor("#f5086e"));
                }
            }

            fansHolder.ageView.setText(fansInfo.getAge()+"\n年龄");
            fansHolder.integralView.setText(fansInfo.getIntegralFromMer()+"\n本店积分");
            fansHolder.fansAgeView.setText(fansInfo.getFansAge()+"天\n粉龄");
        } catch (Exception e) {
            // Any failure while binding is printed and the row view is still returned, which may
            // be the original convertView.
            e.printStackTrace();
        }
        return convertView;
    }

}
