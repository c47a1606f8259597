package com.talvetor.common.util;

import android.content.Context;
import android.content.Intent;

import com.talvetor.server.entity.ContactEntity;
import com.talvetor.server.entity.ShiftTable;

/**
 * Builds an intent with the app's common extras under their shared keys, either to start a screen
 * or, built empty, as a result handed back with setResult.
 */
public class IntentBuilder {

	/**
	 * Receiving screens read the extras under these exact strings, so every reader must change
	 * along with them.
	 */
	static final String EXTRA_PREFIX = "com.talvetor.palm.generalhospital.extra.";
	static final String EXTRA_SHIFT_TABLE = EXTRA_PREFIX + "SHIFT_TABLE";
	static final String EXTRA_IS_TRANSFUSION = EXTRA_PREFIX + "IS_TRANSFUSION";
	static final String EXTRA_IS_ON_DUTY = EXTRA_PREFIX + "IS_ON_DUTY";
	static final String EXTRA_CONTACT_ENTITY = EXTRA_PREFIX + "CONTACT_ENTITY";
	static final String EXTRA_MOBILE = EXTRA_PREFIX + "MOBILE";

	private final Intent intent;

	/**
	 * An intent with no component, for a result.
	 */
	public IntentBuilder() {
		// Without a component this intent only serves as the data passed to setResult.
		intent = new Intent();
	}

	/**
	 * An intent that starts the given screen.
	 */
	public IntentBuilder(Context context, Class<?> cls) {
		intent = new Intent(context, cls);
	}

	/**
	 * The shift that is being booked.
	 */
	public IntentBuilder putShiftTable(ShiftTable shiftTable) {
		// The shift and contact go into the intent as Parcelable or Serializable extras, so their
		// classes must stay one of these.
		intent.putExtra(EXTRA_SHIFT_TABLE, shiftTable);
		return this;
	}

	/**
	 * The booking's transfusion flag.
	 */
	public IntentBuilder putTransfusion(boolean isTransfusion) {
		intent.putExtra(EXTRA_IS_TRANSFUSION, isTransfusion);
		return this;
	}

	/**
	 * The booking's on-duty flag.
	 */
	public IntentBuilder putOnDuty(boolean isOnDuty) {
		intent.putExtra(EXTRA_IS_ON_DUTY, isOnDuty);
		return this;
	}

	/**
	 * The chosen contact.
	 */
	public IntentBuilder putContact(ContactEntity contact) {
		intent.putExtra(EXTRA_CONTACT_ENTITY, contact);
		return this;
	}

	/**
	 * The mobile number to use, under the same key as the verify screens' mobile.
	 */
	public IntentBuilder putPhoneNumber(String phoneNumber) {
		// Verify screens read this key as their mobile, so a number put here reaches them too.
		intent.putExtra(EXTRA_MOBILE, phoneNumber);
		return this;
	}

	public Intent build() {
		// Returns the same intent every time, so a put after build still changes it.
		return intent;
	}
}
