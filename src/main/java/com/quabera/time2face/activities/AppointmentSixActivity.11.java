package com.quabera.time2face.activities;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.quabera.time2face.R;
import com.quabera.time2face.image.RoundImageView;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class AppointmentSixActivity extends BaseActivity implements View.OnClickListener{


	private TextView otherappointment_titleid;
	private View otherappointment_titleback;
	private TextView tv_pl;
	private TextView otherappointment_avg_price;
	private TextView otherappointment_avg_address;
	private ImageView otherappointment_isbuycolor;
	private TextView otherappointment_index;


	
	
	private TextView dp_name;
	private TextView dp_time;
	private TextView dp_content;
	private ImageView dp_ImgView;
	

	
	private ImageView loction;
	private ImageView chat;
	private RoundImageView text0;
	private RoundImageView text1;
	private RoundImageView text2;
	private RoundImageView text3;
	private RoundImageView text4;
	private RoundImageView text5;
	private ImageView imgtext0;
	private ImageView imgtext1;
	private ImageView otherappointment_middleframeimage_dp11;
	private ImageView otherappointment_middleframeimage_dp12;
	private ImageView otherappointment_middleframeimage_dp13;
	private ImageView otherappointment_middleframeimage_dp14;
	private ImageView otherappointment_middleframeimage_dp15;	

    private ImageView otherappointment_sex;
	
	private ImageView otherappointment_man;
	private TextView otherappointment_manindex;
	private TextView otherappointment_km;

	private EditText pl_writeinfo;
	private TextView tv_ok;

	private RelativeLayout otherappointment_peopleimageview_relativeid0;
	private ImageView otherappointment_emptyimageview_id0;
	private TextView otherappointment_peopleimageview_relativetextviewnameid0;
	private RoundImageView otherappointment_peopleimageview_relativeimageviewid0;

	private RelativeLayout otherappointment_peopleimageview_relativeid1;
	private ImageView otherappointment_emptyimageview_id1;
	private TextView otherappointment_peopleimageview_relativetextviewnameid1;
    private RoundImageView otherappointment_peopleimageview_relativeimageviewid1;
	
	private RelativeLayout otherappointment_peopleimageview_relativeid2;
	private ImageView otherappointment_emptyimageview_id2;
	private TextView otherappointment_peopleimageview_relativetextviewnameid2;
	private RoundImageView otherappointment_peopleimageview_relativeimageviewid2;
	
	private RelativeLayout otherappointment_peopleimageview_relativeid3;
	private ImageView otherappointment_emptyimageview_id3;
	private TextView otherappointment_peopleimageview_relativetextviewnameid3;
    private RoundImageView otherappointment_peopleimageview_relativeimageviewid3;
	
	private RelativeLayout otherappointment_peopleimageview_relativeid4;
	private ImageView otherappointment_emptyimageview_id4;
	private TextView otherappointment_peopleimageview_relativetextviewnameid4;
	private RoundImageView otherappointment_peopleimageview_relativeimageviewid4;
	
	private RelativeLayout otherappointment_peopleimageview_relativeid5;
	private ImageView otherappointment_emptyimageview_id5;
	private TextView otherappointment_peopleimageview_relativetextviewnameid5;
	private RoundImageView otherappointment_peopleimageview_relativeimageviewid5;
	
	private RelativeLayout mymessage_item_yes;
	private RelativeLayout mymessage_item_no;

	private ImageView otherappointment_middleframeiamgeview_camera17;
	private TextView otherappointment_middleframetextview_location22;
	private TextView otherappointment_middleframetextview_time;
	private RelativeLayout otherappointment_middleframeimageview_talk30;
	
	private ImageView otherappointment_middleframeimage_bigimage10;
	private ImageView otherappointment_middleframeimage_bigimagestar11;
	private ImageView otherappointment_middleframeimage_bigimagestar12;
	private ImageView otherappointment_middleframeimage_bigimagestar13;
	private ImageView otherappointment_middleframeimage_bigimagestar14;
	private ImageView otherappointment_middleframeimage_bigimagestar15;
	
	int screenWidthDip;
	int screenHeightDip;
	private RelativeLayout relativeLayout1;
    
	private ImageLoader mImageLoader;
	private DisplayImageOptions options;


	@Override
	protected void onResume() {

		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageOnLoading(R.drawable.bg_avatar_default)
				.showImageForEmptyUri(R.drawable.bg_avatar_default)
				.showImageOnFail(R.drawable.bg_avatar_default)
				.build();
		
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
				.memoryCacheExtraOptions(480, 800)
						// width, height
				.discCacheExtraOptions(480, 800, Bitmap.CompressFormat.PNG, 70, null)
				.memoryCache(new WeakMemoryCache())
				.memoryCacheSize(2 * 1024 * 1024).discCacheSize(50 * 1024 * 1024).discCacheFileCount(1000)
				.defaultDisplayImageOptions(options).build();
		mImageLoader.init(config);
		getDateInfo();
		super.onResume();
		
		
	}


	
	
	private void findV() {
		
		
		otherappointment_titleback = findViewById(R.id.view_back);
		otherappointment_titleid = (TextView)findViewById(R.id.tv_title);
		tv_pl = (TextView)findViewById(R.id.tv_pl);
		otherappointment_avg_price = (TextView)findViewById(R.id.otherappointment_avg_price);
		otherappointment_avg_address = (TextView)findViewById(R.id.otherappointment_avg_address);
		
		
		otherappointment_isbuycolor = (ImageView)findViewById(R.id.otherappointment_isbuycolor);
		otherappointment_index = (TextView)findViewById(R.id.otherappointment_index);
		loction = (ImageView)findViewById(R.id.loction);
		chat  = (ImageView)findViewById(R.id.chat);
		imgtext0 = (ImageView)findViewById(R.id.imgtext0);
		imgtext1 = (ImageView)findViewById(R.id.imgtext1);
		
		otherappointment_middleframeimage_dp11 = (ImageView)findViewById(R.id.otherappointment_middleframeimage_dp11);
		otherappointment_middleframeimage_dp12 = (ImageView)findViewById(R.id.otherappointment_middleframeimage_dp12);
		otherappointment_middleframeimage_dp13 = (ImageView)findViewById(R.id.otherappointment_middleframeimage_dp13);
		otherappointment_middleframeimage_dp14 = (ImageView)findViewById(R.id.otherappointment_middleframeimage_dp14);
		otherappointment_middleframeimage_dp15 = (ImageView)findViewById(R.id.otherappointment_middleframeimage_dp15);
		otherappointment_sex = (ImageView)findViewById(R.id.otherappointment_sex);
		
		otherappointment_man = (ImageView)findViewById(R.id.otherappointment_man);
		otherappointment_manindex = (TextView)findViewById(R.id.otherappointment_manindex);
		otherappointment_km =(TextView)findViewById(R.id.otherappointment_km);
		
		pl_writeinfo = (EditText)findViewById(R.id.pl_writeinfo);
		tv_ok = (TextView)findViewById(R.id.tv_ok);
		
		
		dp_name = (TextView)findViewById(R.id.mymessage_item_headname);
		dp_time = (TextView)findViewById(R.id.mymessage_item_headtimeid);
		dp_content = (TextView)findViewById(R.id.mymessage_item_headcontentid);
		dp_ImgView = (ImageView)findViewById(R.id.mymessage_item_headpathid);
		mymessage_item_yes = (RelativeLayout)findViewById(R.id.mymessage_item_yes);
		mymessage_item_no = (RelativeLayout)findViewById(R.id.mymessage_item_no);
		relativeLayout1 = (RelativeLayout)findViewById(R.id.relativeLayout1);
		// On 640x960 screens there is no room for these sections
		if(screenWidthDip ==640 && screenHeightDip==960) {
			mymessage_item_no.setVisibility(View.GONE);
			relativeLayout1.setVisibility(View.GONE);
		}
		
	 
	
		otherappointment_peopleimageview_relativetextviewnameid0= (TextView)findViewById(R.id.otherappointment_peopleimageview_relativetextviewnameid0);
		otherappointment_emptyimageview_id0=(ImageView)findViewById(R.id.otherappointment_emptyimageview_id0);
  		otherappointment_peopleimageview_relativeid0=(RelativeLayout)findViewById(R.id.otherappointment_peopleimageview_relativeid0);
		
		otherappointment_peopleimageview_relativeimageviewid0=(RoundImageView)findViewById(R.id.otherappointment_peopleimageview_relativeimageviewid0);
		text0=(RoundImageView)findViewById(R.id.text0);
		
		otherappointment_peopleimageview_relativetextviewnameid1= (TextView)findViewById(R.id.otherappointment_peopleimageview_relativetextviewnameid1);
		otherappointment_emptyimageview_id1=(ImageView)findViewById(R.id.otherappointment_emptyimageview_id1);
  		otherappointment_peopleimageview_relativeid1=(RelativeLayout)findViewById(R.id.otherappointment_peopleimageview_relativeid1);
		otherappointment_peopleimageview_relativeimageviewid1=(RoundImageView)findViewById(R.id.otherappointment_peopleimageview_relativeimageviewid1);
		text1=(RoundImageView)findViewById(R.id.text1);
		
		otherappointment_peopleimageview_relativetextviewnameid2= (TextView)findViewById(R.id.otherappointment_peopleimageview_relativetextviewnameid2);
		otherappointment_emptyimageview_id2=(ImageView)findViewById(R.id.otherappointment_emptyimageview_id2);
  		otherappointment_peopleimageview_relativeid2=(RelativeLayout)findViewById(R.id.otherappointment_peopleimageview_relativeid2);
		otherappointment_peopleimageview_relativeimageviewid2=(RoundImageView)findViewById(R.id.otherappointment_peopleimageview_relativeimageviewid2);
		text2=(RoundImageView)findViewById(R.id.text2);
		otherappointment_peopleimageview_relativetextviewnameid3= (TextView)findViewById(R.id.otherappointment_peopleimageview_relativetextviewnameid3);
		otherappointment_emptyimageview_id3=(ImageView)findViewById(R.id.otherappointment_emptyimageview_id3);
  		otherappointment_peopleimageview_relativeid3=(RelativeLayout)findViewById(R.id.otherappointment_peopleimageview_relativeid3);
		otherappointment_peopleimageview_relativeimageviewid3=(RoundImageView)findViewById(R.id.otherappointment_peopleimageview_relativeimageviewid3);
		text3=(RoundImageView)findViewById(R.id.text3);
		otherappointment_peopleimageview_relativetextviewnameid4= (TextView)findViewById(R.id.otherappointment_peopleimageview_relativetextviewnameid4);
		otherappointment_emptyimageview_id4=(ImageView)findViewById(R.id.otherappointment_emptyimageview_id4);
  		otherappointment_peopleimageview_relativeid4=(RelativeLayout)findViewById(R.id.otherappointment_peopleimageview_relativeid4);
		otherappointment_peopleimageview_relativeimageviewid4=(RoundImageView)findViewById(R.id.otherappointment_peopleimageview_relativeimageviewid4);
		text4=(RoundImageView)findViewById(R.id.text4);
		otherappointment_peopleimageview_relativetextviewnameid5= (TextView)findViewById(R.id.otherappointment_peopleimageview_relativetextviewnameid5);
		otherappointment_emptyimageview_id5=(ImageView)findViewById(R.id.otherappointment_emptyimageview_id5);
  		otherappointment_peopleimageview_relativeid5=(RelativeLayout)findViewById(R.id.otherappointment_peopleimageview_relativeid5);
		otherappointment_peopleimageview_relativeimageviewid5=(RoundImageView)findViewById(R.id.otherappointment_peopleimageview_relativeimageviewid5);
		text5=(RoundImageView)findViewById(R.id.text5);
		
		otherappointment_middleframetextview_time = (TextView)findViewById(R.id.otherappointment_middleframetextview_time);
		
		Log.e("", "");
		otherappointment_middleframeimage_bigimage10 = (ImageView)findViewById(R.id.otherappointment_middleframeimage_bigimage10);
		otherappointment_middleframeimage_bigimagestar11  = (ImageView)findViewById(R.id.otherappointment_middleframeimage_bigimagestar11);
		otherappointment_middleframeimage_bigimagestar12 = (ImageView)findViewById(R.id.otherappointment_middleframeimage_bigimagestar12);
		otherappointment_middleframeimage_bigimagestar13 = (ImageView)findViewById(R.id.otherappointment_middleframeimage_bigimagestar13);
		otherappointment_middleframeimage_bigimagestar14 = (ImageView)findViewById(R.id.otherappointment_middleframeimage_bigimagestar14);
		otherappointment_middleframeimage_bigimagestar15 = (ImageView)findViewById(R.id.otherappointment_middleframeimage_bigimagestar15);
		otherappointment_middleframeiamgeview_camera17 = (ImageView)findViewById(R.id.otherappointment_middleframeiamgeview_camera17);
		otherappointment_middleframetextview_location22 = (TextView)findViewById(R.id.otherappointment_middleframetextview_location22);
		otherappointment_middleframeimageview_talk30 = (RelativeLayout)findViewById(R.id.otherappointment_middleframeimageview_talk30);
		
	}
	
	/**
	 * Shows a rating such as "3.5" as full and half stars on the five given views.
	 */
	private void setUserStar(String ff, ImageView iv0,ImageView iv1,ImageView iv2,ImageView iv3,ImageView iv4) {
		if (ff != null && ff != "") {
		if (!ff.equals("0") && !ff.equals("0.0")) {
			if (ff.equals("0.5")) {
				setStarColorHalf(iv0);
			} else if (ff.equals("1.0") || ff.equals("1") ) {
				setStarColorYellow(iv0);
			} else if (ff.equals("1.5")) {
				setStarColorYellow(iv0);
				setStarColorHalf(iv1);
			} else if (ff.equals("2.0") || ff.equals("2")) {
				setStarColorYellow(iv0);
				setStarColorYellow(iv1);
			} else if (ff.equals("2.5")) {
				setStarColorYellow(iv0);
				setStarColorYellow(iv1);
				setStarColorHalf(iv2);
			} else if (ff.equals("3.0") || ff.equals("3") ) {
				setStarColorYellow(iv0);
				setStarColorYellow(iv1);
				setStarColorYellow(iv2);
			} else if (ff.equals("3.5")) {
				setStarColorYellow(iv0);
				setStarColorYellow(iv1);
				setStarColorYellow(iv2);
				setStarColorHalf(iv3);
			} else if (ff.equals("4.0") || ff.equals("4")) {
				setStarColorYellow(iv0);
				setStarColorYellow(iv1);
				setStarColorYellow(iv2);
				setStarColorYellow(iv3);
			} else if (ff.equals("4.5")) {
				setStarColorYellow(iv0);
				setStarColorYellow(iv1);
				setStarColorYellow(iv2);
				setStarColorYellow(iv3);
				setStarColorHalf(iv4);
			} else if (ff.equals("5.0") || ff.equals("5")) {
				setStarColorYellow(iv0);
				setStarColorYellow(iv1);
				setStarColorYellow(iv2);
				setStarColorYellow(iv3);
				setStarColorYellow(iv4);
			}
		}
		}
	}
	
	/**
	 * Shows a half star.
	 * @param iv
	 */
	private void setStarColorHalf(ImageView iv) {
		iv.setImageDrawable(getResources().getDrawable(R.drawable.starsmall_02));
	}
	/**
	 * Shows a full star.
	 * @param iv
	 */
	private void setStarColorYellow(ImageView iv) {
		iv.setImageDrawable(getResources().getDrawable(R.drawable.starsmall_01));
	}
	@Override
	public String toString() {
		return "JniArray";
	}
}
