package com.talvetor.palmHospital.personalCenter;

import android.content.Context;

import com.talvetor.common.baseclass.BaseListLoader;
import com.talvetor.server.api.ServerApi;
import com.talvetor.server.entity.ContactEntity;
import com.talvetor.server.exception.OperationFailedException;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads all of the user's contacts (they come in one page). A failed load keeps its exception
 * for getException and brings the rows shown before it, never null, since the contact fragments
 * count the rows they get.
 */
class ContactListLoader extends BaseListLoader<ContactEntity> {

    private final ServerApi mStub;
    private final List<ContactEntity> shown;

    ContactListLoader(Context context, ServerApi mStub, List<ContactEntity> shown) {
        // Each load brings the whole list, so nothing is appended to.
        super(context, null);
        this.mStub = mStub;
        // Copied now, on the UI thread, before the rows can change.
        this.shown = new ArrayList<ContactEntity>(shown);
    }

    @Override
    public Object loadData() throws OperationFailedException, JSONException {
        // Returns the server's whole list; a thrown exception becomes the failed load's exception.
        return mStub.listContacts();
    }

    @Override
    public void deliverResult(List<ContactEntity> contacts) {
        // With 3 rows shown and a failed load, the same 3 come back, so the header still counts 3.
        super.deliverResult(contacts == null ? shown : contacts);
    }
}
