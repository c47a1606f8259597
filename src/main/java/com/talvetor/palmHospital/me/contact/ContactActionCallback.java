/*
 * Callback contract for a contact action: one success signal, one failure carrying the exception.
 */
package com.talvetor.palmHospital.me.contact;

public interface ContactActionCallback {
	
	void onSuccess();
	
	void onError(Exception e);
}
