/*
 * Lists cities in a ListView through CityAdapter and lets the user pick one via
 * CitySelectListener. initViews, run from onActivityCreated, builds the adapter and sends a
 * CityListRequest with this fragment as the callback. The callbacks then fill the adapter or
 * switch to the no-result view. A failed or empty reply never clears cities that are already
 * shown.
 */
package com.alvatro.business.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.alvatro.business.adapter.CityAdapter;
import com.alvatro.business.bean.CityBean;
import com.alvatro.business.request.CityListRequest;
import com.alvatro.business.widget.HeadView;
import com.alvatro.multi.R;

import java.util.List;

public class AddressFragment
        extends BaseFragment
{


    ListView    listView;
    List<CityBean> cities;
    CityAdapter adapter;

    private void initViews()
    {
        ((HeadView) headView).setTitle(getString(R.string.address_info));
        ((HeadView) headView).setLeftImage(R.drawable.button_back_bg);
        ((HeadView) headView).setOnClickListener(new AddressHeadListener(this));
        listView = (ListView) contentView.findViewById(R.id.listview);
        adapter = new CityAdapter(getActivity(), new CitySelectListener(this));
        listView.setAdapter(adapter);
        // The request is sent only after the adapter exists, since both callbacks read
        // adapter.getCount().
        requestCities();
    }

    private void requestCities()
    {
        CityListRequest.create(this).send();
    }

    @Override
    protected void loadData()
    {
        requestCities();
    }

    @Override
    protected void inflateContent(LayoutInflater inflater)
    {
        contentView = inflater.inflate(R.layout.normal_listview_choose_layout, null);
        setShowHeader(true);
        setNeedsLoad(false);
        super.inflateContent(inflater);

    }

    @Override
    public void onRequestError(VolleyError error, Object request)
    {
        super.onRequestError(error, request);
        if (getActivity() != null)
        {
            // An error shows the no-result view only when nothing was loaded before; an earlier
            // list stays visible.
            if (adapter.getCount() == 0)
            {
                showNoResult();
            }
        }
    }


    @Override
    public void onRequestComplete(Object result, Object request, boolean fromCache)
    {
        try
        {
            // Replies can arrive after the fragment is detached, so a null activity means the
            // reply is dropped.
            if (getActivity() != null)
            {
                CityListRequest op = (CityListRequest) request;
                if (op.getCode() == 200)
                {
                    if (result != null)
                    {
                        cities = (List<CityBean>) result;
                        // An empty or non-200 reply leaves the adapter untouched, so the count
                        // check below decides between the old list and the no-result view.
                        if (cities != null && cities.size() > 0)
                        {
                            adapter.setCities(cities);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
                if (adapter.getCount() == 0)
                {
                    showNoResult();
                }
                else
                {
                    showContent();
                }
            }
        }
        catch (Exception e)
        {
            // Any failure here, such as a request or result of an unexpected type, is only logged
            // and the view keeps its previous state.
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }
}
