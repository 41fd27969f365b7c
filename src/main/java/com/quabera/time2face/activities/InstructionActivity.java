/*
 * Shows a full-screen instruction image chosen by the int extra EXTRA_TYPE, and closes on any tap
 * of that image.
 */
package com.quabera.time2face.activities;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.quabera.time2face.R;

public class InstructionActivity extends BaseActivity {

	private ImageView mIvContent;
	/**
	 * Key for the int extra that selects the image; only TYPE_DATE_SQUARE and TYPE_PERSONAL_HOME
	 * are recognised.
	 */
	public static final String EXTRA_TYPE = "type";
	/** 约会广场赏金说明 **/
	public static final int TYPE_DATE_SQUARE = 0x01;
	/** 个人主页部分说明 **/
	public static final int TYPE_PERSONAL_HOME = 0x02;

	private int mInstructionType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_instruction);
		mIvContent = (ImageView)findViewById(R.id.iv_content);
		Bundle bundle = getIntent().getExtras();
		if (bundle == null) {
			finish();
		} else {
			mInstructionType = bundle.getInt(EXTRA_TYPE);
		}
		// With no extras, mInstructionType keeps its default 0, which matches neither type and
		// falls to the final finish() branch.
		if (mInstructionType == TYPE_DATE_SQUARE) {
			mIvContent.setImageResource(R.drawable.bg_date_square_instruction);
		} else if (mInstructionType == TYPE_PERSONAL_HOME) {
			mIvContent.setImageResource(R.drawable.bg_personal_home);
		} else {
			finish();
		}

		mIvContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
