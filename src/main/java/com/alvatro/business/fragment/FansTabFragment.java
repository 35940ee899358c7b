/*
 * Holds a two-tab fans screen whose children, a fans list and a fans report table, live in
 * R.id.fragment_content of the hosting activity's support fragment manager. onActivityCreated
 * binds the header, search field, right image and radio group, fills the fragments array, then
 * shows tab 0 and logs the same event as picking that tab. FansTabCheckListener calls selectTab on
 * later radio changes. Each call swaps the visible child and switches between showing the header
 * text and showing the search field.
 */
package com.alvatro.business.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alvatro.business.analytics.Analytics;
import com.alvatro.multi.R;

public class FansTabFragment extends Fragment {
    View rootView;
    TextView headText;
    TextView searchText;
    RadioGroup tabGroup;

    /**
     * Slot 0 holds the fans list and slot 1 the report table. selectTab indexes this array
     * directly, so only 0 and 1 are valid, and both slots must be filled before the first call.
     */
    Fragment[] fragments = new Fragment[2];

    public static FansTabFragment newInstance() {
        return new FansTabFragment();
    }

    private void initViews() {
        headText = (TextView) rootView.findViewById(R.id.headText);

        searchText = (TextView) rootView.findViewById(R.id.tvsreach);
        searchText.setOnClickListener(new SearchClickListener(this));
        rootView.findViewById(R.id.imgRight).setOnClickListener(new RightImageClickListener(this));
        tabGroup = (RadioGroup) rootView.findViewById(R.id.radioGrop);
        tabGroup.setOnCheckedChangeListener(new FansTabCheckListener(this));
    }

    public void showMessageDialog() {
        new SendMessageDialog().show(getActivity().getFragmentManager(),"messSendDialog");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_fans_tab_layout, null);
        return rootView;
    }

    public void selectTab(int index) {
        // A child is added under its class-name tag only if the activity's support fragment
        // manager does not already hold that tag. Repeated calls and restored instances therefore
        // never add it twice.
        if (index == 0 && getActivity().getSupportFragmentManager().findFragmentByTag(FansListFragment.class.getName()) == null) {
            getActivity().getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, fragments[index], FansListFragment.class.getName()).commit();
        } else if (index == 1 && getActivity().getSupportFragmentManager().findFragmentByTag(FansTableFragment.class.getName()) == null) {
            getActivity().getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, fragments[index], FansTableFragment.class.getName()).commit();
        }
        // The chosen child is shown and the other is hidden in two separate commits: index 0 hides
        // slot 1, and index 1 hides slot 0.
        getActivity().getSupportFragmentManager().beginTransaction().show(fragments[index]).commit();
        getActivity().getSupportFragmentManager().beginTransaction().hide(fragments[index == 0 ? 1 : 0]).commit();
        if (index == 0) {
            headText.setVisibility(View.GONE);
            searchText.setVisibility(View.VISIBLE);
        } else {
            headText.setVisibility(View.VISIBLE);
            searchText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();

        // After a recreation the activity has restored both children under their tags; those
        // are taken again, and only a missing one is created.
        fragments[0] = getActivity().getSupportFragmentManager().findFragmentByTag(FansListFragment.class.getName());
        fragments[1] = getActivity().getSupportFragmentManager().findFragmentByTag(FansTableFragment.class.getName());
        if (fragments[0] == null) fragments[0] = new FansListFragment();
        if (fragments[1] == null) fragments[1] = new FansTableFragment();

        selectTab(0);

        Analytics.getInstance().onEvent("1003", "13_0_0_0_2");
    }
}
