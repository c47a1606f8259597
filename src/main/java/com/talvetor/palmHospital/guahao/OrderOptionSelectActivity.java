package com.talvetor.palmHospital.guahao;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.talvetor.common.baseclass.BaseActivity;
import com.talvetor.common.util.ActionBarHelper;
import com.talvetor.palm.dongguanrenmin.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import roboguice.inject.ContentView;
import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

/**
 * Lets the user pick one option of the order form (time section, visit type, card type, pay
 * channel). The options come as a map from the title to the option names; the picked name goes
 * back under "data", and, when a parallel list of values was given, the value at the same index
 * under "value".
 */
@ContentView(R.layout.activity_order_option_select)
public class OrderOptionSelectActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    @InjectView(R.id.option_list)
    private ListView optionList;

    @InjectExtra("dialogData")
    private HashMap<String, List<String>> dialogData;

    @InjectExtra(value = "valueData", optional = true)
    private HashMap<String, List<String>> valueData;

    /**
     * Starts as an empty list, so an empty dialogData map gives an empty list with a blank title
     * instead of null.
     */
    private List<String> options = new ArrayList<String>();
    /**
     * Null unless valueData was passed with at least one entry. When it is set, the value at each
     * index belongs to the option at the same index.
     */
    private List<String> values;

    /**
     * Opens the picker without values, so the result carries only "data".
     */
    public static Intent createIntent(Activity activity, HashMap<String, List<String>> dialogData) {
        Intent intent = new Intent(activity, OrderOptionSelectActivity.class);
        intent.putExtra("dialogData", dialogData);
        return intent;
    }

    /**
     * Each map is read by its first entry, so the two lists must line up index by index.
     */
    public static Intent createIntentWithValues(Activity activity,
                                                HashMap<String, List<String>> dialogData,
                                                HashMap<String, List<String>> valueData) {
        Intent intent = createIntent(activity, dialogData);
        intent.putExtra("valueData", valueData);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The callers put one title with its options; the first entry is the one shown.
        String title = "";
        for (Map.Entry<String, List<String>> entry : dialogData.entrySet()) {
            title = entry.getKey();
            options = entry.getValue();
            break;
        }
        // The values list is taken on its own, not looked up by title. It pairs with the options
        // only when each map holds a single entry.
        if (valueData != null && !valueData.isEmpty()) {
            values = valueData.values().iterator().next();
        }

        ActionBarHelper.setup(this, getSupportActionBar(),
                getResources().getDrawable(R.drawable.ic_back), title, "", null);

        optionList.setAdapter(new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, options));
        optionList.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent data = new Intent();
        data.putExtra("data", options.get(position));
        // If the values list is shorter than the options, "value" is left out for the later
        // positions and the caller gets only "data".
        if (values != null && position < values.size()) {
            data.putExtra("value", values.get(position));
        }
        // Only a picked item returns RESULT_OK. Leaving by back or the home button gives the
        // caller RESULT_CANCELED with no data.
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.actionbar_home_btn) {
            finish();
        }
    }
}
