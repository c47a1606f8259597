/*
 * Drives the contact's card screen, ClinicListActivity, end to end. Each test logs in a fresh
 * account and seeds data through api(). It then walks home, the contacts list, the contact's edit
 * screen and the card screen, building each next activity from the intent its predecessor started.
 * Assertions read the screen's layouts and build list rows from the adapters. pullDown fakes the
 * pull-to-refresh drag.
 */
package com.talvetor.palmHospital.me.contact;

import static com.talvetor.palmHospital.Screens.api;
import static com.talvetor.palmHospital.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.talvetor.palm.dongguanrenmin.R;
import com.talvetor.palmHospital.accountManager.newpg.FreshAccount;
import com.talvetor.palmHospital.home.HomeActivity;
import com.talvetor.server.entity.ContactEntity;
import com.talvetor.server.entity.NameValuePair;
import com.talvetor.server.entity.OrderSubmitEntity;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClinicListTest {

    /**
     * A contact with a card it booked with and a health card the hospital holds unbound: the card
     * screen, opened from the contact's edit screen, lists the first with its last-used mark;
     * pulling down syncs and the health card shows in its own list, marked new.
     */
    @Test
    public void aContactsCardsShowInTwoListsAndPullingDownSyncsThem() throws Exception {
        // A fresh account has no contacts of its own, so index 0 of the contact list is the one
        // added next.
        FreshAccount.logIn();
        api().addContact(ContactManageTest.contact("陈静", "11010119820315002X"));
        ContactEntity contact = api().listContacts().get(0);
        // Loads this contact's cards with a null since value and its numeric id, then unbinds
        // H5550000001. Per the test's description, that leaves a health card the hospital holds
        // but that is not yet bound.
        api().listMedicalCardsSince(null, Long.parseLong(contact.getId()));
        api().unbindCard("H5550000001");
        // The order's required pairs carry the clinic card number and lastVisit=1. The first
        // list's row later shows these as card_num and a visible last-use mark.
        OrderSubmitEntity order = new OrderSubmitEntity();
        order.setShiftCaseId("S013");
        order.setTimeSectionId("5");
        order.setVisitType("1");
        order.setPatient(contact);
        order.setRequiredDatas(Arrays.asList(pair("clinicCard", "0055500001"), pair("lastVisit", "1")));
        api().submitOrder(order);

        // The no-op runnable changes nothing between the contacts loading and the tap.
        ClinicListActivity cards = openCards(() -> { });
        assertEquals(View.VISIBLE, cards.findViewById(R.id.data_layout).getVisibility());
        // The count text is the contact's name plus "共有N张卡". It reads 1 before the sync
        // (0055500001) and 2 after it (adding H5550000001).
        assertEquals("陈静共有1张卡", text(cards.findViewById(R.id.clinic_card_count)));
        View row = row(cards, R.id.card_private_list, 0);
        assertEquals("0055500001", text(row.findViewById(R.id.card_num)));
        assertEquals(View.VISIBLE, row.findViewById(R.id.card_lastuse).getVisibility());
        assertEquals(View.GONE, cards.findViewById(R.id.card_health_layout).getVisibility());

        // The health list is not checked at once: the wait runs until the pull's sync has shown
        // the health layout.
        pullDown(cards.findViewById(R.id.pull_to_refresh));
        waitFor(() -> cards.findViewById(R.id.card_health_layout).getVisibility() == View.VISIBLE);
        assertEquals("陈静共有2张卡", text(cards.findViewById(R.id.clinic_card_count)));
        View health = row(cards, R.id.card_health_list, 0);
        assertEquals("H5550000001", text(health.findViewById(R.id.card_num)));
        assertEquals("健康卡", text(health.findViewById(R.id.card_name)));
        assertEquals(View.VISIBLE, health.findViewById(R.id.card_new).getVisibility());
    }

    /** A failed load shows the error state, whose tap loads again; no cards show the empty state. */
    @Test
    public void theCardScreenHasItsErrorAndEmptyStates() throws Exception {
        // logIn returns the account's mobile, which is kept to log back in after the session is
        // cleared.
        String mobile = FreshAccount.logIn();
        api().addContact(ContactManageTest.contact("王芳", "110101199003074522"));
        // clearSession runs after the contacts list has loaded but before the tap. That way the
        // card screen's load is made without a session and shows error_layout.
        ClinicListActivity cards = openCards(() -> api().clearSession());
        assertEquals(View.VISIBLE, cards.findViewById(R.id.error_layout).getVisibility());
        assertEquals(View.GONE, cards.findViewById(R.id.data_layout).getVisibility());

        // Once logged back in, tapping the error layout loads again. This contact has no cards, so
        // the empty layout replaces the error one.
        api().login(mobile, FreshAccount.PASSWORD);
        cards.findViewById(R.id.error_layout).performClick();
        waitFor(() -> cards.findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, cards.findViewById(R.id.error_layout).getVisibility());
    }

    /** Home, contacts, the first contact, its cards; beforeTap runs once the contacts show. */
    private static ClinicListActivity openCards(Runnable beforeTap) throws Exception {
        // Each step's activity is built from the intent the previous screen started, because
        // Robolectric starts no activity on its own.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.home_contacts).performClick();
        ContactsManageActivity manage = Robolectric.buildActivity(ContactsManageActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        ListView list = (ListView) manage.findViewById(android.R.id.list);
        // Waits for more than two adapter items before tapping position 1, the first contact's
        // row.
        waitFor(() -> list.getAdapter().getCount() > 2);
        beforeTap.run();
        list.performItemClick(null, 1, 0);
        return cardsOf(Robolectric.buildActivity(UpdateContactActivity.class,
                shadowOf(manage).getNextStartedActivity()).setup().get());
    }

    private static ClinicListActivity cardsOf(UpdateContactActivity update) throws Exception {
        update.findViewById(R.id.clinic_layout).performClick();
        // A one-slot array lets the lambda keep the intent it saw. getNextStartedActivity removes
        // what it returns, so calling it again after the wait would give null.
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(update).getNextStartedActivity()) != null);
        return Robolectric.buildActivity(ClinicListActivity.class, started[0]).setup().get();
    }

    private static void pullDown(View view) {
        // All four events share down time t, spaced 50 ms apart at x=100. The drag runs from y=10
        // through 400 to 900, a downward pull of 890 pixels, then lifts.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 400, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 900, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 900, 0));
    }

    /**
     * Builds one name/value entry of an order's required data.
     */
    private static NameValuePair pair(String name, String value) {
        NameValuePair pair = new NameValuePair();
        pair.setName(name);
        pair.setValue(value);
        return pair;
    }

    /**
     * Builds a fresh row from the adapter with no recycled view. It reflects the current data
     * whether or not the ListView has laid that row out.
     */
    private static View row(ClinicListActivity cards, int listId, int position) {
        ListView list = (ListView) cards.findViewById(listId);
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Fails with ClassCastException if the view is not a TextView.
     */
    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
