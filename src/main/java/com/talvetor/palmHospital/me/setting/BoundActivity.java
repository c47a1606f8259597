/*
 * Phone-binding entry screen built on MobileInputActivity. It fills in the base class's hooks for
 * the verify type, the initial field contents and the action bar. After a number is submitted, it
 * hands the number on to BoundCheckCodeActivity.
 */
package com.talvetor.palmHospital.me.setting;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.talvetor.common.util.ActionBarHelper;
import com.talvetor.palm.dongguanrenmin.R;
import com.talvetor.palmHospital.accountManager.newpg.MobileInputActivity;

public class BoundActivity extends
		 MobileInputActivity {

	@Override
	protected int getVerifyType() {
		
		return 3;
	}

	@Override
	protected void onMobileSubmitted(String mobile) {
		Intent intent = new Intent(this.getApplicationContext(),
				BoundCheckCodeActivity.class);
		intent.putExtra("com.talvetor.palm.generalhospital.extra.MOBILE",
				mobile);
		startActivity(intent);
		// Finishing here removes the input screen from the back stack, so going back from the code
		// screen does not return to it.
		this.finish();

	}

	@Override
	protected void initViews() {
		super.initViews();
		final String phone = getIntent().getStringExtra(
				"UpdateContactSexOrAgeOrPhoneActivity.phone");
		// A number passed in by the caller is prefilled with the cursor at its end (for an
		// 11-digit number, position 11); otherwise the field only shows a hint.
		if (TextUtils.isEmpty(phone)) {
			mobileInput.setHint(R.string.input_phone_1);
		} else {
			mobileInput.setText(phone);
			mobileInput.setSelection(phone.length());
		}
		
		nextButton.setText(R.string.next);
		tipsView.setVisibility(View.VISIBLE);
	}

	@Override
	protected void initActionBar() {
		Drawable back = getResources().getDrawable(R.drawable.ic_back);
		String customStr = getString(R.string.phone_bound_setting);// 定制的字符串
		ActionBarHelper.setupActionBar(this, getSupportActionBar(), back,
				customStr, "",null);
	}

}
