/*
 * Handles a long press on the image grid by opening a delete confirmation whose confirm button
 * gets an ItemDeleteListener for that position. With fewer than 6 images, the position equal to
 * the list size is ignored. For example, with 3 images a press at position 3 returns false. With 6
 * or more, every position opens the dialog. Returning true consumes the press.
 */
package com.alvatro.business.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;

import com.alvatro.multi.R;

class MarketImageLongClickListener implements OnItemLongClickListener {
	final MarketPublishFragment fragment;

	MarketImageLongClickListener(MarketPublishFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View v, int pos, long id) {
		boolean handled = false;
		if (fragment.imageList.size() < 6) {
			if (fragment.imageList.size() != pos) {
				// 删除
				final ConfirmDialog dialog = new ConfirmDialog(fragment.getActivity());
				dialog.show();
				dialog.contentView.setText(fragment.getString(R.string.delete_hit));
				dialog.confirmView.setOnClickListener(new ItemDeleteListener(
						this, pos, dialog));
				handled = true;
			}
		} else {
			// 删除
			final ConfirmDialog dialog = new ConfirmDialog(fragment.getActivity());
			dialog.show();
			dialog.contentView.setText(fragment.getString(R.string.delete_hit));
			dialog.confirmView.setOnClickListener(new ItemDeleteListener(this,
					pos, dialog));
			handled = true;
		}
		return handled;
	}

}
