// Stand-in for the China Telecom e-store pay activity: it finishes at once with a not-paid result.
package com.estore.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CTEStoreSDKActivity extends Activity {

	/** Int extra "resultCode": 0 paid, 3 cancelled, anything else failed. */
	static final int NOT_PAID = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent data = new Intent();
		data.putExtra("resultCode", NOT_PAID);
		setResult(RESULT_CANCELED, data);
		finish();
	}
}
