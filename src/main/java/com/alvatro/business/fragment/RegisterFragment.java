/*
 * Runs a phone-verified password reset form whose two buttons both report to this fragment's
 * onClick. The code button validates the phone, disables itself and sends a SendCodeRequest; a 200
 * reply sets countdownSeconds to 60 and starts CountdownRunnable2 on the main thread. The complete
 * button validates the code and passwords, shows a progress dialog and sends a
 * ResetPasswordRequest; a 200 reply cancels the countdown and finishes the activity. Both requests
 * report back through the RequestCallback methods, which ignore replies once the fragment is
 * detached.
 */
package com.alvatro.business.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.alvatro.business.analytics.Analytics;
import com.alvatro.business.common.UhuiApplication;
import com.alvatro.business.net.ResetPasswordRequest;
import com.alvatro.business.net.SendCodeRequest;
import com.alvatro.business.request.RequestCallback;
import com.alvatro.business.util.StringUtils;
import com.alvatro.business.util.ToastUtils;
import com.alvatro.business.widget.HeadView;
import com.alvatro.multi.R;

public class RegisterFragment extends Fragment implements View.OnClickListener, RequestCallback {

    View rootView;
    HeadView headView;

    EditText phoneEdit;
    EditText codeEdit;
    EditText passwordEdit;
    EditText confirmPasswordEdit;
    Button sendCodeButton;

    /**
     * Replaced on each submit; hideProgress closes whichever dialog is current.
     */
    ProgressDialog progressDialog;

    /**
     * Created once in initViews and reused for every tick, so removeMainCallbacks with this same
     * instance cancels a pending tick.
     */
    Runnable countdownTask;
    /**
     * Seconds left before the code can be requested again; set to 60 on a successful send, then
     * read and decremented by CountdownRunnable2.
     */
    int countdownSeconds;

    public static RegisterFragment newInstance() {
        return new RegisterFragment();
    }

    private void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void initViews() {
        headView = (HeadView) rootView.findViewById(R.id.head);
        headView.setTitle(getString(R.string.forget_password));
        headView.setLeftImage(R.drawable.button_back_bg);
        headView.setOnClickListener(new RegisterHeadClickListener(this));


        phoneEdit = (EditText) rootView.findViewById(R.id.etphone);
        codeEdit = (EditText) rootView.findViewById(R.id.etyzm);
        passwordEdit = (EditText) rootView.findViewById(R.id.etmima);
        confirmPasswordEdit = (EditText) rootView.findViewById(R.id.etcmima);
        rootView.findViewById(R.id.btnyzm).setOnClickListener(this);
        sendCodeButton = (Button) rootView.findViewById(R.id.btnyzm);
        Button completeButton = (Button) rootView.findViewById(R.id.btncomplete);
        completeButton.setOnClickListener(this);
        completeButton.setText(R.string.complete_kg);

        countdownTask = new CountdownRunnable2(this);
    }

    /**
     * Checks run in order and stop at the first failure, each with its own toast. They require a
     * non-empty code, a password of at least 6 characters, and then both StringUtils' password
     * rule and a match with the confirmation. For example, "abc12" fails at the length check.
     */
    public boolean validatePasswords() {
        if (StringUtils.isEmpty(codeEdit.getText().toString())) {
            ToastUtils.show(getActivity(), getString(R.string.input_error_yzm_hit));
            return false;
        }
        if (passwordEdit.getText().toString().length() < 6) {
            ToastUtils.show(getActivity(), getString(R.string.input_error_password_hit2));
            return false;
        }
        if (!StringUtils.isValidPassword(passwordEdit.getText().toString()) ||
                !passwordEdit.getText().toString().equals(confirmPasswordEdit.getText().toString())) {
            ToastUtils.show(getActivity(), getString(R.string.input_error_password_hit));
            return false;
        }
        return true;
    }

    public boolean validatePhone() {
        if (!StringUtils.isPhoneNumber(phoneEdit.getText().toString())) {
            ToastUtils.show(getActivity(), getString(R.string.input_phone_error_hint));
            return false;
        }
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_register_layout, null);
        return rootView;
    }

    @Override
    public void onRequestError(VolleyError error, Object request) {
        // Any failure closes the progress dialog, but only a failed code request restores the code
        // button, which was disabled when the request was sent.
        if (getActivity() != null) {
            hideProgress();
            if (request instanceof SendCodeRequest) {
                sendCodeButton.setEnabled(true);
                sendCodeButton.setText(R.string.send_yzm);
            }
            ToastUtils.show(getActivity(), getString(R.string.network_connection_msg));
        }
    }

    @Override
    public void onRequestComplete(Object response, Object request, boolean isCache) {
        if (getActivity() != null) {
            if (request instanceof ResetPasswordRequest) {
                hideProgress();
                ResetPasswordRequest resetPasswordRequest = (ResetPasswordRequest) request;
                if (resetPasswordRequest.getCode() == 200) {
                    // A pending countdown tick is cancelled before the activity finishes.
                    UhuiApplication.removeMainCallbacks(countdownTask);
                    getActivity().finish();
                } else {
                    ToastUtils.show(getActivity(), resetPasswordRequest.getMessage());
                }
            } else if (request instanceof SendCodeRequest) {
                SendCodeRequest sendCodeRequest = (SendCodeRequest) request;
                if (sendCodeRequest.getCode() == 200) {
                    // Starts the 60-second wait; the first tick is posted to the main thread right
                    // away.
                    countdownSeconds = 60;
                    UhuiApplication.postOnMain(countdownTask);
                } else {
                    // A non-200 code re-enables the button without starting a countdown.
                    sendCodeButton.setEnabled(true);
                    sendCodeButton.setText(R.string.send_yzm);
                    ToastUtils.show(getActivity(), sendCodeRequest.getMessage());
                }
            }
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btncomplete: {
                if (validatePasswords()) {
                    String phone = phoneEdit.getText().toString();
                    String code = codeEdit.getText().toString();
                    String password = passwordEdit.getText().toString();
                    // The dialog is shown before sending so that hideProgress in either callback
                    // finds it.
                    progressDialog = ProgressDialog.show(getActivity(), null, getString(R.string.loading));
                    ResetPasswordRequest.create(phone, code, password, this).send();
                    Analytics.getInstance().onEvent("1003","15_1_0_0_2");
                }
                break;
            }
            case R.id.btnyzm: {
                if (validatePhone()) {
                    // The button stays disabled until a reply arrives, so no second request or
                    // second countdown chain can start. It is enabled again by an error, a non-200
                    // code or the countdown reaching zero.
                    sendCodeButton.setEnabled(false);
                    sendCodeButton.setText(R.string.requesting);
                    String phone = phoneEdit.getText().toString();
                    SendCodeRequest.create(phone, 1, this).send();
                    Analytics.getInstance().onEvent("1003","15_1_0_0_1");
                }
                break;
            }
        }
    }
}
