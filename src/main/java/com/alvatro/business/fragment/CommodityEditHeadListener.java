/*
 * Handles the product editor's header: the left button closes through finishWithResult and the
 * right button deletes. Deletion needs a product id in the description's tag. With an id, a
 * ConfirmDialog is shown and its confirm button gets a DeleteConfirmListener; without one, the
 * form is only reset.
 */
package com.alvatro.business.fragment;

import android.view.View;

import com.alvatro.business.analytics.Analytics;
import com.alvatro.business.util.StringUtils;
import com.alvatro.business.widget.HeadViewClickListener;
import com.alvatro.multi.R;

class CommodityEditHeadListener
        implements HeadViewClickListener
{
    final CommodityEditFragment fragment;

    CommodityEditHeadListener(CommodityEditFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onLeftClick(View v)
    {
        fragment.finishWithResult();
    }

    @Override
    public void onRightClick(View v)
    {
        // The id is read at click time, so a product cleared by reset is treated as new.
        final String id = fragment.descriptionInput.getTag().toString();
        if (!StringUtils.isEmpty(id))
        {
            ConfirmDialog dialog = new ConfirmDialog(fragment.getActivity());
            dialog.show();
            dialog.contentView.setText(R.string.delete_hit);
            dialog.confirmView.setOnClickListener(new DeleteConfirmListener(this, dialog, id));
            Analytics.getInstance().onEvent("1003", "14_1_2_0_2");
        }
        else
        {
            fragment.reset();
        }
    }
}
