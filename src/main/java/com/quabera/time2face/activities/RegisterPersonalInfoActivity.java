/*
 * Runs the last registration step, where the user sets a nickname, avatar, sex and zodiac sign and
 * accepts the agreement. It starts location updates, then on finish runs an AsyncTask that uploads
 * the avatar file together with the form fields. The avatar comes back through onActivityResult
 * from the photo screen. The sign comes back through getResult, because initView registers this
 * activity as RegisterRingActivity's static listener and onDestroy unregisters it. On a success
 * code the returned user is stored in Global, ModelContext, Commants and shared preferences, and
 * the home screen opens.
 */
package com.quabera.time2face.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quabera.time2face.R;
import com.quabera.time2face.activities.photo.RegisterAddPhotoActivity;
import com.quabera.time2face.entity.ContactUser;
import com.quabera.time2face.global.Global;
import com.quabera.time2face.models.ModelContext;
import com.quabera.time2face.net.UploadImage;
import com.quabera.time2face.utils.AppUtils;
import com.quabera.time2face.utils.BDLocationUtils;
import com.quabera.time2face.utils.Commants;
import com.quabera.time2face.utils.CommenUtils;
import com.quabera.time2face.utils.Constant;
import com.quabera.time2face.utils.HeadUtil;
import com.quabera.time2face.utils.Md5Util;
import com.quabera.time2face.utils.SharedpreferenceUtil;
import com.quabera.time2face.widget.WaitingDialog;

import frame.util.CheckUtil;

import java.io.File;
import java.util.HashMap;

/**
 * Implements SearchResultListener so the sign picker can call getResult on this instance through
 * the static field it reads.
 */
