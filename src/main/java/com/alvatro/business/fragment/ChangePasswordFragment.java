/*
 * Lets the user change the password. onActivityCreated binds three inputs and gives the submit
 * button a ChangePasswordSubmitListener, which calls validateInputs and, when it passes, shows
 * loadingDialog and sends a ChangePasswordRequest with this fragment as the callback. The request
 * callbacks dismiss that dialog, then close the activity on code 200 or show a failure toast.
 */
package com.alvatro.business.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.alvatro.business.request.ChangePasswordRequest;
import com.alvatro.business.util.StringUtils;
import com.alvatro.business.util.ToastUtils;
import com.alvatro.business.widget.HeadView;
import com.alvatro.multi.R;

public class ChangePasswordFragment
        extends BaseFragment
{

    EditText      oldPasswordInput;
    EditText      newPasswordInput;
    EditText      confirmPasswordInput;
    /**
     * Set by ChangePasswordSubmitListener before the request is sent; both callbacks dismiss it if
     * it is still showing.
     */
    ProgressDialog loadingDialog;

    @Override
    protected void loadData()
    {

    }

    /**
     * Checks run in order and stop at the first failure, each showing one toast: an empty old
     * password, then a new password shorter than 6 characters, then a new password rejected by
     * StringUtils.isValidPassword or not equal to the confirmation, which share one message. For
     * example, new "12345" fails on length, and new "123456" with confirmation "123457" fails on
     * the last check. Returns true only when every check passes.
     */
    public boolean validateInputs()
    {
        boolean isValid = false;
        if (StringUtils.isEmpty(oldPasswordInput.getText().toString()))
        {
            ToastUtils.show(getActivity(), "请输入旧密码");
        }
        else if (newPasswordInput.getText().toString().length() < 6)
        {
            ToastUtils.show(getActivity(), getString(R.string.input_error_password_hit2));
        }
        else if (!StringUtils.isValidPassword(newPasswordInput.getText().toString()) || !newPasswordInput.getText().toString().equals(confirmPasswordInput.getText().toString()))
        {
            ToastUtils.show(getActivity(), getString(R.string.input_error_password_hit));
        }
        else
        {
            isValid = true;
        }
        return isValid;
    }

    @Override
    protected void inflateContent(LayoutInflater inflater)
    {
        contentView = inflater.inflate(R.layout.fragment_change_password_layout, null);
        setNeedsLoad(false);
        setShowHeader(true);
        super.inflateContent(inflater);
    }

    @Override
    public void onRequestError(VolleyError error, Object request)
    {
        super.onRequestError(error, request);
        if (getActivity() != null)
        {
            if (loadingDialog != null && loadingDialog.isShowing())
            {
                loadingDialog.dismiss();
            }
        }
    }

    @Override
    public void onRequestComplete(Object result, Object request, boolean fromCache)
    {
        super.onRequestComplete(result, request, fromCache);
        if (getActivity() != null)
        {
            if (loadingDialog != null && loadingDialog.isShowing())
            {
                loadingDialog.dismiss();
            }
            ChangePasswordRequest op = (ChangePasswordRequest) request;
            // Only code 200 counts as success and finishes the hosting activity; any other code
            // keeps the form open so the user can retry.
            if (op.getCode() == 200)
            {
                ToastUtils.show(getActivity(), getString(R.string.change_success));
                getActivity().finish();
            }
            else
            {
                ToastUtils.show(getActivity(), getString(R.string.change_fail));
            }

        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        ((HeadView) headView).setTitle(getString(R.string.change_password));
        ((HeadView) headView).setLeftImage(R.drawable.button_back_bg);
        ((HeadView) headView).setOnClickListener(new ChangePasswordHeadListener(this));
        oldPasswordInput = (EditText) contentView.findViewById(R.id.etOldPassword);
        newPasswordInput= (EditText) contentView.findViewById(R.id.etmima);
        confirmPasswordInput= (EditText) contentView.findViewById(R.id.etcmima);
        contentView.findViewById(R.id.btncomplete).setOnClickListener(new ChangePasswordSubmitListener(this));
    }

}
