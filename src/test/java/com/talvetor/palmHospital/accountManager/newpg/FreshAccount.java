package com.talvetor.palmHospital.accountManager.newpg;

import static com.talvetor.palmHospital.Screens.api;

import com.talvetor.palm.dongguanrenmin.application.PalmHospitalApplication;
import com.talvetor.stub.server.HospitalServer;
import java.util.concurrent.ThreadLocalRandom;
import org.robolectric.RuntimeEnvironment;

/** A new account on the stand-in server, for tests that change an account's data. */
public final class FreshAccount {
    public static final String PASSWORD = "abc123";

    private FreshAccount() {
    }

    /** A mobile that no account has yet. */
    public static String newMobile() {
        // "15" plus nine digits from 100000000 to 999999998 (the bound is exclusive) gives an
        // 11-digit mobile such as 15123456789. It is random, so a repeat is unlikely but possible.
        return "15" + ThreadLocalRandom.current().nextInt(100000000, 999999999);
    }

    /** Registers a new account and logs it in as LoginTask does (session and cached info); returns its mobile. */
    public static String logIn() throws Exception {
        HospitalServer.ensureStarted();
        String mobile = newMobile();
        // Registration needs a check code sent first; lastCode then reads it back from the server.
        api().sendVerifyCode(mobile, MobileInputActivity.TYPE_REGISTER, null);
        api().registerUser(mobile, PASSWORD, HospitalServer.lastCode(mobile));
        api().login(mobile, PASSWORD);
        ((PalmHospitalApplication) RuntimeEnvironment.getApplication()).setPersonalInfo(api().getPersonalInfo());
        return mobile;
    }
}
