/*
 * Receives one page of items with the total page count, or the failure.
 */
package com.talvetor.palmHospital.me.report;

import java.util.ArrayList;

public interface PageResultCallback<E> {
    void onSuccess(ArrayList<E> data, int totalPages);

    void onFailure(Exception e);
}
