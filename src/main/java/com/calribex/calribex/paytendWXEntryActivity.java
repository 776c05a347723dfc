/*
 * Turns the payment result in its launch intent into message 22 with arg1 1 or 0, sends it to the
 * shared XmwTimeData handler, and closes at once.
 */
package com.calribex.calribex;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.widget.Toast;

import com.calribex.data.XmwTimeData;

public class paytendWXEntryActivity extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		onResp();
	}
	
	private void onResp() {
		// Missing extras are concatenated as the text "null".
		String str = "out_trade_no="+getIntent().getStringExtra("out_trade_no")+"\nreturn_code="+getIntent().getStringExtra("return_code")+"\nreturn_msg="+getIntent().getStringExtra("return_msg");
		System.out.println("xxxxxx-----str:" + str);
		Message message = new Message();
		// The literal goes first, so a missing return_code counts as failure and does not throw.
		if ("SUCCESS".equalsIgnoreCase(getIntent().getStringExtra("return_code"))) {
			message.arg1 = 1;
		} else {
			message.arg1 = 0;
			// A duration of 0 is Toast.LENGTH_SHORT.
			Toast.makeText(paytendWXEntryActivity.this,getIntent().getStringExtra("return_msg"), 0).show();
		}
		message.what = 22;
		XmwTimeData.getInstance().handler.sendMessage(message);
		finish();

	}

	@Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


}
