/*
 * Confirms a product deletion: closes the confirm dialog, shows the editor's loading dialog and
 * sends a CommodityDeleteRequest with the editor fragment as the callback. The fragment's delete
 * branch dismisses that dialog and closes the editor on success.
 */
package com.alvatro.business.fragment;

import android.app.ProgressDialog;
import android.view.View;

import com.alvatro.business.request.CommodityDeleteRequest;
import com.alvatro.multi.R;

class DeleteConfirmListener
        implements View.OnClickListener
{
    final CommodityEditHeadListener parent;
    final String                    productId;
    final ConfirmDialog             dialog;

    DeleteConfirmListener(CommodityEditHeadListener parent, ConfirmDialog dialog, String productId)
    {
        this.parent = parent;
        this.dialog = dialog;
        this.productId = productId;
    }

    @Override
    public void onClick(View v)
    {
        dialog.dismiss();
        parent.fragment.loadingDialog = ProgressDialog.show(parent.fragment.getActivity(), null, parent.fragment.getString(R.string.loading));
        CommodityDeleteRequest.create(productId, parent.fragment).send();
    }
}
