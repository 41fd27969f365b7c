/*
 * First step of the date wizard. It resets the shared wizard state, seeds it from optional launch
 * extras and asks api/checkadddate.php whether a date may be added. It then records the chosen
 * target gender before moving on to EstablishDateSecondBillOnActivity. The check runs at once from
 * onCreate behind a WaitingDialog. A server refusal or a connection failure shows a message and
 * closes this screen; success only dismisses the dialog. Each of the three gender choices writes a
 * code into sTargetSex and calls doNext.
 */
package com.quabera.time2face.activities.establishdate;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.quabera.time2face.R;
import com.quabera.time2face.activities.HomeActivity;
import com.quabera.time2face.entity.FailureResult;
import com.quabera.time2face.utils.BDLocationUtils;
import com.quabera.time2face.utils.http.HttpUtil;
import com.quabera.time2face.widget.WaitingDialog;

import java.util.HashMap;

public class EstablishDateFirstGenderActivity extends EstablishDateActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_establish_date_select_target);
        
        // clearWizard runs before the extras are copied in, so the values from the launching
        // intent are applied after it.
        clearWizard();
        Bundle data = getIntent().getExtras();
        // Without extras, the wizard fields keep whatever clearWizard leaves in them.
        if (data != null) {
        	sCategory = data.getString("category");
        	sHour = data.getString("time");
        	sPlace = data.getString("location");
        	sDianPingId = data.getString("dianpingid");
        	sFormatId = data.getString("format_id");
        	sDescription = data.getString("description");
        }
        initViews();
        // Must follow initViews, which creates mDialog.
        checkaddDate();
    }
    
    private void initViews() {
        initTitle(mShouldBackToHome, "约会对象性别", getString(R.string.cancel), new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                   
            	Intent intent = new Intent(mContext, HomeActivity.class);
    			startActivity(intent);
    			finish();
    			setAimation(1);
	        }
        });
        
        findViewById(R.id.llyt_establish_date_male).setOnClickListener(this);
        // Each option gets the superclass touch listener as well as the click handler.
        findViewById(R.id.llyt_establish_date_male).setOnTouchListener(sTouchListener);
        findViewById(R.id.llyt_establish_date_female).setOnClickListener(this);
        findViewById(R.id.llyt_establish_date_female).setOnTouchListener(sTouchListener);
        findViewById(R.id.llyt_establish_date_no_limit).setOnClickListener(this);
        findViewById(R.id.llyt_establish_date_no_limit).setOnTouchListener(sTouchListener);
        
        mDialog = new WaitingDialog(mContext, R.style.waiting_dialog);
    }
    @Override
    public void onClick(View v) {
    	super.onClick(v);
    	
        switch (v.getId()) {
		case R.id.llyt_establish_date_male:
			// Codes sent later as needsex: 1 for the male option, 0 for the female option, 2 for
			// no limit.
			sTargetSex = "1";
			doNext();
			break;
			
		case R.id.llyt_establish_date_female:
			sTargetSex = "0";
			doNext();
			break;
			
		case R.id.llyt_establish_date_no_limit:
			sTargetSex = "2";
			doNext();
			break;

		default:
			break;
		}
    }
    
    /**
     * This screen is not finished, so going back from the next step returns here.
     */
    private void doNext() {
    	Intent intent = new Intent(mContext, EstablishDateSecondBillOnActivity.class);
    	startActivity(intent);
    	setAimation(1);
    }

	private WaitingDialog mDialog;
	
	private void checkaddDate() {
		// The dialog is shown before the request is sent, and every callback dismisses it.
		mDialog.show();
        
        HashMap<String, String> hm = new HashMap<String, String>();
        
        hm.put("latitude", String.valueOf(BDLocationUtils.getLatitude()));
        hm.put("longitude", String.valueOf(BDLocationUtils.getLongitude()));
        // The location is always sent; dianpingid is sent only when an id came in the extras.
        if (sDianPingId != null)
        	hm.put("dianpingid", sDianPingId);
        
        String url = "api/checkadddate.php";
     
        HttpUtil httpUtil = new HttpUtil();
            httpUtil.post(this, url, hm, new HttpUtil.CallbackListener() {
                   
                    @Override
                    public void onSuccess(JSONObject result) {
                        
                        mDialog.dismiss();
                    }
                   
                    @Override
                    public void onFailed(FailureResult result) {
                         mDialog.dismiss();
                         complain(result.msg);
                         // A refusal ends the wizard at this step, before any choice can be made.
                         finish();
                    }
                   
                    @Override
                    public void onConnectionFaild() {
                         mDialog.dismiss();
                         // Connection failure also closes the screen, after the connection_failed
                         // text is shown.
                         complain(getResources().getString(R.string.connection_failed));
                         finish();
                    }
         });
	}
}
