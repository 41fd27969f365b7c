/*
 * Shows one user's profile page. It resolves the user from intent extras, either as a serialized
 * User or as an id fetched from getuserinfo. It then decides whether the page belongs to the
 * signed-in user by comparing ids with the ModelContext user, builds the views and loads the
 * picture list. Each load splits the pictures into thumbnails and one car picture, and mShowingPic
 * decides which of them the large view shows afterwards. The own page offers a popup to replace,
 * delete or set a photo as cover, plus a visitors dialog; another user's page offers talk, follow,
 * report and ban. Every edit reloads the list through handleRefreshData.
 */
package com.quabera.time2face.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.quabera.time2face.R;
import com.quabera.time2face.activities.chat.ChatActivity;
import com.quabera.time2face.activities.photo.AddPhotoAcitivty;
import com.quabera.time2face.activities.photo.UpdatePhotoActivity;
import com.quabera.time2face.adapters.ThumbnailsAdapter;
import com.quabera.time2face.adapters.VisitorAdapter;
import com.quabera.time2face.entity.AppointEntity;
import com.quabera.time2face.entity.ContactUser;
import com.quabera.time2face.entity.FailureResult;
import com.quabera.time2face.entity.MypictureEntity;
import com.quabera.time2face.entity.User;
import com.quabera.time2face.entity.Visitor;
import com.quabera.time2face.global.T2FApplication;
import com.quabera.time2face.models.ModelContext;
import com.quabera.time2face.utils.SharedpreferenceUtil;
import com.quabera.time2face.utils.http.HttpUtil;
import com.quabera.time2face.widget.HorizontalListView;
import com.quabera.time2face.widget.RoundNetworkImageView;
import com.quabera.time2face.widget.WaitingDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 个人主页
 */
public class PersonalHomePageActivity extends BaseActivity {

	/**
	 * Intent extra keys read by getUserFromExtras; a serialized User under EXTRAS_USER takes
	 * precedence, and EXTRAS_USER_ID is only consulted when that is absent, costing one extra
	 * server request.
	 */
	public static final String EXTRAS_USER = "user";
	public static final String EXTRAS_USER_ID = "user_id";

	/**
	 * Request codes for AddPhotoAcitivty and UpdatePhotoActivity; onActivityResult does not tell
	 * them apart and reacts only to the result code.
	 */
	public static final int ADD_PHOTO = 1;
	public static final int UPDATE_PHOTO = 2;

	/**
	 * Set once in loadPage before initViews runs, because the thumbnail adapter, the title menu
	 * and the visible buttons all depend on it.
	 */
	private boolean mIsMyPage;
	private User mUser;
	/**
	 * Holds the id from EXTRAS_USER_ID only when no User object was passed; otherwise it stays
	 * null.
	 */
	public String mUserId = null;

	private HorizontalListView mHlvThumbnails;
	private ThumbnailsAdapter mAdpater;
	private RoundNetworkImageView mIvCar;
	private NetworkImageView mLargePic;
	/**
	 * The picture whose file type is "2", rebuilt on each list load and null when the list has
	 * none. In that case, tapping the round image on the own page opens the add-photo screen
	 * instead.
	 */
	private MypictureEntity mCarPicture;
	private ImageLoader mImageLoader;
	private ImageView mIvIsCamera;
	private TextView mTvPhotoTime;
	private TextView mTvAstro;
	private ImageView mIvGender;
	private RatingBar mRbLevel;
	private Button mBtnTalk;
	private Button mBtnFollow;
	private Button mBtnViewVisitors;
	private ImageView mIvInstruction;
	private LinearLayout mLlytButtons;

	private PopupWindow mPopup;

	private View mViewPopup;

	private WaitingDialog mWaitingdialog;

	/**
	 * mPictures holds the whole server list in server order; mPersonPictures is the file type "1"
	 * subset that backs the thumbnail strip, cleared and refilled by initPictures.
	 */
	private List<MypictureEntity> mPictures = new ArrayList<MypictureEntity>();
	private List<MypictureEntity> mPersonPictures = new ArrayList<MypictureEntity>();
	/**
	 * Picture currently in the large view; change-photo, change-cover and delete all act on its
	 * file id, so it must be non-null when those menu entries are used.
	 */
	private MypictureEntity mCurrentShowingPic;

