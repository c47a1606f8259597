/*
 * Lists the reports of one contact and opens the detail of the tapped one. newInstance sets the
 * list. It is saved and restored through the instance state bundle. onViewCreated wraps it in a
 * ReportListAdapter and registers this fragment as the click listener. A tap starts a
 * ReportDetailLoader, which uses this fragment's injected ServerApi and then launches the detail
 * screen.
 */
package com.talvetor.palmHospital.reports;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.google.inject.Inject;
import com.github.rtyley.android.sherlock.roboguice.fragment.RoboSherlockListFragment;
import com.talvetor.palm.dongguanrenmin.R;
import com.talvetor.server.api.ServerApi;
import com.talvetor.server.entity.ReportEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 使用fragment形式,报告单列表信息展示窗口
 */
public class ReportListFragment extends RoboSherlockListFragment implements AdapterView.OnItemClickListener {

    private ArrayList<ReportEntity> reports;
    private ReportListAdapter adapter;
    
    /**
     * Package-visible so that ReportDetailLoader can call owner.mStub.fetchReportDetail.
     */
    @Inject
    ServerApi mStub;

    public static ReportListFragment newInstance(List<ReportEntity> reports) {
        ReportListFragment fragment = new ReportListFragment();
        // The cast needs an ArrayList at runtime. Any other List type throws ClassCastException
        // here.
        fragment.reports = (ArrayList<ReportEntity>)reports;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.reports_list, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A restored instance is created without newInstance, so its list comes only from the
        // saved bundle.
        if (savedInstanceState != null) {
            reports = (ArrayList<ReportEntity>) savedInstanceState
                    .get("ReportListFragment");
        }
        adapter = new ReportListAdapter(getActivity(), reports);

        setListAdapter(adapter);
        // Clicks only reach onItemClick after this registration.
        getListView().setOnItemClickListener(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("ReportListFragment", reports);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter's item at the tapped position is passed to the loader. Each tap starts a new
        // fetch.
        ReportEntity report = (ReportEntity) parent.getItemAtPosition(position);
        new ReportDetailLoader(this,getActivity(),report).execute();
    }
}
