/*
 * Drives a phone registration form: the user requests an SMS code, then submits phone, code and
 * password. onClick validates the input and sends a SendCodeRequest or LoginRequest with this
 * fragment as the callback. Results arrive in onRequestComplete or onRequestError, which dismiss
 * the progress dialog and restore the code button. A successful code request starts
 * SmsCountdownTask, which shares countdown, sendCodeButton and countdownTask with this fragment. A
 * successful registration saves the login and finishes the activity with RESULT_OK. Views exist
 * only after initViews, which runs from onActivityCreated.
 */
package com.alvatro.business.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.alvatro.business.account.AccountManager;
import com.alvatro.business.activity.AgreementActivity;
import com.alvatro.business.activity.LoginActivity;
import com.alvatro.business.analytics.Analytics;
import com.alvatro.business.bean.CommonLogin;
import com.alvatro.business.common.UhuiApplication;
import com.alvatro.business.net.LoginRequest;
import com.alvatro.business.net.SendCodeRequest;
import com.alvatro.business.request.RequestCallback;
import com.alvatro.business.util.StringUtils;
import com.alvatro.business.util.ToastUtils;
import com.alvatro.business.widget.HeadView;
import com.alvatro.multi.R;

public class RegisterFragment2 extends Fragment implements View.OnClickListener, RequestCallback {
    public static RegisterFragment2 newInstance() {
        RegisterFragment2 instance = new RegisterFragment2();
        return instance;
    }

    HeadView headView;
    EditText phoneEdit;
    EditText codeEdit;
    EditText passwordEdit;
    EditText confirmPasswordEdit;
    Button sendCodeButton;
    ProgressDialog progressDialog;
    View rootView;
    /**
     * Posted on the main thread and reposted once a second while the resend button is locked;
     * removed when registration succeeds.
     */
    Runnable countdownTask;
    /**
     * Seconds left before a new code may be requested; set to 60 on a successful code request and
     * decremented by SmsCountdownTask.
     */
    int countdown;
    CheckBox agreementCheckBox;

    /**
     * The code request never opens a dialog, so progressDialog can still be null when its
     * callbacks call this.
     */
    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void initViews() {
        headView = (HeadView) rootView.findViewById(R.id.head);

        // Spaces are stripped from the register string before it is used as the title.
        headView.setTitle(getString(R.string.register).replace(" ", ""));
        headView.setLeftImage(R.drawable.button_back_bg);
        headView.setOnClickListener(new RegisterHeadClickListener(this));

        phoneEdit = (EditText) rootView.findViewById(R.id.etphone);
        codeEdit = (EditText) rootView.findViewById(R.id.etyzm);
        sendCodeButton = (Button) rootView.findViewById(R.id.btnyzm);
        passwordEdit = (EditText) rootView.findViewById(R.id.etmima);
        confirmPasswordEdit = (EditText) rootView.findViewById(R.id.etcmima);
        sendCodeButton.setOnClickListener(this);
        rootView.findViewById(R.id.btncomplete).setOnClickListener(this);
        countdownTask = new SmsCountdownTask(this);

        rootView.findViewById(R.id.llagreement).setVisibility(
                View.VISIBLE);
        agreementCheckBox = (CheckBox) rootView
                .findViewById(R.id.checkBox);
        // The agreement box starts checked, so checkRegisterInput only blocks users who untick it.
        agreementCheckBox.setChecked(true);
        rootView.findViewById(
                R.id.tvRegistration_agreement).setOnClickListener(this);
    }

    public boolean checkPhone() {
        boolean flag = true;
        if (!StringUtils.isPhoneNumber(phoneEdit.getText().toString())) {
            flag = false;
            ToastUtils.show(getActivity(),
                    getString(R.string.input_phone_error_hint));
        }

        return flag;
    }

