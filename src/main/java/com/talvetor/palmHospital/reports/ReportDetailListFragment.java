/*
 * List fragment that shows the detail rows of one report through ReportDetailAdapter. It gets the
 * rows from newInstance, saves them in onSaveInstanceState, and reads them back in onViewCreated
 * after a restore.
 */
package com.talvetor.palmHospital.reports;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.github.rtyley.android.sherlock.roboguice.fragment.RoboSherlockListFragment;
import com.talvetor.palm.dongguanrenmin.R;
import com.talvetor.server.entity.ReportDetailEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明： 报告详情列表
 */
public class ReportDetailListFragment extends RoboSherlockListFragment implements AdapterView.OnItemClickListener{
    
    private ArrayList<ReportDetailEntity> reports;
    private ReportDetailAdapter adapter;
    
    public static ReportDetailListFragment newInstance(List<ReportDetailEntity> reports) {
        ReportDetailListFragment fragment = new ReportDetailListFragment();
        // The cast needs an ArrayList at runtime. Any other List type throws ClassCastException
        // here.
        fragment.reports = (ArrayList<ReportDetailEntity>)reports;
        return fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, so the container's layout params are not
        // applied.
        return inflater.inflate(R.layout.reports_detail_list, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A restored instance is created without newInstance. Its list comes only from the bundle
        // saved below.
        if (savedInstanceState != null) {
            reports = (ArrayList<ReportDetailEntity>) savedInstanceState.get("ReportDetailListFragment");
        }
        adapter = new ReportDetailAdapter(getActivity() , reports);
        setListAdapter(adapter);
        
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The list is saved under this key so onViewCreated can read it back.
        outState.putSerializable("ReportDetailListFragment", reports);
    }
    

}
