/*
 * Shows the patient's contact list for viewing check reports and reacts when a contact is picked.
 * A verified contact starts a ReportInfoLoader, which fetches that contact's report list and opens
 * the list screen. An unverified contact is sent to phone verification instead. The injected mStub
 * field is the ServerApi that the loader reads through its owner.
 */
package com.talvetor.palmHospital.reports;

import com.google.inject.Inject;
import com.talvetor.common.util.ActionBarHelper;
import com.talvetor.palm.dongguanrenmin.R;
import com.talvetor.palmHospital.me.contact.ChooseContactActivity;
import com.talvetor.palmHospital.me.contact.ContactListFragment;
import com.talvetor.server.api.ServerApi;
import com.talvetor.server.entity.ContactEntity;

import java.util.List;

/**
 * 描述：    查看检查报告页面
 */
public class CheckReportActivity extends ChooseContactActivity{
    
    /**
     * Package-visible so that ReportInfoLoader can call owner.mStub.getReportInfo.
     */
    @Inject ServerApi mStub;
    
    @Override
    protected void initActionBar() {
        ActionBarHelper.setupActionBar(this, getSupportActionBar(), R.string.baogaodan);
    }    

    @Override
    protected ContactListFragment createFragment() {
        // The base contact screen hosts this fragment, which lists contacts with the prescription
        // ContactListAdapter.
        return new CheckReportContactFragment();
    }
    
    @Override
    public void onItemClick(List<ContactEntity> chooseContactEntities,int position) {
        ContactEntity chooseContact = chooseContactEntities.get(position);
        // A null entry at the clicked position is ignored, so the click does nothing.
        if(chooseContact!=null){
            if(chooseContact.isVerified()){
                // This activity is passed as both the owner and the Activity. The owner supplies
                // mStub and starts the report list screen.
                new ReportInfoLoader(this, this, chooseContact.getId()).execute();
            }else{
                startVerifyPhone(chooseContact);
            }
        }
    }

}