    /**
     * Checks in order and stops at the first failure with one toast. The code must be non-empty,
     * the password must be 6 to 18 characters inclusive, it must pass isValidPassword and equal
     * the confirmation, and the agreement box must be checked. A 5-character password gets the
     * length message even if it matches; a 10-character one that differs from the confirmation
     * gets the same message as an invalid password.
     */
    public boolean checkRegisterInput() {
        boolean flag = true;
        if (StringUtils.isEmpty(codeEdit.getText().toString())) {
            ToastUtils.show(getActivity(),
                    getString(R.string.input_error_yzm_hit));

            flag = false;
        } else if(passwordEdit.getText().toString().length() >= 6 && passwordEdit.getText().toString().length() <=18) {
            if ((!StringUtils.isValidPassword(passwordEdit.getText()
                    .toString()))
                    || !passwordEdit
                            .getText()
                            .toString()
                            .equals(
                                    confirmPasswordEdit.getText()
                                            .toString())) {
                ToastUtils.show(getActivity(),
                        getString(R.string.input_error_password_hit));

                flag = false;
            } else if (!agreementCheckBox.isChecked()){
                ToastUtils.show(getActivity(), getString(R.string.registration_agreement_hint));
                flag = false;
            }
        }else{
            ToastUtils.show(getActivity(), getString(R.string.input_error_password_hit2));
            flag = false;
        }

        return flag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(
                R.layout.fragment_register_layout, null);
        return rootView;
    }

    @Override
    public void onRequestError(VolleyError error, Object request) {
        // getActivity() is null once the fragment is detached, and then the callback does nothing.
        if (getActivity() != null) {
            dismissProgressDialog();
            // Only the code request disabled the button, so only that request re-enables it with
            // its original label.
            if (request instanceof SendCodeRequest) {
                sendCodeButton.setEnabled(true);
                sendCodeButton.setText(R.string.send_yzm);
            }
            ToastUtils.show(getActivity(),
                    getString(R.string.network_connection_msg));
        }
    }

    @Override
    public void onRequestComplete(Object result, Object request, boolean fromCache) {
        if (getActivity() != null) {
            dismissProgressDialog();
            if (request instanceof LoginRequest) {
                LoginRequest loginRequest = (LoginRequest) request;
                // Only a 200 code counts as success; any other code shows the server's message and
                // keeps the form open.
                if (loginRequest.getCode() == 200) {
                    // Removes any pending countdown tick before leaving the screen.
                    UhuiApplication.removeMainCallbacks(countdownTask);
                    CommonLogin loginBean = (CommonLogin) result;
                    AccountManager.getInstance().saveLogin(
                            loginBean.getMerchantCode(),
                            loginBean.getServiceTicket());

                    Intent intent = new Intent(getActivity(),
                            LoginActivity.class);
                    // Returns RESULT_OK with an intent targeting LoginActivity to the caller, then
                    // closes this screen.
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                } else {
                    ToastUtils.show(getActivity(),
                            loginRequest.getMessage());
                }
            } else if (request instanceof SendCodeRequest) {
                SendCodeRequest sendCodeRequest = (SendCodeRequest) request;
                if (sendCodeRequest.getCode() == 200) {
                    // The first tick runs at once and shows 60; SmsCountdownTask then reposts
                    // itself each second until the count reaches 0.
                    countdown = 60;
                    UhuiApplication.postOnMain(countdownTask);
                } else {
                    // A rejected code request unlocks the button immediately instead of starting
                    // the countdown.
                    sendCodeButton.setEnabled(true);
                    sendCodeButton.setText(R.string.send_yzm);
                    ToastUtils.show(getActivity(),
                            sendCodeRequest.getMessage());
                }
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        initViews();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.btncomplete:
            if (checkRegisterInput()) {
                // Kept in progressDialog so dismissProgressDialog can close it when the request
                // answers.
                progressDialog = ProgressDialog.show(getActivity(),
                        null, getString(R.string.loading));
                LoginRequest.create(phoneEdit.getText().toString(),
                        codeEdit.getText().toString(),
                        passwordEdit.getText().toString(), this).send();
                Analytics.getInstance().onEvent(
                        "1003", "15_2_0_0_2");
            }
            break;
        case R.id.btnyzm:
            if (checkPhone()) {
                // Disabling the button before sending stops a second request while one is pending;
                // the error and rejection paths re-enable it.
                sendCodeButton.setEnabled(false);
                sendCodeButton.setText(R.string.requesting);
                SendCodeRequest.create(phoneEdit.getText().toString(), 0,
                        this).send();
                Analytics.getInstance().onEvent(
                        "1003", "15_2_0_0_1");
            }
            break;
        case R.id.tvRegistration_agreement:
            startActivity(new Intent(getActivity(),
                            AgreementActivity.class));
            break;
        }
    }

}