	private List<Visitor> mVisitors = new ArrayList<Visitor>();
	private VisitorAdapter mVisitorAdapter;
	/**
	 * Which picture to show after the next list load: an index into mPersonPictures, or 8 for the
	 * car picture. Any value that is neither in range nor 8, including the initial -1, falls back
	 * to the first entry of the full list.
	 */
	private int mShowingPic = -1;

	/**
	 * Report type sent to addcomplaint, 1 or 2; reset to 1 each time the report dialog opens.
	 */
	private int mReportItem;
	private Button mBtnReportItem1;
	private Button mBtnReportItem2;
	private Button mBtnReportConfirm;
	private AlertDialog mAlertReport;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_home_page);
		// Shared Volley ImageLoader taken from the application object and used by every network
		// image view and the thumbnail adapter here.
		mImageLoader = ((T2FApplication) getApplication()).getImageLoader();
		// When only an id is passed, page setup continues asynchronously; no view is bound until
		// loadPage runs.
		getUserFromExtras();
	}

	/**
	 * 获取用户信息，如果成功获取，显示页面
	 */
	private void getUserFromExtras() {
		// An already resolved user is kept and not read again from the extras.
		if (mUser != null) {
			return;
		}

		Bundle bundle = getIntent().getExtras();
		// With no extras the method returns quietly, leaving the page unbuilt and the activity
		// open.
		if (bundle == null) {
			return;
		}

		mUser = (User) bundle.getSerializable(EXTRAS_USER);
		if (mUser == null) {
			mUserId = bundle.getString(EXTRAS_USER_ID);
			// Neither key is present, so nothing can be shown: the activity reports this and
			// closes.
			if (mUserId == null) {
				complain(R.string.personal_home_cannot_find_user);
				finish();
				return;
			}
			// The user is fetched first, and loadPage is called from the response callback.
			handleQueryUser(mUserId);
		} else {
			loadPage();
		}
	}

	private void loadPage() {

		// Requires mUser to be set. Both ids are checked before any view is touched: the activity
		// closes if the shown user or the signed-in user lacks an id, and otherwise mIsMyPage
		// comes from a plain string comparison of the two.
		if (TextUtils.isEmpty(mUser.getUserid())) {
			complain("cannot get user id");
			finish();
			return;
		}

		ContactUser user = ModelContext.getInstance().getUser(mContext);
		if (user != null) {
			if (TextUtils.isEmpty(user.getUserid())) {
				complain("cannot get global user id");
				finish();
				return;
			} else {
				if (mUser.getUserid().equals(user.getUserid())) {
					mIsMyPage = true;
				} else {
					mIsMyPage = false;
				}
			}
		} else {
			complain("cannot get global user id");
			finish();
			return;
		}

		// Views must be bound before handleRefreshData, because the picture callback writes into
		// the thumbnail adapter and the image views.
		initViews();
		handleRefreshData();
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		mIvCar = (RoundNetworkImageView) findViewById(R.id.iv_car);
		mHlvThumbnails = (HorizontalListView) findViewById(R.id.lv_thumbnails);
		mLargePic = (NetworkImageView) findViewById(R.id.iv_big_picture);
		mIvIsCamera = (ImageView) findViewById(R.id.iv_photo_is_camera);
		mTvPhotoTime = (TextView) findViewById(R.id.tv_photo_time);
		mTvAstro = (TextView) findViewById(R.id.tv_astro);
		mRbLevel = (RatingBar) findViewById(R.id.rb_level);
		mIvGender = (ImageView) findViewById(R.id.iv_gender);

		mWaitingdialog = new WaitingDialog(mContext, R.style.waiting_dialog);

		mBtnTalk = (Button) findViewById(R.id.btn_talk);
		mBtnFollow = (Button) findViewById(R.id.btn_follow);
		mBtnViewVisitors = (Button) findViewById(R.id.btn_view_visitors);
		mLlytButtons = (LinearLayout) findViewById(R.id.llyt_buttons);

		mIvInstruction = (ImageView) findViewById(R.id.iv_info);

		// The adapter receives mIsMyPage so it can offer the add-new cell only on the own page.
		mAdpater = new ThumbnailsAdapter(mContext, mImageLoader, mIsMyPage);
		mHlvThumbnails.setAdapter(mAdpater);
		mHlvThumbnails.setOnItemClickListener(mThoubnailClickListener);
		mIvCar.setOnClickListener(this);

		mBtnTalk.setOnClickListener(this);
		mBtnFollow.setOnClickListener(this);
		mBtnViewVisitors.setOnClickListener(this);
		mIvInstruction.setOnClickListener(this);

		// The star value is a string parsed with Float.valueOf, so it must hold a number; for
		// example "3.5" fills three and a half stars.
		mRbLevel.setRating(Float.valueOf(mUser.getStar()));

		if (mIsMyPage) {
			initMyPage();
		} else {
			initOthersPage();
		}

		// The instruction screen is shown once: the flag is cleared right after starting it, so
		// later visits skip it.
		if (SharedpreferenceUtil.isFirstInPersonHome(mContext)) {
			Intent intent = new Intent(mContext, InstructionActivity.class);
			intent.putExtra("type", 2);
			startActivity(intent);
			SharedpreferenceUtil.setFirstInPersonalHome(mContext, false);
		}
	}

	/**
	 * The last cell is the add-new entry only while the adapter shows it. Tapping that cell opens
	 * AddPhotoAcitivty for file type "1"; tapping any other cell puts that picture in the large
	 * view. Both paths store the position in mShowingPic so the next reload reselects it. For
	 * example, with three pictures plus the add cell, tapping position 3 sets mShowingPic to 3, so
	 * the reload after the upload shows index 3.
	 */
	private AdapterView.OnItemClickListener mThoubnailClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			ThumbnailsAdapter adapter = ((ThumbnailsAdapter) parent
					.getAdapter());
			MypictureEntity photo = adapter.getItem(position);
			if (adapter.isIsShowAddNew()
					&& position == adapter.getCount() - 1) {
				Intent intent = new Intent(mContext, AddPhotoAcitivty.class);
				intent.putExtra("file_type", "1");
				startActivityForResult(intent, ADD_PHOTO);
				mShowingPic = position;
			} else {
				mShowingPic = position;
				handleShowLargePic(photo);
			}
		}

	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_car:
			// 8 marks the car picture for initPictures, so a reload after viewing or adding it
			// reselects the car picture.
			mShowingPic = 8;
			if (mCarPicture != null) {
				handleShowLargePic(mCarPicture);
				mCurrentShowingPic = mCarPicture;
			} else {
				// On another user's page, tapping the round image does nothing when no car picture
				// exists.
				if (mIsMyPage) {
					Intent intent = new Intent(mContext,
							AddPhotoAcitivty.class);
					intent.putExtra("file_type", "2");
					startActivityForResult(intent, ADD_PHOTO);
				}
			}
			break;
		case R.id.iv_info:
			Intent intent = new Intent(mContext, InstructionActivity.class);
			intent.putExtra("type", 2);
			startActivity(intent);
			break;
		case R.id.btn_follow:
			handleFollow(mUser.getUserid());
			break;
		case R.id.btn_talk:
			Intent talkIntent = new Intent(mContext, ChatActivity.class);
			AppointEntity ae = new AppointEntity();
			ae.setUserid(mUser.getUserid());
			ae.setNickname(mUser.getNickname());
			ae.setFacepic(mUser.getFacepic());
			talkIntent.putExtra("data", ae);
			startActivity(talkIntent);
			setAimation(1);
			break;
		case R.id.btn_view_visitors:
			queryVisitors();
			break;
		case R.id.tv_menu_change_cover:
			// After a cover change, the reload shows the first thumbnail.
			mShowingPic = 0;
			mPopup.dismiss();
			changeCover();
			break;
		case R.id.tv_menu_change_photo:
			// On the own page the popup holding this entry only opens while a picture is in the
			// large view, and that picture supplies the file type and id of the photo to replace.
			mPopup.dismiss();
			Intent intent2 = new Intent(mContext, UpdatePhotoActivity.class);
			intent2.putExtra("file_type",
					mCurrentShowingPic.getFiletype());
			intent2.putExtra("file_id",
					mCurrentShowingPic.getFileid());
			startActivityForResult(intent2, UPDATE_PHOTO);// 修改图片
			break;
		case R.id.tv_menu_delete_photo:
			mPopup.dismiss();
			// Index 0 is used because the deleted picture's own index may no longer exist after
			// the reload.
			mShowingPic = 0;
			deletePhoto();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 200 triggers a reload, and the request code is not checked. The large
		// view is cleared at once and filled again when the picture list arrives.
		if (resultCode == 200) {
			handleRefreshData();
			handleShowLargePic(null);
		}
	}

	/**
	 * 显示大图
	 */
	private void handleShowLargePic(MypictureEntity pic) {
		// A null picture clears the large image, the time, the camera badge and the gender icon.
		// It also forgets mCurrentShowingPic, so the own-page menu stays closed.
		if (pic == null) {
			mTvPhotoTime.setText(null);
			mIvIsCamera.setImageDrawable(null);
			mLargePic.setImageUrl(null, mImageLoader);
			mCurrentShowingPic = null;
			mIvGender.setImageDrawable(null);
		} else {
			mCurrentShowingPic = pic;
			mLargePic.setImageUrl(pic.getFile(), mImageLoader);
			Log.e("", "photo==" + pic.getFile());
			// The input date is reparsed to keep only year and month, turning text of the form
			// yyyy-MM-dd hh:mm:ss into yyyy-MM. If parsing fails, time stays null and the label is
			// emptied.
			SimpleDateFormat formatter = new SimpleDateFormat(
					"yyyy-MM-dd hh:mm:ss", Locale.US);
			SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy-MM",
					Locale.US);
			String time = null;
			try {
				Date date = formatter.parse(pic.getInputdate());
				time = formatter2.format(date);
			} catch (ParseException e) {
				Log.e(TAG, "Parse time error");
			}
			mTvPhotoTime.setText(time);
			// Only "1" and "0" change the badge; any other value leaves the previous icon in
			// place, and the gender icon below follows the same rule.
			if ("1".equals(pic.getIscamera())) { // 是相机照片
				mIvIsCamera.setImageResource(R.drawable.ic_true);
			} else if ("0".equals(pic.getIscamera())) {
				mIvIsCamera.setImageResource(R.drawable.ic_album);
			}

			// Astrology sign and gender belong to the page owner, not the picture, but they are
			// only filled in once a picture is shown.
			mTvAstro.setText(mUser.getAstro());
			if ("1".equals(mUser.getSex())) {
				mIvGender.setImageResource(R.drawable.ic_male);
			} else if ("0".equals(mUser.getSex())) {
				mIvGender.setImageResource(R.drawable.ic_female);
			}
		}
	}

	private void handleRefreshData() {
		// Any open popup is closed first, because its entries act on the picture that is about to
		// be replaced.
		if (mPopup != null && mPopup.isShowing()) {
			mPopup.dismiss();
		}
		queryPictures(mUser.getUserid());
	}

	/**
	 * 处理图片数据
	 */
	private void initPictures() {
		// Runs after every list load. It resets the car image to the add-car placeholder and then
		// scans the list; if several entries have file type "2", the last one wins.
		mPersonPictures.clear();
		mIvCar.setImageResource(R.drawable.mypage_addcar);
		mCarPicture = null;
		for (int i = 0; i < mPictures.size(); i++) {
			MypictureEntity pic = mPictures.get(i);
			if ("1".equals(pic.getFiletype())) {
				mPersonPictures.add(pic);
			} else if ("2".equals(pic.getFiletype())) {
				mCarPicture = pic;
				mIvCar.setImageUrl(mCarPicture.getFile(), mImageLoader);
			}
		}
		mAdpater.setPictures(mPersonPictures);
		// The add-new cell appears only on the own page and only while there are fewer than 8
		// personal pictures; for example, 7 pictures show it and 8 hide it.
		if (!mIsMyPage || mPersonPictures.size() >= 8) {
			mAdpater.setIsShowAddNew(false);
		} else {
			mAdpater.setIsShowAddNew(true);
		}
		// The previous selection is restored while it is still in range. For example, mShowingPic
		// 5 with only 3 personal pictures left falls through to the first entry of the full list,
		// which may be the car picture.
		if (mShowingPic >= 0 && mShowingPic < mPersonPictures.size()) {
			handleShowLargePic(mPersonPictures.get(mShowingPic));
		} else if (mShowingPic == 8) {
			handleShowLargePic(mCarPicture);
		} else {
			handleShowLargePic(mPictures.isEmpty() ? null : mPictures.get(0));
		}
	}

	/**
	 * 查询图片列表
	 */
	private void queryPictures(String userId) {
		HashMap<String, String> hm = new HashMap<String, String>();
		hm.put("userid", userId);

		String url = "api/getfilelist.php";
		HttpUtil httpUtil = new HttpUtil();
		httpUtil.post(this, url, hm, new HttpUtil.CallbackListener() {

			@Override
			public void onSuccess(JSONObject result) {
				mWaitingdialog.stopDialog();
				// The list is replaced as a whole; a null or empty "val" yields an empty list, so
				// initPictures shows the placeholders and an empty large view.
				JSONArray arr = result.getJSONArray("val");
				if (arr != null && !arr.isEmpty()) {
					mPictures = JSON.parseArray(arr.toJSONString(),
							MypictureEntity.class);
				} else {
					mPictures = new ArrayList<MypictureEntity>();
				}
				initPictures();
			}

			@Override
			public void onFailed(FailureResult result) {
				// A failed request leaves the previous pictures on screen.
				complain(result.msg);
			}

			@Override
			public void onConnectionFaild() {
				complain(R.string.connection_failed);
			}
		});
	}

	/**
	 * 修改封面
	 */
	protected void changeCover() {
		HashMap<String, String> hm = new HashMap<String, String>();
		// Sends the id of the picture in the large view; on success the list is reloaded so the
		// page shows the server's updated state.
		hm.put("fileid", mCurrentShowingPic.getFileid());

		String url = "api/editface.php";
		HttpUtil httpUtil = new HttpUtil();
		httpUtil.post(this, url, hm, new HttpUtil.CallbackListener() {

			@Override
			public void onSuccess(JSONObject result) {
				complain(R.string.change_cover_sucess);
				handleRefreshData();
			}

			@Override
			public void onFailed(FailureResult result) {
				complain(result.msg);
			}

			@Override
			public void onConnectionFaild() {
				complain(R.string.change_cover_fail);
			}
		});
	}

	/**
	 * 删除照片
	 */
	protected void deletePhoto() {
		HashMap<String, String> hm = new HashMap<String, String>();
		// Follows the same pattern as changeCover; the reload after success uses mShowingPic,
		// which onClick set to 0 before calling.
		hm.put("fileid", mCurrentShowingPic.getFileid());

		String url = "api/delfile.php";
		HttpUtil httpUtil = new HttpUtil();
		httpUtil.post(this, url, hm, new HttpUtil.CallbackListener() {

			@Override
			public void onSuccess(JSONObject result) {
				complain(R.string.delete_photo_success);
				handleRefreshData();
			}

			@Override
			public void onFailed(FailureResult result) {
				complain(result.msg);
			}

			@Override
			public void onConnectionFaild() {
				complain(R.string.connection_failed);
			}
		});
	}

	/**
	 * 举报用户
	 */
	private void handleReport(String type) {
		HashMap<String, String> hm = new HashMap<String, String>();
		// Reports the page owner, with the type chosen in the report dialog sent as "1" or "2".
		hm.put("complaintuserid", mUser.getUserid());
		hm.put("type", type);

		String url = "api/addcomplaint.php";
		HttpUtil httpUtil = new HttpUtil();
		httpUtil.post(this, url, hm, new HttpUtil.CallbackListener() {

			@Override
			public void onSuccess(JSONObject result) {
				dismissProgressDialog();
				complain(R.string.report_success);
			}

			@Override
			public void onFailed(FailureResult result) {
				complain(result.msg);
			}

			@Override
			public void onConnectionFaild() {
				complain(R.string.connection_failed);
			}
		});
	}

	/**
	 * 添加关注
	 */
	private void handleFollow(String userId) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("friendid", userId);
		// Every follow request sends contacttype "2"; success only produces a message and changes
		// no local state.
		params.put("contacttype", "2");

		String url = "api/addcontact.php";
		HttpUtil httpUtil = new HttpUtil();
		httpUtil.post(this, url, params, new HttpUtil.CallbackListener() {

			@Override
			public void onSuccess(JSONObject result) {
				complain(R.string.add_favorite_success);
			}

			@Override
			public void onFailed(FailureResult result) {
				complain(result.msg);
			}

			@Override
			public void onConnectionFaild() {
				complain(R.string.connection_failed);
			}
		});
	}

	/**
	 * 添加黑名单
	 */
	private void handleBanUser(String userId) {
		HashMap<String, String> params = new HashMap<String, String>();
		// Adds the page owner to the ban list; no local state changes on any outcome.
		params.put("banuserid", userId);

		String url = "api/addban.php";
		HttpUtil httpUtil = new HttpUtil();
		httpUtil.post(this, url, params, new HttpUtil.CallbackListener() {

			@Override
			public void onSuccess(JSONObject result) {
				complain(R.string.add_ban_user_success);
			}

			@Override
			public void onFailed(FailureResult result) {
				complain(result.msg);
			}

			@Override
			public void onConnectionFaild() {
				complain(R.string.connection_failed);
			}
		});
	}

	/**
	 * 获取用户信息
	 */
	private void handleQueryUser(String userId) {
		HashMap<String, String> hm = new HashMap<String, String>();
		hm.put("userid", userId);

		String url = "api/getuserinfo.php";
		HttpUtil httpUtil = new HttpUtil();
		httpUtil.post(this, url, hm, new HttpUtil.CallbackListener() {

			@Override
			public void onSuccess(JSONObject result) {
				// Only the first user in the returned array is used; an empty array leaves the
				// page unbuilt.
				JSONArray arr = result.getJSONArray("val");
				if (!arr.isEmpty()) {
					List<User> list = JSON.parseArray(arr.toJSONString(),
							User.class);
					mUser = list.get(0);
					loadPage();
				}
			}

			@Override
			public void onFailed(FailureResult result) {
				complain(result.msg);
			}

			@Override
			public void onConnectionFaild() {
				complain(R.string.connection_failed);
			}
		});
	}

	/**
	 * 定制我的个人主页标题
	 */
	private void initMyPage() {
		// The title menu listener reads mViewPopup only when tapped, so assigning it after
		// initTitle still works; the popup itself is created on the first tap and then reused. On
		// the own page the tap is ignored while no picture is in the large view, because every
		// menu entry acts on mCurrentShowingPic.
		initTitle(mShouldBackToHome, getString(R.string.my_home_page), "   ",
				R.drawable.bg_menu_point, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (mCurrentShowingPic == null && mIsMyPage) {
							return;
						}

						if (mPopup == null) {
							mPopup = new PopupWindow(mViewPopup,
									WindowManager.LayoutParams.WRAP_CONTENT,
									WindowManager.LayoutParams.WRAP_CONTENT,
									false);
							mPopup.setBackgroundDrawable(new ColorDrawable(0));
							mPopup.setOutsideTouchable(true);
							mPopup.setFocusable(true);
						}
						mPopup.showAsDropDown(v);
					}
				});

		mViewPopup = getLayoutInflater().inflate(
				R.layout.mypicture_popformine, null);
		// These menu entries are routed to this activity's onClick, which tells them apart by view
		// id.
		mViewPopup.findViewById(R.id.tv_menu_change_photo)
				.setOnClickListener(this);
		mViewPopup.findViewById(R.id.tv_menu_change_cover)
				.setOnClickListener(this);
		mViewPopup.findViewById(R.id.tv_menu_delete_photo)
				.setOnClickListener(this);

		// The own page hides the talk and follow buttons and shows the visitors button;
		// initOthersPage does the reverse. INVISIBLE keeps the hidden views' space in the layout.
		mLlytButtons.setVisibility(View.INVISIBLE);
		mBtnViewVisitors.setVisibility(View.VISIBLE);
		// The visitor adapter is created only here, and the own page is the only one that shows
		// the visitors button.
		mVisitorAdapter = new VisitorAdapter(mContext);
	}

	/**
	 * 定制他人个人页的标题
	 */
	private void initOthersPage() {
		// The title is built by formatting a string resource with the owner's nickname.
		String title = String.format(
				getString(R.string.personal_home_others_page),
				mUser.getNickname());
		initTitle(mShouldBackToHome, title, "   ", R.drawable.bg_menu_point,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// mIsMyPage is false on this page, so the menu opens even when no picture
						// is in the large view.
						if (mCurrentShowingPic == null && mIsMyPage) {
							return;
						}

						if (mPopup == null) {
							mPopup = new PopupWindow(mViewPopup,
									WindowManager.LayoutParams.WRAP_CONTENT,
									WindowManager.LayoutParams.WRAP_CONTENT,
									false);
							mPopup.setBackgroundDrawable(new ColorDrawable(0));
							mPopup.setOutsideTouchable(true);
							mPopup.setFocusable(true);
						}
						mPopup.showAsDropDown(v);
					}
				});
		mViewPopup = getLayoutInflater().inflate(R.layout.mypicture_popforhim,
				null);
		mViewPopup.findViewById(R.id.tv_report).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// A fresh dialog is built on each tap; the button fields are rebound to
						// its views, and mReportItem is reset to 1 to match the default choice.
						AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
						View contentView = LayoutInflater.from(mContext)
								.inflate(R.layout.dialog_report, null);
						mAlertReport = builder.create();
						mAlertReport.setView(contentView, 0, 0, 0, 0);
						mAlertReport.show();

						mReportItem = 1;
						mBtnReportItem1 = (Button) contentView
								.findViewById(R.id.btn_report_item_1);
						mBtnReportItem2 = (Button) contentView
								.findViewById(R.id.btn_report_item_2);
						mBtnReportConfirm = (Button) contentView
								.findViewById(R.id.btn_report_confirm);

						// The two item buttons swap a yellow and white highlight and set
						// mReportItem, which the confirm button sends as the complaint type.
						mBtnReportItem1.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								mReportItem = 1;
								mBtnReportItem1.setBackgroundColor(getResources().getColor(R.color.yellow));
								mBtnReportItem1.setTextColor(getResources().getColor(R.color.white));
								mBtnReportItem2.setBackgroundColor(getResources().getColor(R.color.white));
								mBtnReportItem2.setTextColor(getResources().getColor(R.color.yellow));
							}
						});

						mBtnReportItem2.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								mReportItem = 2;
								mBtnReportItem1.setBackgroundColor(getResources().getColor(R.color.white));
								mBtnReportItem1.setTextColor(getResources().getColor(R.color.yellow));
								mBtnReportItem2.setBackgroundColor(getResources().getColor(R.color.yellow));
								mBtnReportItem2.setTextColor(getResources().getColor(R.color.white));
							}
						});

						mBtnReportConfirm
								.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										mAlertReport.dismiss();
										handleReport(String.valueOf(mReportItem));
									}
								});
					}
				});

		mViewPopup.findViewById(R.id.tv_ban_user).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						handleBanUser(mUser.getUserid());
					}
				});

		mLlytButtons.setVisibility(View.VISIBLE);
		mBtnViewVisitors.setVisibility(View.INVISIBLE);
	}

	/**
	 * Builds a new dimmed, cancelable dialog on each call around the shared mVisitorAdapter.
	 * Tapping a visitor opens another instance of this activity with only that visitor's id, so
	 * that profile is fetched from the server.
	 */
	private void handleViewVisitors() {
		Dialog dialog = new Dialog(mContext, R.style.NewDialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		WindowManager.LayoutParams windowManager = dialog.getWindow()
				.getAttributes();
		// A dimAmount of 0.7 darkens the content behind the dialog by 70 percent once
		// FLAG_DIM_BEHIND is added.
		windowManager.dimAmount = 0.7f;
		dialog.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		dialog.setContentView(R.layout.dialog_visitors);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);

		GridView gvVisitors = (GridView) dialog.findViewById(R.id.gv_visitors);
		gvVisitors.setAdapter(mVisitorAdapter);
		gvVisitors.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Visitor visitor = (Visitor) parent.getAdapter().getItem(
						position);
				Intent intent = new Intent(mContext,
						PersonalHomePageActivity.class);
				intent.putExtra(PersonalHomePageActivity.EXTRAS_USER_ID,
						visitor.getUserId());
				startActivity(intent);
				setAimation(1);
			}
		});
		dialog.show();
	}

	/**
	 * 查询浏览者
	 */
	private void queryVisitors() {
		HashMap<String, String> hm = new HashMap<String, String>();
		hm.put("userid", mUser.getUserid());

		String url = "/api/getuserviewlist.php";
		HttpUtil httpUtil = new HttpUtil();
		httpUtil.post(this, url, hm, new HttpUtil.CallbackListener() {

			@Override
			public void onSuccess(JSONObject result) {
				JSONArray arr = result.getJSONArray("val");
				// The list is fetched on every tap. A null or empty result keeps the adapter's
				// previous visitors, and the dialog opens either way.
				if (arr != null && !arr.isEmpty()) {
					mVisitors = JSON.parseArray(arr.toJSONString(),
							Visitor.class);
					mVisitorAdapter.setVisitors(mVisitors);
				}
				handleViewVisitors();
			}

			@Override
			public void onFailed(FailureResult result) {
				complain(result.msg);
			}

			@Override
			public void onConnectionFaild() {
				complain(R.string.connection_failed);
			}
		});
	}
}
