/*
 * Click callback that receives the whole item list and the index of the tapped item in it.
 */
package com.talvetor.palmHospital.me.contact;

import java.util.List;

public interface ContactItemClickListener<E> {

    void onItemClick(List<E> items, int position);

}
