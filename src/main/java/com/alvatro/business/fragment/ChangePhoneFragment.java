/*
 * Runs a two-step phone change on a ViewSwitcher. In step 1 the user requests a code for the
 * current login name and verifies it; a 200 reply switches to the second child, where a code is
 * requested for a new number and submitted, and a 200 reply there logs the account out. The same
 * buttons and the same callbacks serve both steps, with the step field choosing the request
 * arguments. CountdownRunnable, posted on the application's main handler, keeps the send-code
 * button locked while it counts down from 60 after each accepted send.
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
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.android.volley.VolleyError;
import com.alvatro.business.account.AccountManager;
import com.alvatro.business.common.UhuiApplication;
import com.alvatro.business.request.ChangePhoneRequest;
import com.alvatro.business.net.SendCodeRequest;
import com.alvatro.business.request.RequestCallback;
import com.alvatro.business.util.StringUtils;
import com.alvatro.business.util.ToastUtils;
import com.alvatro.business.widget.HeadView;
import com.alvatro.multi.R;

public class ChangePhoneFragment
        extends Fragment
        implements View.OnClickListener, RequestCallback
{
    // 1: verify the current phone, 2: bind the new phone
    int    step = 1;
    HeadView headView;
    EditText phoneInput;
    EditText codeInput;
    View       rootView;
    TextView currentPhoneText;
    Button     sendCodeButton;
    Button     btncomplete;
    ViewSwitcher switcher;
    /**
     * A single CountdownRunnable instance, so removeMainCallbacks can cancel any tick it has
     * posted.
     */
    Runnable   countdownTask;
    /**
     * Seconds left on the send-code button; set to 60 when a code is accepted and decremented by
     * CountdownRunnable.
     */
    int        countdown;
    ProgressDialog progressDialog;
    /**
     * Current phone, taken from the account's login name; in step 1 both the code request and the
     * verification use it.
     */
    String loginName;

    public static ChangePhoneFragment newInstance()
    {
        ChangePhoneFragment fragment = new ChangePhoneFragment();
        return fragment;
    }

    private void dismissProgress()
    {
        if (progressDialog != null && progressDialog.isShowing())
        {
            progressDialog.dismiss();
        }
    }

    public void initViews()
    {
        headView = (HeadView) rootView.findViewById(R.id.head);
        headView.setTitle(getString(R.string.change_phone_title));
        headView.setLeftImage(R.drawable.button_back_bg);
        headView.setOnClickListener(new ChangePhoneHeadListener(this));
        switcher = ((ViewSwitcher) this.rootView.findViewById(R.id.vSwitcher));
        currentPhoneText = ((TextView) this.rootView.findViewById(R.id.tvphone));
        phoneInput = ((EditText) this.rootView.findViewById(R.id.etphone));
        codeInput = ((EditText) this.rootView.findViewById(R.id.etyzm));
        this.rootView.findViewById(R.id.btnyzm).setOnClickListener(this);
        sendCodeButton = ((Button) this.rootView.findViewById(R.id.btnyzm));
        btncomplete = ((Button) this.rootView.findViewById(R.id.btncomplete));
        btncomplete.setOnClickListener(this);
        btncomplete.setText(R.string.verification);
        countdownTask = new CountdownRunnable(this);
        // Requires a signed-in account whose login name has at least 4 characters, or the
        // substrings below throw.
        this.loginName = AccountManager.getInstance().getAccount().getLoginName();
        // mask the middle digits of the current phone number
        String head = loginName.substring(0, 3);
        String tail = loginName.substring(loginName.length() - 4);
        // For example, a login name of 12345678901 is shown as 123****8901.
        this.currentPhoneText.setText(head + "****" + tail);
    }

    public boolean validateCode()
    {
        boolean isValid = true;
        if (StringUtils.isEmpty(this.codeInput.getText().toString()))
        {
            ToastUtils.show(getActivity(), getString(R.string.input_error_yzm_hit));
            isValid = false;
        }
        return isValid;
    }

    public boolean validatePhone()
    {
        boolean isValid = true;
        if (!StringUtils.isPhoneNumber(this.phoneInput.getText().toString()))
        {
            ToastUtils.show(getActivity(), getString(R.string.input_phone_error_hint));
            isValid = false;
        }
        return isValid;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        this.rootView = inflater.inflate(R.layout.fragment_change_phone_layout, null);
        return this.rootView;
    }

    @Override
    public void onRequestError(VolleyError error, Object request)
    {
        // Only a failed code request re-enables the send button; a failed change request just
        // closes the dialog and shows the network toast, and the step stays the same.
        if (getActivity() != null)
        {
            dismissProgress();
            if (request instanceof SendCodeRequest)
            {
                this.sendCodeButton.setEnabled(true);
                this.sendCodeButton.setText(R.string.send_yzm);
            }
            ToastUtils.show(getActivity(), getString(R.string.network_connection_msg));
        }
    }

    @Override
    public void onRequestComplete(Object result, Object request, boolean isFromCache)
    {
        if (getActivity() != null)
        {
            if (request instanceof ChangePhoneRequest)
            {
                dismissProgress();
                // Any change reply, success or not, stops a running countdown and clears the code
                // field, so a fresh code must be requested for the next attempt.
                UhuiApplication.removeMainCallbacks(this.countdownTask);
                this.codeInput.setText("");
                this.sendCodeButton.setEnabled(true);
                this.sendCodeButton.setText(R.string.send_yzm);
                ChangePhoneRequest op = (ChangePhoneRequest) request;
                if (op.getCode() == 200)
                {
                    // Step 1 success moves to the new-number page and relabels the button and the
                    // title; step 2 success shows a toast and logs out.
                    if (this.step == 1)
                    {
                        this.switcher.setDisplayedChild(1);
                        this.btncomplete.setText(R.string.complete_kg);
                        this.step = 2;
                        headView.setTitle(getString(R.string.change_phone_title_new));
                    }
                    else
                    {
                        ToastUtils.show(getActivity(), "更改成功");
                        AccountManager.getInstance().logout();
                    }
                }
                else
                {
                    ToastUtils.show(getActivity(), op.getMessage());
                }
            }
            else if (request instanceof SendCodeRequest)
            {
                SendCodeRequest op1 = (SendCodeRequest) request;
                if (op1.getCode() == 200)
                {
                    // The countdown starts only after the server accepts the send; posting without
                    // delay shows 60 at once, and the button stays disabled until the counter
                    // reaches 0.
                    this.countdown = 60;
                    UhuiApplication.postOnMain(this.countdownTask);
                }
                else
                {
                    // A rejected send re-enables the button and shows the server's message.
                    this.sendCodeButton.setEnabled(true);
                    this.sendCodeButton.setText(R.string.send_yzm);
                    ToastUtils.show(getActivity(), op1.getMessage());
                }
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btncomplete:
                String code = this.codeInput.getText().toString();
                // Both steps need a non-empty code; step 1 verifies it against the stored login
                // name with "0", and step 2 submits the typed new number with "1".
                if (this.step == 1)
                {
                    if (validateCode())
                    {
                        this.progressDialog = ProgressDialog.show(getActivity(), null, getString(R.string.loading));
                        ChangePhoneRequest.create(this.loginName, code, "0", this).send();
                    }
                }
                else if (validateCode())
                {
                    String phone = this.phoneInput.getText().toString();
                    this.progressDialog = ProgressDialog.show(getActivity(), null, getString(R.string.loading));
                    ChangePhoneRequest.create(phone, code, "1", this).send();
                }
                break;
            case R.id.btnyzm:
                // The button is disabled before sending so repeated taps cannot send several
                // requests; the callbacks or the countdown re-enable it. Step 2 first checks the
                // new number with validatePhone.
                if (this.step == 1)
                {
                    this.sendCodeButton.setEnabled(false);
                    this.sendCodeButton.setText(R.string.requesting);
                    SendCodeRequest.create(this.loginName, 3, this).send();
                }
                else if (validatePhone())
                {
                    this.sendCodeButton.setEnabled(false);
                    this.sendCodeButton.setText(R.string.requesting);
                    SendCodeRequest.create(this.phoneInput.getText().toString(), 4, this).send();
                }
                break;

        }
    }
}
