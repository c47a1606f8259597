/*
 * Callback contract for adding a contact: one success signal, one failure carrying the exception.
 */
package com.talvetor.palmHospital.me.contact;

public interface AddContactCallback {
	
	void onSuccess();
	
	void onError(Exception e);
}
