package com.talvetor.palmHospital.me;

/**
 * Listener of a screen that loads the personal info with LoadPersonalInfoTask to keep it in the
 * application and show it.
 */
public interface PersonalInfoCallback extends PersonalInfoListener {
}
