/*
 * Binds contact entities to rows of the personal contacts list, reusing recycled rows through a
 * view holder stored as the row tag. Each call resets every row property it touches (layout
 * params, default badge, age, formatted phone and ID number, and gender), so a recycled row shows
 * only the current contact. Items, inflater and activity are inherited from the list base adapter,
 * which the constructor fills.
 */
package com.talvetor.palmHospital.me.contact;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvetor.common.baseclass.ListBaseAdapter;
import com.talvetor.common.util.FormatUtil;
import com.talvetor.palm.dongguanrenmin.R;
import com.talvetor.server.entity.ContactEntity;
import com.talvetor.server.entity.Gender;

import java.util.List;

public class ContactListAdapter extends ListBaseAdapter<ContactEntity> {

    public ContactListAdapter(Activity activity, List<ContactEntity> contacts) {

        super(activity, contacts);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        TextView nameText;
        TextView phoneText;
        TextView idText;
        TextView sexText;
        TextView defaultText;
        TextView ageText;
        TextView clinicText;
        RelativeLayout layout;

        ViewHolder holder;

        // Views are looked up only when a new row is inflated; recycled rows get them back from
        // the tag, which is why every view is stored in the holder before setTag.
        if (convertView == null) {
            holder = new ViewHolder(this);
            convertView = inflater.inflate(R.layout.personal_contacts_list_item, null);
            nameText = (TextView) convertView
                    .findViewById(R.id.contact_item_name);
            layout = (RelativeLayout) convertView
                    .findViewById(R.id.listview_item_layout);
            ageText = (TextView) convertView.findViewById(R.id.ageTxt);
            defaultText = (TextView) convertView
                    .findViewById(R.id.defaultTxt);
            clinicText = (TextView) convertView
                    .findViewById(R.id.contact_item_clinic);
            phoneText = (TextView) convertView
                    .findViewById(R.id.contact_item_phone);
            idText = (TextView) convertView.findViewById(R.id.contact_item_id);
            sexText = (TextView) convertView.findViewById(R.id.sexTxt);
            holder.nameText = nameText;
            holder.phoneText = phoneText;
            holder.idText = idText;
            holder.layout = layout;
            holder.sexText = sexText;
            holder.defaultText = defaultText;
            holder.ageText = ageText;
            holder.clinicText = clinicText;
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Only the first row gets wrap-content params with zero top margin; any other row gets the
        // layout's own full width and 10dp top margin back, as a recycled first row still has them.
        if (position == 0) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.topMargin = 0;
            holder.layout.setLayoutParams(params);
        } else {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Converts 10dp to pixels and rounds the result. At density 1.5 this gives 15 px, and
            // at 2.75 it gives 27.5, which rounds to 28.
            params.topMargin = Math.round(10 * activity.getResources().getDisplayMetrics().density);
            holder.layout.setLayoutParams(params);
        }

        ContactEntity contact = items.get(position);
        holder.nameText.setText(contact.getName());
        // Only a flag of exactly 1 marks the default contact; INVISIBLE hides the badge but keeps
        // its space, so the row layout does not shift between contacts.
        if (contact.getDefaultFlag() == 1) {
            holder.defaultText.setVisibility(View.VISIBLE);
        } else {
            holder.defaultText.setVisibility(View.INVISIBLE);
        }
        // The age is inserted into the contact_age format string, so its wording and units come
        // from resources.
        holder.ageText.setText(activity.getString(R.string.contact_age,
                contact.getAge()));

        // Phone and ID number are shown in FormatUtil's display form rather than as stored.
        holder.phoneText.setText(FormatUtil.formatPhone(contact.getMobile()));
        holder.idText.setText(FormatUtil.formatIdCard(contact.getCardNo()));

        Gender gender = contact.getSex();
        // With no gender the text is emptied, so a recycled row does not keep the previous
        // contact's gender.
        if (gender != null) {
            holder.sexText.setText(gender.getDisplayName(activity));
        } else {
            holder.sexText.setText("");
        }
        return convertView;
    }
}