@SuppressLint("ResourceAsColor")
public class RegisterPersonalInfoActivity extends BaseActivity implements View.OnClickListener,
		RegisterRingActivity.SearchResultListener {
	private EditText mEtNickName;
	private Button mBtnFinish;
	// 性别布局
	private TextView mTvMale;
	private TextView mTvFemale;
	private RelativeLayout frame2_relativelayout_iagree;
	/** 图标 */
	private ImageView frame2_reg3_unagreeimage;
	/** 是否接受协议 */
	private boolean mIsAcceptAgreement = true;
	private String mPassword;
	private Button mBtnAstro;
	private ImageView mIvAvatar;

	/**
	 * -1 means no sex has been chosen yet, and validateInput rejects that. A tap on male sets 1
	 * and a tap on female sets 0, and the value is sent as text in the "sex" field.
	 */
	private int mSex = -1;
    private BDLocationUtils mLocationUtils;
    private double mLongitude;
    private double mLatitude;
    private String mAstro;
	/**
	 * Holds the "isCamera" string from the photo screen's result and is sent as "iscamera".
	 * String.valueOf turns a null here into the text "null".
	 */
	private String mIsCamera;
	private HeadUtil headUtil;
	private WaitingDialog waitingdialog;
	private TextView mTvUserAgreement;
	/** 图片 字符串 */
	public static String mImageStr;
	private boolean sd;
	public Bitmap photo;
	/** 是从拍照还是从相册选择的标示 */
	public static int isCamera;
	private boolean isOneOrTwo = true;
    /**
     * Its path is turned into the File that is uploaded, so it must point to a local file path.
     */
    protected Uri mImageUri;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		headUtil = new HeadUtil(this);
		Intent intent = getIntent();
		// The previous screen must supply the "password" extra; a missing bundle or key throws
		// here. The raw value is kept and only hashed at upload time.
		mPassword = intent.getExtras().get("password").toString();
		mLocationUtils = new BDLocationUtils(mContext);
		// Location is started here and again in onRestart, and stopped in onStop, so updates run
		// only while the screen has been brought back to the front.
		mLocationUtils.start();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		mLocationUtils.start();
	}

	@Override
	protected void onStop() {
		mLocationUtils.stop();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Clears the static listener only if it still points to this instance, so a newer instance
		// that registered itself stays hooked up.
		if (RegisterRingActivity.searchResultListener == this) {
			RegisterRingActivity.searchResultListener = null;
		}
		super.onDestroy();
	}
	
	@Override
	protected void initView() {
		initTitle(false,"完善个人资料");
		mBtnAstro = (Button) findViewById(R.id.btn_astro);
		mBtnFinish = (Button) findViewById(R.id.btn_register_finish);
		mTvMale = (TextView) findViewById(R.id.tv_register_male);
		mTvFemale = (TextView) findViewById(R.id.tv_register_female);
		frame2_relativelayout_iagree = (RelativeLayout) findViewById(R.id.frame2_relativelayout_iagree);
		frame2_reg3_unagreeimage = (ImageView) findViewById(R.id.frame2_reg3_unagreeimage);
		mTvUserAgreement = (TextView) findViewById(R.id.tv_register_user_agreement);
		mEtNickName = (EditText)findViewById(R.id.et_register_nick_name);
		mIvAvatar = (ImageView)findViewById(R.id.frame2_imageview_headshow);

		mTvMale.setOnClickListener(this);
		mTvFemale.setOnClickListener(this);
		mBtnFinish.setOnClickListener(this);
		frame2_reg3_unagreeimage.setOnClickListener(this);
		mIvAvatar.setOnClickListener(this);
		frame2_relativelayout_iagree.setOnClickListener(this);
		mTvUserAgreement.setOnClickListener(this);
		mBtnAstro.setOnClickListener(this);
		// Must be set before the sign picker opens; the picker closes without a result when this
		// field is null.
		RegisterRingActivity.searchResultListener = this;
		super.initView();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.frame2_imageview_headshow:
			Intent intent = new Intent(mContext,
					RegisterAddPhotoActivity.class);
			// Request code 2 is the one onActivityResult matches for the avatar.
			startActivityForResult(intent, 2);
			break;
		case R.id.tv_register_male:
			mTvMale.setBackgroundResource(R.drawable.setting_halfleftoutside_yellow);
			mTvFemale.setBackgroundResource(R.drawable.setting_halfrightoutside_silver);
			
			mSex = 1;
			break;
		case R.id.tv_register_female:
			mTvMale.setBackgroundResource(R.drawable.setting_halfleftoutside_silver);
			mTvFemale.setBackgroundResource(R.drawable.setting_halfrightoutside_yellow);
			
			mSex = 0;
			break;
		case R.id.btn_astro:
			Intent in1 = new Intent(this,
					RegisterRingActivity.class);
			startActivity(in1);
			break;
		case R.id.tv_register_user_agreement:
			Intent in =new Intent(this,AgreementDiaLogActivity.class);
			startActivity(in);
			break;
		case R.id.frame2_relativelayout_iagree:
			// Each tap flips the agreement flag and swaps the checkbox image to match; it starts
			// as accepted.
			if(mIsAcceptAgreement){
				frame2_reg3_unagreeimage.setBackgroundResource(R.drawable.ic_checkbox_unchecked);
				mIsAcceptAgreement = false;
			}else{
				frame2_reg3_unagreeimage.setBackgroundResource(R.drawable.ic_checkbox_checked);
				mIsAcceptAgreement = true;
			}
			break;
		case R.id.btn_register_finish:
			// After this case the switch falls into default, which only breaks, so nothing else
			// runs.
			if(validateInput()){
				finishRegist();
			}
		default:
			break;
		}
	}

    /**
     * Builds the registration form and uploads it with the avatar off the UI thread. The waiting
     * dialog shows while it runs, and the result is handled back on the UI thread.
     */
    private void finishRegist() {

        new AsyncTask<String, String, JSONObject>() {
            @Override
            protected void onPreExecute() {
                waitingdialog=new WaitingDialog(mContext,R.style.waiting_dialog);
                waitingdialog.show();
            };

            @Override
            protected JSONObject doInBackground(String... params) {

                HashMap<String, String> queryParams = new HashMap<String, String>();
                queryParams.put("nickname", mEtNickName.getText().toString().trim());
                queryParams.put("sex", String.valueOf(mSex));
                // The server receives the MD5 hash of the password from the previous screen, not
                // the plain text.
                queryParams.put("password", Md5Util.md5(mPassword));
                queryParams.put("astro", mAstro);

                queryParams.put("iscamera", String.valueOf(mIsCamera));
                // Coordinates come from BDLocationUtils' static getters, which are filled by the
                // updates started in onCreate.
                queryParams.put("latitude", String.valueOf(BDLocationUtils.getLatitude()));
                queryParams.put("longitude", String.valueOf(BDLocationUtils.getLongitude()));

                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
                // The stored "user_id" preference is sent as "deviceid", and is an empty string if
                // it was never saved.
                String clientId = preferences.getString("user_id", "");
                queryParams.put("channel", AppUtils.getMetaValue(getApplicationContext(), "UMENG_CHANNEL"));

                String url = "http://www.appserver.example/api/doreg3.php";
                queryParams.put("deviceid", clientId);

                JSONObject object = null;
                try {
                    // Any exception from the upload is only logged; object stays null, and
                    // onPostExecute reports that as a failed registration.
                    object = UploadImage.updatePicture(mContext, url, new File(mImageUri.getPath()), queryParams);
                } catch (Exception e) {
                    Log.e(TAG,"upload error",e);
                }

                return object;
            }

            @Override
            protected void onPostExecute(JSONObject obj){
                // The dialog is dismissed before any branch, so it closes on failure as well as on
                // success.
                waitingdialog.dismiss();
                if (obj == null) {
                    complain("注册失败");
                    return;
                }


                // fastjson's getIntValue gives 0 when "code" is absent, so a reply without a code
                // takes the else branch unless Constant.SUCCESS is 0.
                int result = obj.getIntValue("code");
                String val = obj.getString("val");
                String msg = obj.getString("msg");
                if(result==Constant.SUCCESS){
                    complain("注册成功");
                    SharedpreferenceUtil.setAutoLogin(mContext, true);
                    // On success "val" must be an array whose first object is the new user; it is
                    // mapped to ContactUser by field names.
                    JSONObject userObj = obj.getJSONArray("val").getJSONObject(0);
                    ContactUser cu = JSON.parseObject(userObj.toJSONString(), ContactUser.class);
                    //将用户数据存入全局变量中
                    Global.user = cu;
                    ModelContext.getInstance().setUser(mContext, cu);

                    //把userid存入Commants中
                    Commants.userid = Global.user.getUserid();
                    // The user id is also saved to preferences, and auto-login was enabled just
                    // above, so later launches can sign in directly.
                    SharedpreferenceUtil.saveMyUserId(mContext, Global.user.getUserid());
                    Intent intent = new Intent(RegisterPersonalInfoActivity.this, HomeActivity.class);
                    startActivity(intent);
                    // Finishing removes this screen from the back stack, so back from home does
                    // not return to the form.
                    RegisterPersonalInfoActivity.this.finish();
                    overridePendingTransition(R.anim.righttomiddle, R.anim.middletoleft);
                }else{
                    complain(msg);
                }
            }
        }.execute(null, null, null);
	}

	/**
	 * Checks run in a fixed order: nickname, avatar, sex, sign, agreement. Only the first failure
	 * is shown, and the method returns false; it returns true only when every check passes.
	 */
	private boolean validateInput() {
		if(CheckUtil.isTextViewEmpty(mEtNickName)){
			complain(R.string.nick_name_cannot_be_empty);
		}else if(TextUtils.isEmpty(mImageStr) || mImageUri == null){
			complain(R.string.please_upload_your_avatar);
		}else if(mSex == -1){
			complain(R.string.please_select_your_sex);
		}else if(TextUtils.isEmpty(mAstro)){
			complain(R.string.please_select_your_constellation);
		}else if(!mIsAcceptAgreement){
			complain(R.string.please_read_user_agreement);
		}else{
			return true;
		}
		return false;
		
	}

	@Override
	protected int getContentViewID() {
		return R.layout.activity_register_personal_info;
	}
	
	@Override
	public void getResult(String name) {
		// Appends a suffix to the sign name the picker passes in, so that validateInput sees a
		// non-empty value.
		mAstro = name + "座";
		mBtnAstro.setText(mAstro);
		mBtnAstro.setBackgroundResource(R.drawable.selector_category_item);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// The photo screen answers with result code 200 and puts the image bytes under "image",
		// the source flag under "isCamera" and the file location under "image_uri".
		if (requestCode == 2 && resultCode == 200) {
            byte[] bis = data.getByteArrayExtra("image");
            Bitmap photo = BitmapFactory.decodeByteArray(bis, 0, bis.length);
            String isCamera=data.getExtras().getString("isCamera");

            // The bitmap is encoded to a string only to mark that an avatar exists; the upload
            // sends the file at mImageUri.
            mImageStr= CommenUtils.getImageString(photo);
            mImageUri = Uri.parse(data.getStringExtra("image_uri"));
            mIvAvatar.setImageBitmap(photo);
            mIsCamera = isCamera;
        }

	}

	
}
