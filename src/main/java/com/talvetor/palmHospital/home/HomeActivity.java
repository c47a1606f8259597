/*
 * Sets every view in ENTRY_IDS to one click handler. That handler opens login, departments, doctor
 * search and settings directly and passes every other id to openAccountEntry, which sends a
 * logged-out user to login instead. When onCreate finds a logged-in session and the application
 * reports that it needs a refresh, it loads the personal info in the background and stores it on
 * the application. The personal info screens opened later from the picker read that stored copy.
 */
package com.talvetor.palmHospital.home;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.inject.Inject;
import com.talvetor.common.baseclass.BaseActivity;
import com.talvetor.palm.dongguanrenmin.R;
import com.talvetor.palm.dongguanrenmin.application.PalmHospitalApplication;
import com.talvetor.palmHospital.accountManager.newpg.LoginActivity;
import com.talvetor.palmHospital.doctorDepartment.DepartmentActivity;
import com.talvetor.palmHospital.me.LoadPersonalInfoTask;
import com.talvetor.palmHospital.me.PersonalInfoListener;
import com.talvetor.palmHospital.me.contact.ContactsManageActivity;
import com.talvetor.palmHospital.me.contact.PerfectPresonalInfoActivity;
import com.talvetor.palmHospital.me.contact.UpdatePersonalInfoActivity;
import com.talvetor.palmHospital.me.report.MyCollectReportListActivity;
import com.talvetor.palmHospital.me.report.MyReportListActivity;
import com.talvetor.palmHospital.me.setting.SettingActivity;
import com.talvetor.palmHospital.prescription.PrescriptionActivity;
import com.talvetor.palmHospital.realname.Setting2RealName;
import com.talvetor.palmHospital.reports.CheckReportActivity;
import com.talvetor.palmHospital.search.SearchDoctorActivity;
import com.talvetor.server.api.ServerApi;
import com.talvetor.server.entity.PersonalInfo;

import roboguice.inject.ContentView;

/**
 * The launcher: one entry per screen. Entries that need an account open the login screen while
 * logged out. A session kept from an earlier run gets its personal info loaded here, since the
 * screens read it from the application.
 */
@ContentView(R.layout.home_activity)
public class HomeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Every id must exist in the layout, because onCreate calls setOnClickListener on
     * findViewById's result without a null check. Ids that onClick does not name go to
     * openAccountEntry.
     */
    private static final int[] ENTRY_IDS = {
            R.id.home_login, R.id.home_department, R.id.home_search_doctor,
            R.id.home_contacts, R.id.home_check_report, R.id.home_my_report,
            R.id.home_collect_report, R.id.home_prescription, R.id.home_personal_info,
            R.id.home_realname, R.id.home_settings};

    /** Field types of UpdatePersonalInfoActivity, after the first item (the whole profile). */
    private static final int[] PERSONAL_INFO_TYPES = {
            UpdatePersonalInfoActivity.TYPE_USER_NAME,
            UpdatePersonalInfoActivity.TYPE_USER_MOBILE_PHONE,
            UpdatePersonalInfoActivity.TYPE_USER_ID_CARD};

    @Inject
    ServerApi mStub;

    /**
     * Cast to PalmHospitalApplication wherever it is used, so the app must run under that
     * application class.
     */
    @Inject
    Application application;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Wiring every entry to this activity lets a single switch in onClick route all of them.
        for (int id : ENTRY_IDS) {
            findViewById(id).setOnClickListener(this);
        }
        final PalmHospitalApplication app = (PalmHospitalApplication) application;
        // Nothing is loaded when the user is logged out or when the application's data does not
        // need a refresh. In those cases the info already held by the application is reused.
        if (mStub.isLoggedIn() && app.needsRefresh()) {
            new LoadPersonalInfoTask(this, new PersonalInfoListener() {
                @Override
                public void onSuccess(PersonalInfo info) {
                    // Replaces the application's copy, which choosePersonalInfo later hands to the
                    // update screen.
                    app.setPersonalInfo(info);
                }

                @Override
                public void onError(Exception e) {
                    // The screens then show the empty info they get while logged out.
                }
            }).execute();
        }
    }

    @Override
    public void onClick(View v) {
        // The four entries that need no account are handled here. Every other id, including
        // unknown ones, goes to openAccountEntry, which checks the login first.
        switch (v.getId()) {
            case R.id.home_login:
                startActivity(LoginActivity.createIntent(this));
                break;
            case R.id.home_department:
                startActivity(new Intent(this, DepartmentActivity.class));
                break;
            case R.id.home_search_doctor:
                startActivity(new Intent(this, SearchDoctorActivity.class));
                break;
            case R.id.home_settings:
                startActivity(SettingActivity.newIntent(this));
                break;
            default:
                openAccountEntry(v.getId());
                break;
        }
    }

    /**
     * Entries below act on the logged-in account, so they lead to the login screen first.
     */
    private void openAccountEntry(int id) {
        // Checked on each click, so once the user has logged in, these entries open without this
        // screen being recreated.
        if (!mStub.isLoggedIn()) {
            startActivity(LoginActivity.createIntent(this));
            return;
        }
        switch (id) {
            case R.id.home_contacts:
                startActivity(ContactsManageActivity.createIntent(this));
                break;
            case R.id.home_check_report:
                // The contact screen it builds on requires this extra; false: not choosing a
                // patient for an order.
                startActivity(new Intent(this, CheckReportActivity.class).putExtra(
                        "com.talvetor.palm.generalhospital.extra.IS_CHOOSE_PATIENT", false));
                break;
            case R.id.home_my_report:
                startActivity(MyReportListActivity.createIntent(this));
                break;
            case R.id.home_collect_report:
                startActivity(new Intent(this, MyCollectReportListActivity.class));
                break;
            case R.id.home_prescription:
                startActivity(new Intent(this, PrescriptionActivity.class));
                break;
            case R.id.home_personal_info:
                // Opens a picker rather than a screen, so the login check above also covers every
                // choice made in it.
                choosePersonalInfo();
                break;
            case R.id.home_realname:
                startActivity(new Intent(this, Setting2RealName.class));
                break;
            // Ids not matched here do nothing.
            default:
                break;
        }
    }

    /**
     * The whole profile, or one field of it, picked from a list.
     */
    private void choosePersonalInfo() {
        // Item 0 of home_personal_info_items opens the whole profile, and items 1 to 3 map to
        // PERSONAL_INFO_TYPES at which - 1, so item 2 opens the mobile field. The array must keep
        // the whole profile first, followed by the three fields in PERSONAL_INFO_TYPES order. A
        // fifth item would index past that array.
        new AlertDialog.Builder(this)
                .setTitle(R.string.home_personal_info_title)
                .setItems(R.array.home_personal_info_items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            startActivity(new Intent(HomeActivity.this,
                                    PerfectPresonalInfoActivity.class));
                        } else {
                            // Passes the application's personal info as it is at click time. That
                            // is the copy stored by onCreate's load, or whatever the application
                            // held before if that load failed or has not finished.
                            startActivity(new Intent(HomeActivity.this,
                                    UpdatePersonalInfoActivity.class)
                                    .putExtra(UpdatePersonalInfoActivity.TYPE_KEY,
                                            PERSONAL_INFO_TYPES[which - 1])
                                    .putExtra(UpdatePersonalInfoActivity.DETAIL_KEY,
                                            ((PalmHospitalApplication) application)
                                                    .getPersonalInfo()));
                        }
                    }
                })
                .show();
    }
}
