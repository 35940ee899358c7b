package com.alvatro.business.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;

import com.alvatro.multi.R;

class MarketImageLongClickListener implements OnItemLongClickListener {
	final MarketPublishFragment market;

	MarketImageLongClickListener(MarketPublishFragment market) {
		this.market = market;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View v, int pos, long id) {
		boolean isExpand = false;
		// Below six images, a long press at pos == size opens nothing and returns false. At six or
		// more, every position offers deletion. Returning true consumes the press.
		if (market.imageList.size() < 6) {
			if (market.imageList.size() != pos) {
				// 删除
				final ConfirmDialog dialog = new ConfirmDialog(market.getActivity());
				dialog.show();
				dialog.contentView.setText(market.getString(R.string.delete_hit));
				dialog.confirmView.setOnClickListener(new ItemDeleteListener(
						this, pos, dialog));
				isExpand = true;
			}
		} else {
			// 删除
			final ConfirmDialog dialog = new ConfirmDialog(market.getActivity());
			dialog.show();
			dialog.contentView.setText(market.getString(R.string.delete_hit));
			dialog.confirmView.setOnClickListener(new ItemDeleteListener(this,
					pos, dialog));
			isExpand = true;
		}
		return isExpand;
	}

}
