/*
 * Dialog that shows the licence title and text from resources and closes from its single button.
 * The layout must contain both license_text and license_close; otherwise findViewById returns null
 * and onCreate fails.
 */
package com.talvetor.palmHospital.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talvetor.palm.dongguanrenmin.R;

/**
 * Shows the licence text in a scrolling dialog with one button that closes it.
 */
public class LicenseDialog extends Dialog implements View.OnClickListener {

    public LicenseDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.license_title);
        setContentView(R.layout.dialog_license);
        ((TextView) findViewById(R.id.license_text)).setText(R.string.license_text);
        findViewById(R.id.license_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
