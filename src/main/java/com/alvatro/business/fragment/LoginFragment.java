/*
 * Login screen. initViews binds the header, inputs and buttons and prefills the last phone number.
 * The login button validates input, shows a loading dialog and sends a LoginResponse with this
 * fragment as callback. The reply comes back to onRequestComplete or onRequestError, which close
 * the dialog. On code 200 the phone and account are saved and the main screen opens. Registration
 * is started for a result, and a RESULT_OK from it also opens the main screen.
 */
package com.alvatro.business.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.alvatro.business.account.AccountManager;
import com.alvatro.business.activity.ForgetPasswordActivity;
import com.alvatro.business.activity.MainTabActivity;
import com.alvatro.business.activity.RegisterActivity;
import com.alvatro.business.analytics.Analytics;
import com.alvatro.business.bean.CommonLogin;
import com.alvatro.business.net.LoginResponse;
import com.alvatro.business.request.RequestCallback;
import com.alvatro.business.util.PrefsUtils;
import com.alvatro.business.util.StringUtils;
import com.alvatro.business.util.ToastUtils;
import com.alvatro.business.widget.HeadView;
import com.alvatro.multi.R;

public class LoginFragment extends Fragment implements OnClickListener, RequestCallback {
	ProgressDialog loadingDialog;
	HeadView headView;
	EditText phoneEdit, passwordEdit;
	View rootView;
	
	public static LoginFragment newInstance(){
		return new LoginFragment();
	}
	
	/**
	 * Both fields must be non-empty per StringUtils.isEmpty. Otherwise a hint toast is shown and
	 * false is returned, so onClick sends no request.
	 */
	private boolean checkInput(){
		boolean check = true;
		if(StringUtils.isEmpty(phoneEdit.getText().toString())
				||StringUtils.isEmpty(passwordEdit.getText().toString())){
			ToastUtils.show(getActivity(), getString(R.string.input_error_hint));
			check = false;
		}
		return check;
	}
	
	
	/**
	 * Tolerates a null loadingDialog, which is its state until onClick first sends a login.
	 */
	private void dismissLoading(){
		if(loadingDialog != null && loadingDialog.isShowing()){
			loadingDialog.dismiss();
		}
	}
	
	public void initViews(){
		headView = (HeadView) rootView.findViewById(R.id.head);
		// Spaces are stripped from the login string before it becomes the title.
		headView.setTitle(getString(R.string.login).replace(" ", ""));
		headView.setLeftImage(R.drawable.button_back_bg);
		headView.setOnClickListener(new LoginHeadClickListener(this));
		
		phoneEdit = (EditText)rootView.findViewById(R.id.etphone);
		passwordEdit = (EditText)rootView.findViewById(R.id.etmima);
		rootView.findViewById(R.id.btnlogin).setOnClickListener(this);
		rootView.findViewById(R.id.tvforget).setOnClickListener(this);
		rootView.findViewById(R.id.tvregister).setOnClickListener(this);
		// Prefills the phone number that onRequestComplete saves after a successful login.
		String loginPhone = PrefsUtils.getString(getActivity(),"loginPhone", "");
		phoneEdit.setText(loginPhone);
		
	}
	
	public void navigateToMain(){
		try {
			Intent intent = new Intent(getActivity(), MainTabActivity.class);
			// CLEAR_TOP closes any activities above an existing MainTabActivity in the task. The
			// login activity is then finished, so back does not return to it.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			getActivity().finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_login_layout, null);
		return rootView;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 matches the register launch in onClick, so a successful registration goes
		// straight to the main screen.
		if(requestCode == 0 && resultCode == Activity.RESULT_OK){
			navigateToMain();
		}
	}

	@Override
	public void onRequestError(VolleyError error, Object request) {
		// The dialog and toast both use getActivity(), so both are skipped when it is null.
		if(getActivity() != null){
			dismissLoading();
			ToastUtils.show(getActivity(), getString(R.string.network_connection_msg));
		}
	}
	
	@Override
	public void onRequestComplete(Object result, Object request, boolean isHit) {
		if(getActivity() != null){
			dismissLoading();
			// The response code and message live on the request object. The result is cast to
			// CommonLogin only when the code is 200.
			if(request instanceof LoginResponse){
				LoginResponse response = (LoginResponse) request;
				if (response.getCode() == 200) {
					// Saved only on success, so initViews prefills the phone number of the last
					// successful login.
					PrefsUtils.putString(getActivity(), "loginPhone", phoneEdit.getText().toString());
					CommonLogin login = (CommonLogin) result;
					AccountManager.getInstance().saveLogin(login.getMerchantCode(), 
								login.getServiceTicket());
					
					navigateToMain();
				}
				else {
					ToastUtils.show(getActivity(), response.getMessage());
				}
			}
		} 
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initViews();
        // Logs the same event pair that the login button logs in onClick.
        Analytics.getInstance().onEvent("1003", "15_0_0_0_0");
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnlogin:
			if (checkInput()) {
				// Closed by dismissLoading from onRequestComplete or onRequestError.
				loadingDialog = ProgressDialog.show(getActivity(), null, getString(R.string.loading));
				LoginResponse request = LoginResponse.create(phoneEdit.getText().toString(),
								passwordEdit.getText().toString(),this);
				request.send();
			}
            // Logged whether or not checkInput passed.
            Analytics.getInstance().onEvent("1003", "15_0_0_0_0");
			break;
		case R.id.tvforget:
			startActivity(new Intent(getActivity(), ForgetPasswordActivity.class));
            Analytics.getInstance().onEvent("1003", "15_1_0_0_0");
			break;
		case R.id.tvregister:
			// Request code 0 is the value onActivityResult checks.
			startActivityForResult(new Intent(getActivity(), RegisterActivity.class), 0);
            Analytics.getInstance().onEvent("1003", "15_2_0_0_0");
			break;
		}

	}
	
}
