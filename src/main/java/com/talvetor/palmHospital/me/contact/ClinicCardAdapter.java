/*
 * Turns a list of clinic card entities into list rows, inflating one row per card that shows the
 * card number and at most one badge. The type given to the constructor sets the style of every
 * row: type 2 swaps in the health card background, icon and title, and any other value keeps the
 * layout's defaults.
 */
package com.talvetor.palmHospital.me.contact;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvetor.palm.dongguanrenmin.R;
import com.talvetor.server.entity.JiuZhenKaEntity;

import java.util.ArrayList;

public class ClinicCardAdapter extends BaseAdapter {

    private Context context;

    private ArrayList<JiuZhenKaEntity> clinicCards;

    /**
     * Row style selector, fixed for the adapter's life; only the value 2 changes anything in
     * getView.
     */
    private int type;

    public ClinicCardAdapter(Context context,
            ArrayList<JiuZhenKaEntity> clinicCards, int type) {

        this.context = context;
        this.clinicCards = clinicCards;
        this.type = type;
    }

    @Override
    public int getCount() {

        return clinicCards.size();
    }

    @Override
    public Object getItem(int position) {

        return clinicCards.get(position);
    }

    @Override
    public long getItemId(int position) {

        // The position doubles as the id, so an id stays tied to a card only while the list is not
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view;
        TextView cardNum;
        TextView cardLastUse;
        ImageView cardNew;
        JiuZhenKaEntity clinicCard = clinicCards.get(position);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // A fresh row is inflated on every call and convertView is never reused, so no badge
        // visibility or style from an earlier card can carry into this row.
        view = layoutInflater.inflate(R.layout.clinic_list_adapter_item, null);
        cardNum = (TextView) view.findViewById(R.id.card_num);
        cardLastUse = (TextView) view.findViewById(R.id.card_lastuse);
        cardNew = (ImageView) view.findViewById(R.id.card_new);
        // Type 2 shows the health card style
        if (type == 2) {
            RelativeLayout layout = (RelativeLayout) view
                    .findViewById(R.id.item_layout);
            ImageView item_icon = (ImageView) view.findViewById(R.id.item_icon);
            TextView card_name = (TextView) view.findViewById(R.id.card_name);
            layout.setBackgroundResource(R.drawable.clinic_health_bg);
            item_icon.setBackgroundResource(R.drawable.icon_clinic_health);
            card_name.setText(R.string.clinic_card_item_health);
        }
        cardNum.setText(clinicCard.getCardNo());
        // The last-used badge wins: a card that is both last used and new shows only the last-used
        // badge, and a card that is neither leaves both badges as the layout defines them.
        if (clinicCard.isLastUsed()) {
            cardLastUse.setVisibility(View.VISIBLE);
        } else if (clinicCard.isNew()) {
            cardNew.setVisibility(View.VISIBLE);
        }
        return view;
    }
}
