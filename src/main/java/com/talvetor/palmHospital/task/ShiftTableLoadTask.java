/*
 * Fetches a doctor's shift table in one department. The three constructor values go unchanged to
 * listShifts, and the resulting list reaches the callback through BaseAsyncTask. Unlike the other
 * loaders shown, this call can also fail with ParseException, which call passes on.
 */
package com.talvetor.palmHospital.task;

import android.app.Activity;

import com.google.inject.Inject;
import com.talvetor.common.baseclass.BaseAsyncTask;
import com.talvetor.common.baseclass.Callback;
import com.talvetor.server.api.ServerApi;
import com.talvetor.server.entity.ShiftTable;
import com.talvetor.server.exception.OperationFailedException;

import org.json.JSONException;

import java.text.ParseException;
import java.util.List;

/**
 * Loads a doctor's shifts in one department. type 0 asks for the appointment shifts of the
 * coming days, 1 for the same-day registration shifts.
 */
public class ShiftTableLoadTask extends BaseAsyncTask {

    @Inject
    private ServerApi mStub;

    private String hospDeptId;
    private String doctorId;
    /**
     * Only 0 and 1 are described above; the value is sent to the server without any check.
     */
    private int type;

    public ShiftTableLoadTask(Activity activity, String hospDeptId, String doctorId, int type,
                              Callback<List<ShiftTable>> callback) {
        super(activity);
        this.hospDeptId = hospDeptId;
        this.doctorId = doctorId;
        this.type = type;
        setCallback(callback);
    }

    public List<ShiftTable> loadShifts() throws OperationFailedException, ParseException,
            JSONException {
        return mStub.listShifts(hospDeptId, doctorId, type);
    }

    @Override
    public Object call() throws OperationFailedException, ParseException, JSONException {
        return loadShifts();
    }
}
