package com.talvetor.palmHospital.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.talvetor.palm.dongguanrenmin.R;

/**
 * 选择框: a list of choices at the bottom of the screen, shown as soon as it is made. The caller
 * puts its item click listener on getListView() and closes the dialog with close().
 */
public class PickerDialog extends Dialog {

    private final ListView listView;

    public PickerDialog(Context context, ListAdapter adapter) {
        super(context);
        // Must come before setContentView; Android refuses window features requested after the
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.picker_dialog);
        setCanceledOnTouchOutside(true);
        listView = (ListView) findViewById(R.id.picker_list);
        listView.setAdapter(adapter);

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Full width, and only as tall as the list, at the bottom of the screen.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Shown from the constructor, so the caller only needs to attach the click listener to
        // getListView() afterwards.
        show();
    }

    public ListView getListView() {
        return listView;
    }

    public void close() {
        dismiss();
    }
}
