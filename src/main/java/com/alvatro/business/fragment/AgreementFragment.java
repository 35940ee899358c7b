/*
 * Shows the registration agreement screen. inflateContent supplies the layout and header flags
 * before BaseFragment builds the view. onActivityCreated then sets up the header and fills the
 * text view with the contents of the "agreement.txt" asset, read line by line.
 */
package com.alvatro.business.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.alvatro.business.widget.HeadView;
import com.alvatro.multi.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class AgreementFragment extends BaseFragment {

	/**
	 * Reads an asset into one string by putting a newline before every line, so lines "a" then "b"
	 * become "\na\nb". Any read failure yields the empty string, and the reader is closed in every
	 * case.
	 */
	public String readAssetText(String fileName) {
		BufferedReader bufReader = null;
		String line = "";
		String result = "";
		try {
			InputStreamReader inputReader = new InputStreamReader(getResources()
					.getAssets().open(fileName));
			bufReader = new BufferedReader(inputReader);
			while ((line = bufReader.readLine()) != null)
				result += ("\n" + line);
		} catch (Exception e) {
			e.printStackTrace();
			result = "";
		} finally {
			try {
				if (bufReader != null)
					bufReader.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	@Override
	protected void loadData() {

	}

	@Override
	protected void inflateContent(LayoutInflater inflater) {
		contentView = inflater.inflate(
				R.layout.fragment_registration_agreement_layout, null);
		setShowHeader(true);
		setNeedsLoad(false);
		super.inflateContent(inflater);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		((HeadView) headView).setTitle(getString(R.string.registration_agreement));
		((HeadView) headView).setLeftImage(R.drawable.button_back_bg);
		((HeadView) headView)
				.setOnClickListener(new AgreementHeadClickListener(this));

		((TextView) contentView.findViewById(R.id.tvAgreement))
				.setText(this.readAssetText("agreement.txt"));
	}

}
