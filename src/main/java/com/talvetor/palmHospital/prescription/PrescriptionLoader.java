/*
 * Loads a contact's prescription records in the background by calling the server API with the
 * contact id held by the owning fragment. The loaded list is returned to the ListLoader base.
 */
package com.talvetor.palmHospital.prescription;

import android.content.Context;

import com.talvetor.common.util.ListLoader;
import com.talvetor.server.entity.PrescriptionRecordEntity;
import com.talvetor.server.exception.OperationFailedException;

import java.util.List;

import org.json.JSONException;

class PrescriptionLoader extends ListLoader
{
    final PrescriptionListFragment fragment;
    PrescriptionLoader(PrescriptionListFragment inFragment, Context inContext, List inRecords){
        super(inContext, inRecords);
        fragment = inFragment;
    }

    @Override
    public Object loadInBackground() throws OperationFailedException, JSONException {
        return loadPrescriptions();
    }

    public List<PrescriptionRecordEntity> loadPrescriptions() throws OperationFailedException, JSONException {
        // Reads the fragment's fields at load time, so a contactId restored in onCreate is the one
        // used.
        return fragment.mStub.listPrescriptions(fragment.contactId);
    }

}
