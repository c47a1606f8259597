package com.talvetor.palmHospital.me;

import com.talvetor.server.entity.PersonalInfo;

/**
 * Receives the personal info loaded by LoadPersonalInfoTask: exactly one of the two methods is
 * called per load.
 */
public interface PersonalInfoListener {

    void onSuccess(PersonalInfo info);

    /**
     * Gets the load's failure; onSuccess is not called for that load.
     */
    void onError(Exception e);
}
