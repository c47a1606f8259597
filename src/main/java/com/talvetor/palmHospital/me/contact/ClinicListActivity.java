/*
 * Lists one contact's clinic cards in two sections split by card type and marks the card whose
 * number was last used. The card list and the last-used number arrive as optional intent extras.
 * refreshViews() shows the error, empty or data layout depending on whether the list is missing,
 * empty or filled. Tapping the error layout runs retryLoad(), and the action bar's sync icon runs
 * syncCards(); both use the contact id and give their results to callbacks built with this
 * activity. markNewCards() flags each card in a given list whose number is not in the current
 * clinicCards.
 */
package com.talvetor.palmHospital.me.contact;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.actionbarsherlock.app.ActionBar;
import com.talvetor.common.baseclass.BaseActivity;
import com.talvetor.common.util.ActionBarHelper;
import com.talvetor.palm.dongguanrenmin.R;
import com.talvetor.palmHospital.task.GetClinicCardTask;
import com.talvetor.palmHospital.task.SyncClinicCardTask;
import com.talvetor.palmHospital.view.NoScrollListView;
import com.talvetor.server.entity.ContactEntity;
import com.talvetor.server.entity.JiuZhenKaEntity;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.ContentView;
import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

@ContentView(R.layout.clinic_list_activity)
public class ClinicListActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.data_layout)
    private View dataLayout;

    @InjectView(R.id.empty_layout)
    private View emptyLayout;

    @InjectView(R.id.error_layout)
    private View errorLayout;

    @InjectView(R.id.card_private_layout)
    private View cardPrivateLayout;

    @InjectView(R.id.card_private_list)
    private NoScrollListView cardPrivateList;

    @InjectView(R.id.card_health_layout)
    private View cardHealthLayout;

    @InjectView(R.id.card_health_list)
    private NoScrollListView cardHealthList;

    @InjectExtra(value = EXTRA_CONTACT)
    private ContactEntity contact;

    /**
     * Package-private so classes in this package can reach it; null means loading failed, while an
     * empty list means the contact has no cards.
     */
    @InjectExtra(value = CLINIC_CARD_LIST, optional = true)
    ArrayList<JiuZhenKaEntity> clinicCards;
    /**
     * Keeps its initializer when the extra is absent, and createIntent leaves the extra out for a
     * null argument.
     */
    @InjectExtra(value = LAST_USED, optional = true)
    private String lastUsedCardNo = "";

    @InjectView(value = R.id.pull_to_refresh)
    PullToRefreshForClinic pullToRefreshView;

    private ClinicCardAdapter privateCardAdapter;
    private ClinicCardAdapter healthCardAdapter;

    private ArrayList<JiuZhenKaEntity> privateCards = new ArrayList<JiuZhenKaEntity>();
    private ArrayList<JiuZhenKaEntity> healthCards = new ArrayList<JiuZhenKaEntity>();

    /**
     * Keys shared by createIntent and the injected fields above.
     */
    static final String EXTRA_CONTACT = "ClinicListActivity.extra_contact";
    static final String CLINIC_CARD_LIST = "ClinicListActivity.list";
    static final String LAST_USED = "ClinicListActivity.lastUsed";

    public static Intent createIntent(Context context,
                                      ContactEntity contact,
                                      ArrayList<JiuZhenKaEntity> clinicCards,
                                      String lastUsedCardNo) {
        Intent intent = new Intent(context, ClinicListActivity.class);
        intent.putExtra(EXTRA_CONTACT, contact);
        // Null arguments are left out of the intent, so the optional injections find no extra, and
        // a null list reaches refreshViews as the failed-load case.
        if (clinicCards != null) {
            intent.putExtra(CLINIC_CARD_LIST, clinicCards);
        }
        if (lastUsedCardNo != null) {
            intent.putExtra(LAST_USED, lastUsedCardNo);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActionBar();

        refreshViews();
    }

    private void initActionBar() {
        ActionBar actionBar = getSupportActionBar();

        ActionBarHelper.setup(this,
                actionBar,
                getResources().getDrawable(R.drawable.ic_back),
                getString(R.string.actionbar_check_cliniclist, contact.getName()),
                "",
                getResources().getDrawable(R.drawable.icon_synchronise));
    }

    final void refreshViews() {
        // Only this branch gives the error layout a click listener, so tapping it starts a retry
        // through onClick.
        if (clinicCards == null) { // 加载失败
            dataLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
            errorLayout.setOnClickListener(this);
        } else if (clinicCards.size() == 0) { // 数据为空
            dataLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
        } else { // 加载成功
            dataLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.GONE);
            // The pull-to-refresh listener is attached only when there are cards to show.
            pullToRefreshView.setOnHeaderRefreshListener(new ClinicListRefreshListener(this));
            populateLists();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.actionbar_home_btn:
                finish();
                break;
            case R.id.actionbar_next_step:
                syncCards();
                break;
            case R.id.error_layout:
                retryLoad();
                break;
            default:
                break;
        }
    }

    private void populateLists() {
        pullToRefreshView.showCardCount(clinicCards.size(), contact.getName());
        privateCards.clear();
        healthCards.clear();
        // Type 0 goes to the private section and every other type to the health section; for
        // example, types 0, 1 and 2 give one private entry and two health entries.
        for (int i = 0; i < clinicCards.size(); i++) {
            JiuZhenKaEntity card = clinicCards.get(i);
            // Calling equals on lastUsedCardNo means a card with a null number does not throw
            // here.
            if (lastUsedCardNo.equals(card.getCardNo())) {
                card.setLastUsed(true);
            }
            if (card.getCardType() == 0) {
                privateCards.add(card);
            } else {
                healthCards.add(card);
            }
        }

        if (privateCards != null && privateCards.size() > 0) {
            cardPrivateLayout.setVisibility(View.VISIBLE);
            // On later calls the existing adapter is notified instead of built again; the private
            // adapter is created with 1 and the health adapter with 2.
            if (privateCardAdapter == null) {
                privateCardAdapter = new ClinicCardAdapter(this, privateCards, 1);
            } else {
                privateCardAdapter.notifyDataSetChanged();
            }
            cardPrivateList.setAdapter(privateCardAdapter);
        } else {
            cardPrivateLayout.setVisibility(View.GONE);
        }

        if (healthCards != null && healthCards.size() > 0) {
            cardHealthLayout.setVisibility(View.VISIBLE);
            if (healthCardAdapter == null) {
                healthCardAdapter = new ClinicCardAdapter(this, healthCards, 2);
            } else {
                healthCardAdapter.notifyDataSetChanged();
            }
            cardHealthList.setAdapter(healthCardAdapter);
        } else {
            cardHealthLayout.setVisibility(View.GONE);
        }
    }

    void syncCards() {
        // Long.parseLong throws NumberFormatException if the contact id is not a decimal number.
        long patientId = Long.parseLong(contact.getId());
        new SyncClinicCardTask(this,
                null,
                patientId,
                new ClinicListLoadCallback(this)
        ).execute();
    }

    private void retryLoad() {
        long patientId = Long.parseLong(contact.getId());
        new GetClinicCardTask(this,
                null,
                patientId,
                new ClinicListCallback(this)
        ).execute();
    }

    /**
     * Each card is compared with clinicCards as it is at the time of the call, so a call made
     * after clinicCards already holds allCards marks no card as new.
     */
    void markNewCards(List<JiuZhenKaEntity> allCards) {
        for (int i = 0; i < allCards.size(); i++) {
            JiuZhenKaEntity card = allCards.get(i);
            card.setNew(isNewCard(card));
        }
    }

    private boolean isNewCard(JiuZhenKaEntity card) {
        // With no earlier list, or an empty one, nothing counts as new; otherwise a card is new
        // only if no existing card has the same number. For example, old numbers A and B with a
        // new list A, B, C mark only C.
        if (clinicCards == null || clinicCards.size() <= 0) {
            return false;
        } else {
            for (int i = 0; i < clinicCards.size(); i++) {
                JiuZhenKaEntity current = clinicCards.get(i);
                if (card.getCardNo().equals(current.getCardNo())) {
                    return false;
                }
            }
        }
        return true;
    }

}
