/*
 * Binds each ContactEntity to a row that shows name, relation, phone, card number and sex, plus
 * two verification markers. Rows are recycled through a ContactViewHolder kept in the view's tag,
 * so each TextView is looked up only once per inflated row.
 */
package com.talvetor.palmHospital.prescription;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvetor.common.baseclass.BaseListAdapter;
import com.talvetor.palm.dongguanrenmin.R;
import com.talvetor.server.entity.ContactEntity;
import com.talvetor.server.entity.ContactRelation;

import java.util.List;

public class ContactListAdapter extends BaseListAdapter<ContactEntity> {

    public ContactListAdapter(Activity activity, List<ContactEntity> items) {
        super(activity, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContactEntity contact = items.get(position);

        ContactViewHolder viewHolder;

        // A null convertView means no recycled row is available, so a new one is inflated and its
        // holder is stored. Otherwise the holder saved by setTag is reused, which only works if
        // every row comes from this layout.
        if (convertView == null) {
            viewHolder = new ContactViewHolder(this);
            convertView = inflater.inflate(
                    R.layout.simple_contacts_list_item, null);
            viewHolder.nameView = (TextView) convertView
                    .findViewById(R.id.contact_item_name);
            viewHolder.verifyView = (TextView) convertView
                    .findViewById(R.id.contact_item_verify);
            viewHolder.sexView = (TextView) convertView.findViewById(R.id.contact_item_sex);
            viewHolder.relationView = (TextView) convertView
                    .findViewById(R.id.contact_item_relation);
            viewHolder.phoneView = (TextView) convertView
                    .findViewById(R.id.contact_item_phone);
            viewHolder.idView = (TextView) convertView
                    .findViewById(R.id.contact_item_id);
            viewHolder.verifyFlagView = (TextView) convertView
                    .findViewById(R.id.textVerifyFlag);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ContactViewHolder) convertView.getTag();
        }

        // All fields are rebound on every call because a recycled row still shows the previous
        // contact's values.
        viewHolder.nameView.setText(contact.getName());
        viewHolder.relationView.setText(contact.getRelation().getDisplayName());
        viewHolder.phoneView.setText(contact.getMobile());
        viewHolder.idView.setText(contact.getCardNo());
        viewHolder.sexView.setText(contact.getSex().getDisplayName(context));

        // Both markers are hidden when no verification is required or the contact is the user
        // themself. For example, a required, non-self, verified contact shows the flag and hides
        // verifyView, while an unverified one shows both.
        if (contact.isVerifyRequired() == false
                || contact.getRelation() == ContactRelation.SELF) {
            viewHolder.verifyFlagView.setVisibility(View.GONE);
            viewHolder.verifyView.setVisibility(View.GONE);
        } else {
            viewHolder.verifyFlagView.setVisibility(View.VISIBLE);
            TextView v = viewHolder.verifyView;
            if (contact.isVerified()) {
                v.setVisibility(View.GONE);
            } else {
                v.setVisibility(View.VISIBLE);

            }
        }

        return convertView;
    }

}
