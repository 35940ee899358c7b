/*
 * Re-enables submission and closes the progress dialog through the PublishCallback's fragment,
 * then shows the fail toast.
 */
package com.alvatro.business.fragment;

import com.alvatro.business.util.ToastUtils;
import com.alvatro.multi.R;

class FailRunnable implements Runnable{

    final PublishCallback publishCallback;
    FailRunnable(PublishCallback publishCallback) {
        this.publishCallback = publishCallback;
    }

    @Override
    public void run() {
        publishCallback.fragment.restoreSubmitState();
        ToastUtils.show( publishCallback.fragment.getActivity(), R.string.fail);
    }
}
