/*
 * Shows one date posted by a user: the initiator, time, place, a grid of up to six joined seats,
 * the newest comment and business details such as average price and distance. Taps on these parts
 * lead to registration, profile, chat, comment, business and lock screens. onCreate takes the date
 * entity from the intent extra "data" and keeps its dateid. Each onResume then runs a chain of
 * server calls: getDateInfo, then getUserInfo, then getDateInfos, then getForDiscuss. getDateInfo
 * also posts message 7, which leads to urlHttp and then receiveSearchResult. The network callbacks
 * store their results in fields and post numbered messages to the handler, which draws them onto
 * the views; onClick reads the same fields.
 */
package com.quabera.time2face.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.quabera.time2face.R;
import com.quabera.time2face.activities.chat.ChatActivity;
import com.quabera.time2face.activities.establishdate.AddappointmentAllManIndexsActivity;
import com.quabera.time2face.entity.AppointEntity;
import com.quabera.time2face.entity.AppointEntity1;
import com.quabera.time2face.entity.AppointEntity2;
import com.quabera.time2face.entity.AppointEntity3;
import com.quabera.time2face.entity.AppointEntity4;
import com.quabera.time2face.entity.AppointEntity5;
import com.quabera.time2face.entity.AppointEntity6;
import com.quabera.time2face.entity.ContactUser;
import com.quabera.time2face.entity.FailureResult;
import com.quabera.time2face.global.T2FApplication;
import com.quabera.time2face.models.ModelContext;
import com.quabera.time2face.utils.BDLocationUtils;
import com.quabera.time2face.utils.JsonUtil;
import com.quabera.time2face.utils.ToastUtil;
import com.quabera.time2face.utils.http.HttpUrls_Indexs;
import com.quabera.time2face.utils.http.HttpUtil;
import com.quabera.time2face.widget.AsyncImageView3;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 查看约会界面
 */
public class AppointmentActivity extends BaseActivity implements
		View.OnClickListener, HttpUrls_Indexs.DataResultListener {

	/**
	 * Back button bound to R.id.view_back. Its click finishes the activity with one of two exit
	 * animations, chosen by backtype.
	 */
	private View otherappointment_titleback;
	private RelativeLayout otherappointment_middleframeimageview_talk30;
	/**
	 * The title receives "<nickname>的约会" once getUserInfo succeeds. avg_address shows the region
	 * text parsed in receiveSearchResult. index shows the date's detail text from getDateInfo.
	 */
	private TextView otherappointment_titleid,otherappointment_avg_address, otherappointment_index,
			otherappointment_peopleimageview_relativetextviewnumberid0;
	/**
	 * chat opens ChatActivity for other users' dates; for the viewer's own date as a male user it
	 * is drawn greyed out. loction opens the business page for dianpingid. The sex, isbuycolor and
	 * man images are set from the date's sex, isbuy and needsex codes in getDateInfo.
	 */
	private ImageView chat, loction, otherappointment_sex, otherappointment_isbuycolor,
			otherappointment_man;
	/**
	 * Avatar of the newest commenter, loaded by handler case 6. Its view id is
	 * R.id.mymessage_item_headpathid, so a tap on it reaches the onClick case that opens
	 * other_userid's profile.
	 */
	private AsyncImageView3 dp_ImgView;
	private NetworkImageView otherappointment_peopleimageview_relativeimageviewid0;
	/**
	 * dialog2 is not assigned or shown anywhere in this class.
	 */
	private AlertDialog dialog2;
	//评论
	private TextView dp_name;//头像昵称
	/**
	 * Comment input. Its trimmed text becomes contentinfo when tv_ok is tapped, and handler case 6
	 * clears it after a comment list refresh.
	 */
	private EditText pl_writeinfo;
	/**
	 * dp_time shows the newest comment's inputdate from character 10 onward. avg_price is prefixed
	 * with "￥". km shows the rounded distance computed in handler case 5.
	 */
	private TextView dp_time,otherappointment_avg_price,otherappointment_manindex,dp_content,tv_ok,otherappointment_km;
	/**
	 * mymessage_item_yes is the newest-comment row; a tap on it opens the comment list.
	 * mymessage_item_no and relativeLayout1 are hidden on 640x960 screens.
	 */
	private RelativeLayout mymessage_item_yes,mymessage_item_no;
	
	/**
	 * Raw fields of the date as returned by api/getdateinfo.php, all kept as strings. They stay
	 * null until the first successful getDateInfo; the handler and onClick then read them without
	 * further null checks.
	 */
	String datetime = null;
	String datetype = null;
	String detail = null;
	/**
	 * deviceid, facetime and datetype are stored by getDateInfo and read nowhere else in this
	 * class.
	 */
	String deviceid = null;
	String dianpingid = null;
	String facepic = null;
	String facetime = null;
	String isbuy = null;
	String iscamera = null;
	String lampnum = null;
	/**
	 * latitude and longitude are first set from the date record and later overwritten in
	 * receiveSearchResult with the coordinates of the business. Handler case 5 measures the
	 * distance from those business coordinates.
	 */
	String latitude = null;
	String longitude = null;
	/**
	 * needsex holds the sex a date accepts. The code's own comments mark "0" as female, "1" as
	 * male and "2" as unrestricted; sex uses the same codes for the initiator.
	 */
	String needsex = null;
	String location = null;
	String sex = null;
	/**
	 * seatnum decides whether slot 3 stays locked. A value ending in "3" keeps it locked for a
	 * male initiator, while slots 4 and 5 lock whenever the initiator is not female.
	 */
	String seatnum = null;
	String star = null;
	/**
	 * Region name cut out of the search result's "regions" text in receiveSearchResult. Handler
	 * case 5 shows it as the address line.
	 */
	String message = null;	
	//设置占位图
	private ImageView otherappointment_emptyimageview_id0,otherappointment_emptyimageview_id1,otherappointment_emptyimageview_id2,
	otherappointment_emptyimageview_id3,otherappointment_emptyimageview_id4,otherappointment_emptyimageview_id5;
	/**
	 * One flag per grid slot, 0 to 5. showView1 to showView6 set a flag to true when they draw a
	 * joiner into its slot; the handler sets it back to false when it clears that slot. Nothing in
	 * this class reads them.
	 */
	private boolean isAddPeople0=false,isAddPeople1=false,isAddPeople2=false,isAddPeople3=false,isAddPeople4=false,isAddPeople5=false;
	private TextView tv_pl;//评论条数
	/**
	 * Intent extra "backtype". When present, back navigation uses the horizontal flip animation;
	 * otherwise it uses setAimation(2).
	 */
	private String backtype=null;
	
	/**
	 * Parser used only in receiveSearchResult to turn the search response string into an org.json
	 * object.
	 */
	private JsonUtil json=new JsonUtil();
	
	/**
	 * Business details from receiveSearchResult, drawn by handler case 5. When several businesses
	 * come back, the last one in the array wins.
	 */
	private String avg_price=null;
	private String avg_rating=null;
	private String address=null;
	/**
	 * Fields of the newest comment, filled by getForDiscuss from element 0 of "val" and drawn by
	 * handler case 6. dp_strnum is that element's "totalnum", shown as the comment count.
	 */
	private String dp_strimage=null;
	private String dp_strname=null;
	private String dp_strcontent=null;
	private String dp_strtime=null;
	private String dp_strnum=null;
	/**
	 * User id of the newest commenter. A tap on the commenter's avatar opens this user's profile.
	 */
	private String other_userid=null;
	
	
	/**
	 * Grid slots 0 to 5 correspond to seats "1" to "6". Each slot has a container, an avatar
	 * NetworkImageView, a name text, a join-number text, five star images and an empty placeholder
	 * image; slots 3 to 5 also have a lock image.
	 */
	private RelativeLayout otherappointment_peopleimageview_relativeid1,otherappointment_peopleimageview_relativeid2,otherappointment_peopleimageview_relativeid3,
	otherappointment_peopleimageview_relativeid4,otherappointment_peopleimageview_relativeid5,otherappointment_peopleimageview_relativeid0;
	/**
	 * Avatar views of slots 1 to 5; slot 0's avatar is declared with the other slot-0 fields. A
	 * tap on an avatar opens that joiner's profile, or a preview when the viewer owns the date.
	 */
	private NetworkImageView otherappointment_peopleimageview_relativeimageviewid1,otherappointment_peopleimageview_relativeimageviewid2,otherappointment_peopleimageview_relativeimageviewid3,
	otherappointment_peopleimageview_relativeimageviewid4,otherappointment_peopleimageview_relativeimageviewid5;
	private	TextView	otherappointment_peopleimageview_relativetextviewnameid1,otherappointment_peopleimageview_relativetextviewnameid2,otherappointment_peopleimageview_relativetextviewnameid3,
					otherappointment_peopleimageview_relativetextviewnameid4,otherappointment_peopleimageview_relativetextviewnameid5,otherappointment_peopleimageview_relativetextviewnameid0;
					
	/**
	 * Join-number texts for slots 1 to 5, filled from getJoinnum of whichever joiner sits in the
	 * slot.
	 */
	private	TextView otherappointment_peopleimageview_relativetextviewnumberid1,otherappointment_peopleimageview_relativetextviewnumberid2,otherappointment_peopleimageview_relativetextviewnumberid3,
					otherappointment_peopleimageview_relativetextviewnumberid4,otherappointment_peopleimageview_relativetextviewnumberid5;
	
	/**
	 * Star images of the grid. In ...relativeimageviewidXY, X is the slot and Y the star position
	 * 0 to 4; for example ...id32 is the third star of slot 3.
	 */
	private	ImageView otherappointment_peopleimageview_relativeimageviewid00,otherappointment_peopleimageview_relativeimageviewid01,otherappointment_peopleimageview_relativeimageviewid02,
		otherappointment_peopleimageview_relativeimageviewid03,otherappointment_peopleimageview_relativeimageviewid04,otherappointment_peopleimageview_relativeimageviewid10,
		otherappointment_peopleimageview_relativeimageviewid11,otherappointment_peopleimageview_relativeimageviewid12,otherappointment_peopleimageview_relativeimageviewid13,
		otherappointment_peopleimageview_relativeimageviewid14,otherappointment_peopleimageview_relativeimageviewid20,otherappointment_peopleimageview_relativeimageviewid21,
		otherappointment_peopleimageview_relativeimageviewid22,otherappointment_peopleimageview_relativeimageviewid23,otherappointment_peopleimageview_relativeimageviewid24,
		otherappointment_peopleimageview_relativeimageviewid30,otherappointment_peopleimageview_relativeimageviewid31,otherappointment_peopleimageview_relativeimageviewid32,
		otherappointment_peopleimageview_relativeimageviewid33,otherappointment_peopleimageview_relativeimageviewid34,otherappointment_peopleimageview_relativeimageviewid40,
		otherappointment_peopleimageview_relativeimageviewid41,otherappointment_peopleimageview_relativeimageviewid42,otherappointment_peopleimageview_relativeimageviewid43,
		otherappointment_peopleimageview_relativeimageviewid44,otherappointment_peopleimageview_relativeimageviewid50,otherappointment_peopleimageview_relativeimageviewid51,
		otherappointment_peopleimageview_relativeimageviewid52,otherappointment_peopleimageview_relativeimageviewid53,otherappointment_peopleimageview_relativeimageviewid54;
	//点评星级
	private ImageView otherappointment_middleframeimage_dp11,otherappointment_middleframeimage_dp12,otherappointment_middleframeimage_dp13,otherappointment_middleframeimage_dp14,otherappointment_middleframeimage_dp15;
	
	/**
	 * Shows ic_true when the date's iscamera is "1" and ic_album otherwise.
	 */
	private ImageView otherappointment_middleframeiamgeview_camera17;
	/**
	 * Avatar of the date initiator, loaded from facepic in getDateInfo. A tap opens the
	 * initiator's profile page.
	 */
	private NetworkImageView otherappointment_middleframeimage_bigimage10;		
	/**
	 * Star row for the initiator's star value.
	 */
	private	ImageView otherappointment_middleframeimage_bigimagestar11,otherappointment_middleframeimage_bigimagestar12,otherappointment_middleframeimage_bigimagestar13,
						otherappointment_middleframeimage_bigimagestar14,otherappointment_middleframeimage_bigimagestar15;
	/**
	 * location22 shows the date's location text. time shows characters 10 to 13 of datetime
	 * followed by ":00".
	 */
	private	TextView otherappointment_middleframetextview_location22,otherappointment_middleframetextview_time;
	//锁
	private	ImageView otherappointment_lockimageview_id3;
	/**
	 * Lock images of slots 4 and 5. They have click listeners, but onClick has no case for their
	 * ids.
	 */
	private ImageView otherappointment_lockimageview_id4;
	private ImageView otherappointment_lockimageview_id5;
	/**
	 * Shared Volley image loader taken from T2FApplication in onCreate. Every setImageUrl call in
	 * this class goes through it, so it must be set before any network response draws an avatar.
	 */
	private ImageLoader mImageLoader;
	
	/**
	 * Created in a field initializer, so it binds to the looper of the thread that builds the
	 * activity, normally the main thread. Network callbacks post numbered messages here, and all
	 * grid, business and comment drawing runs inside dispatchMessage.
	 */
	private Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			// Message codes: 1 to 4, 8 and 9 draw joiners ae1 to ae6; 5 draws business info; 6
			// draws the newest comment; 7 starts the business lookup; 10 resets the seat grid.
			switch (msg.what) {
			case 1:
				//第一个加入的人
				if(ae1!=null){
					showView1();
				}else{
					otherappointment_emptyimageview_id0.setVisibility(View.VISIBLE);
					otherappointment_peopleimageview_relativeid0.setVisibility(View.GONE);
					isAddPeople0=false;
				}
				
				break;
			case 2:
				//第二个加入的人
				if(ae2!=null){
					// Message 2 follows the same pattern for ae2; its else branch clears slot 1.
					showView2();
				}else{
					otherappointment_emptyimageview_id1.setVisibility(View.VISIBLE);
					otherappointment_peopleimageview_relativeid1.setVisibility(View.GONE);
					isAddPeople1=false;
				}
				break;
			case 3:
				//第三个加入的人
				if(ae3!=null){
					// Message 3 draws ae3, or clears slot 2 when ae3 has been reset.
					showView3();
				}else{
					otherappointment_emptyimageview_id2.setVisibility(View.VISIBLE);
					otherappointment_peopleimageview_relativeid2.setVisibility(View.GONE);
					isAddPeople2=false;
				}
				break;
			case 4:
				//第四个加入的人
				if(ae4!=null){
					// Message 4 draws ae4, or clears slot 3 when ae4 has been reset.
					showView4();
				}else{
					otherappointment_emptyimageview_id3.setVisibility(View.VISIBLE);
					otherappointment_peopleimageview_relativeid3.setVisibility(View.GONE);
					isAddPeople3=false;
				}
				break;
			case 5:				
				// The address line shows the region parsed in receiveSearchResult, not the
				// business's "address" field.
				otherappointment_avg_address.setText(message);
				otherappointment_avg_price.setText("￥"+avg_price);
				if( avg_rating!=null || avg_rating!="" ){
							// setUserStar itself ignores null, empty and unlisted values, so an
							// unrated business leaves the star row untouched.
							setUserStar(avg_rating,otherappointment_middleframeimage_dp11,
							  otherappointment_middleframeimage_dp12,otherappointment_middleframeimage_dp13
							  ,otherappointment_middleframeimage_dp14,otherappointment_middleframeimage_dp15);
				}
				
				//算输入的经纬度与当前经纬度的距离
				Location dateLocation = new Location("quabera");
				// Float.valueOf parses the coordinate strings last written by receiveSearchResult,
				// since that method runs before it posts message 5.
				dateLocation.setLatitude( Float.valueOf(latitude));
				dateLocation.setLongitude(Float.valueOf(longitude) );
				// distanceTo returns metres between the business and the device location returned
				// by BDLocationUtils.getLocation().
				float distance = dateLocation.distanceTo(BDLocationUtils.getLocation());
				Log.e("", "distance=="+distance);
				// Metres are divided by 1000 and rounded half up to two decimals. Example:
				// 1234.567 m gives 1.234567, then 1.23, shown as "1.23km"; 1235 m gives 1.235,
				// which rounds to 1.24 only if the float's exact binary value is not just below
				// 1.235.
				BigDecimal b = new BigDecimal((distance / 1000));
			    float f1 = b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
			    otherappointment_km.setText(f1+"km");	
			    Log.e("", "f1=="+f1);
				break;
			case 6:
				
				// On a 640x960 screen the comment preview rows stay hidden and only the count
				// below is updated. Otherwise the newest comment is drawn and the input box is
				// cleared, which is how a successful send empties it.
				if (screenWidthDip == 640 && screenHeightDip == 960) {
					mymessage_item_no.setVisibility(View.GONE);	
					relativeLayout1.setVisibility(View.GONE);
				} else {
					mymessage_item_yes.setVisibility(View.VISIBLE);
				dp_ImgView.asyncLoadBitmapFromUrl(dp_strimage, true);
				dp_name.setText(dp_strname);
				dp_content.setText(dp_strcontent);
				// substring(10) drops the first ten characters. For an inputdate shaped like
				// "yyyy-MM-dd HH:mm:ss" it keeps " HH:mm:ss" with its leading space, and it throws
				// if the string is shorter than ten characters.
				dp_time.setText(dp_strtime.substring(10));
				pl_writeinfo.setText("");
				}
				// The label reads "<count>条评论", where the count is the totalnum of the single
				// comment returned.
				tv_pl.setText(dp_strnum+"条评论");
				break;
				
			case 7:
				// The business lookup runs only when the date record carried a dianpingid.
				if(dianpingid!=null){
					urlHttp();
				}
				break;
			case 8:
				//第五个加入的人
				if(ae5!=null){
					// Message 8 is the fifth list entry, ae5; it clears slot 4 when ae5 has been
					// reset.
					showView5();
				}else{
					otherappointment_emptyimageview_id4.setVisibility(View.VISIBLE);
					otherappointment_peopleimageview_relativeid4.setVisibility(View.GONE);
					isAddPeople4=false;
				}
				break;
			case 9:
				//第六个加入的人
				if(ae6!=null){
					// Message 9 is the sixth list entry, ae6; it clears slot 5 when ae6 has been
					// reset.
					showView6();
				}else{
					otherappointment_emptyimageview_id5.setVisibility(View.VISIBLE);
					otherappointment_peopleimageview_relativeid5.setVisibility(View.GONE);
					isAddPeople5=false;
				}
				break;
			case 10:
				// Resets the grid before joiners are redrawn. getDateInfos queues this message
				// before the per-joiner messages of the same response, so the reset runs first.
				// The viewer's sex picks how much is cleared: "1" restores placeholders on slots 0
				// to 2 and hides the containers of slots 4 and 5; "0" restores placeholders on all
				// six slots.
				if(user.getSex().contains("1")){
					otherappointment_emptyimageview_id0.setVisibility(View.VISIBLE);
					otherappointment_peopleimageview_relativeid0.setVisibility(View.GONE);
					otherappointment_emptyimageview_id1.setVisibility(View.VISIBLE);
					otherappointment_peopleimageview_relativeid1.setVisibility(View.GONE);
					otherappointment_emptyimageview_id2.setVisibility(View.VISIBLE);
					otherappointment_peopleimageview_relativeid2.setVisibility(View.GONE);
					otherappointment_peopleimageview_relativeid4.setVisibility(View.GONE);
					otherappointment_peopleimageview_relativeid5.setVisibility(View.GONE);
				}else if(user.getSex().contains("0")){
					
					otherappointment_emptyimageview_id0.setVisibility(View.VISIBLE);
					otherappointment_peopleimageview_relativeid0.setVisibility(View.GONE);
					otherappointment_emptyimageview_id1.setVisibility(View.VISIBLE);
					otherappointment_peopleimageview_relativeid1.setVisibility(View.GONE);
					otherappointment_emptyimageview_id2.setVisibility(View.VISIBLE);
					otherappointment_peopleimageview_relativeid2.setVisibility(View.GONE);
					otherappointment_emptyimageview_id3.setVisibility(View.VISIBLE);
					otherappointment_peopleimageview_relativeid3.setVisibility(View.GONE);
					otherappointment_emptyimageview_id4.setVisibility(View.VISIBLE);
					otherappointment_peopleimageview_relativeid4.setVisibility(View.GONE);
					otherappointment_emptyimageview_id5.setVisibility(View.VISIBLE);
					otherappointment_peopleimageview_relativeid5.setVisibility(View.GONE);
				}
				//发起者是女号
				if(sex.contains("0"))
				{
					// With a female initiator, slots 3 to 5 all become open placeholders and slot
					// 3's lock is removed.
					otherappointment_lockimageview_id3.setVisibility(View.GONE);
					otherappointment_emptyimageview_id3.setVisibility(View.VISIBLE);
					otherappointment_peopleimageview_relativeid3.setVisibility(View.GONE);
					otherappointment_emptyimageview_id4.setVisibility(View.VISIBLE);
					otherappointment_peopleimageview_relativeid4.setVisibility(View.GONE);
					otherappointment_emptyimageview_id5.setVisibility(View.VISIBLE);
					otherappointment_peopleimageview_relativeid5.setVisibility(View.GONE);
				}else{	
				// Both seatnum branches lock slots 4 and 5; they differ only in slot 3. Example:
				// seatnum "3" locks slots 3, 4 and 5, while seatnum "4" leaves slot 3 as an open
				// placeholder and locks only slots 4 and 5.
				if(seatnum.endsWith("3")){//不可带同伴的
					otherappointment_lockimageview_id3.setVisibility(View.VISIBLE);
					otherappointment_emptyimageview_id3.setVisibility(View.GONE);
					otherappointment_peopleimageview_relativeid3.setVisibility(View.GONE);
					otherappointment_lockimageview_id4.setVisibility(View.VISIBLE);
					otherappointment_emptyimageview_id4.setVisibility(View.GONE);
					otherappointment_lockimageview_id5.setVisibility(View.VISIBLE);
					otherappointment_emptyimageview_id5.setVisibility(View.GONE);
				}else{
					otherappointment_lockimageview_id3.setVisibility(View.GONE);
					otherappointment_emptyimageview_id3.setVisibility(View.VISIBLE);
					otherappointment_peopleimageview_relativeid3.setVisibility(View.GONE);
					otherappointment_lockimageview_id4.setVisibility(View.VISIBLE);
					otherappointment_emptyimageview_id4.setVisibility(View.GONE);
					otherappointment_lockimageview_id5.setVisibility(View.VISIBLE);
					otherappointment_emptyimageview_id5.setVisibility(View.GONE);
						}
					}
				break;
			default:
				break;
			}
		};
	};
	
	/**
	 * Draws joiner ae1 into the slot named by the last character of its seat: "1" to "6" map to
	 * slots 0 to 5. The slot's container is shown and its placeholder hidden, then the avatar,
	 * join number, nickname and star row are filled. Example: a seat of "5" fills slot 4 and sets
	 * isAddPeople4. A seat ending in any other character changes nothing. The handler calls this
	 * only with ae1 non-null.
	 */
	public void showView1(){
		if(ae1.getSeat().endsWith("1")){
			otherappointment_peopleimageview_relativeid0.setVisibility(View.VISIBLE);
			otherappointment_emptyimageview_id0.setVisibility(View.GONE);
			otherappointment_peopleimageview_relativeimageviewid0.setImageUrl(ae1.getFacepic(), mImageLoader);
			otherappointment_peopleimageview_relativetextviewnumberid0.setText(ae1.getJoinnum());
			otherappointment_peopleimageview_relativetextviewnameid0.setText(ae1.getNickname());
			setUserStar(ae1.getStar(), otherappointment_peopleimageview_relativeimageviewid00,
					otherappointment_peopleimageview_relativeimageviewid01,otherappointment_peopleimageview_relativeimageviewid02,
					otherappointment_peopleimageview_relativeimageviewid03,otherappointment_peopleimageview_relativeimageviewid04);
			isAddPeople0=true;
		}else if(ae1.getSeat().endsWith("2")){
			otherappointment_peopleimageview_relativeid1.setVisibility(View.VISIBLE);
			otherappointment_emptyimageview_id1.setVisibility(View.GONE);
			otherappointment_peopleimageview_relativeimageviewid1.setImageUrl(ae1.getFacepic(), mImageLoader);
			otherappointment_peopleimageview_relativetextviewnumberid1.setText(ae1.getJoinnum());
			otherappointment_peopleimageview_relativetextviewnameid1.setText(ae1.getNickname());
			setUserStar(ae1.getStar(), otherappointment_peopleimageview_relativeimageviewid10,
					otherappointment_peopleimageview_relativeimageviewid11,otherappointment_peopleimageview_relativeimageviewid12,
					otherappointment_peopleimageview_relativeimageviewid13,otherappointment_peopleimageview_relativeimageviewid14);
			isAddPeople1=true;
		}else if(ae1.getSeat().endsWith("3")){
			otherappointment_peopleimageview_relativeid2.setVisibility(View.VISIBLE);
			otherappointment_emptyimageview_id2.setVisibility(View.GONE);
			otherappointment_peopleimageview_relativeimageviewid2.setImageUrl(ae1.getFacepic(), mImageLoader);
			otherappointment_peopleimageview_relativetextviewnumberid2.setText(ae1.getJoinnum());
			otherappointment_peopleimageview_relativetextviewnameid2.setText(ae1.getNickname());
			setUserStar(ae1.getStar(), otherappointment_peopleimageview_relativeimageviewid20,
					otherappointment_peopleimageview_relativeimageviewid21,otherappointment_peopleimageview_relativeimageviewid22,
					otherappointment_peopleimageview_relativeimageviewid23,otherappointment_peopleimageview_relativeimageviewid24);
			isAddPeople2=true;
		}else if(ae1.getSeat().endsWith("4")){
			otherappointment_peopleimageview_relativeid3.setVisibility(View.VISIBLE);
			otherappointment_emptyimageview_id3.setVisibility(View.GONE);
			// Only slots 3 to 5 have a lock image, so only these branches hide it; without this, a
			// seat reset to locked by message 10 would show both the lock and the joiner.
			otherappointment_lockimageview_id3.setVisibility(View.GONE);
			otherappointment_peopleimageview_relativeimageviewid3.setImageUrl(ae1.getFacepic(), mImageLoader);
			otherappointment_peopleimageview_relativetextviewnumberid3.setText(ae1.getJoinnum());
			otherappointment_peopleimageview_relativetextviewnameid3.setText(ae1.getNickname());
			setUserStar(ae1.getStar(), otherappointment_peopleimageview_relativeimageviewid30,
					otherappointment_peopleimageview_relativeimageviewid31,otherappointment_peopleimageview_relativeimageviewid32,
					otherappointment_peopleimageview_relativeimageviewid33,otherappointment_peopleimageview_relativeimageviewid34);
			isAddPeople3=true;
		}else if(ae1.getSeat().endsWith("5")){
			otherappointment_peopleimageview_relativeid4.setVisibility(View.VISIBLE);
			otherappointment_emptyimageview_id4.setVisibility(View.GONE);
			otherappointment_lockimageview_id4.setVisibility(View.GONE);
			otherappointment_peopleimageview_relativeimageviewid4.setImageUrl(ae1.getFacepic(), mImageLoader);
			otherappointment_peopleimageview_relativetextviewnumberid4.setText(ae1.getJoinnum());
			otherappointment_peopleimageview_relativetextviewnameid4.setText(ae1.getNickname());
			setUserStar(ae1.getStar(), otherappointment_peopleimageview_relativeimageviewid40,
					otherappointment_peopleimageview_relativeimageviewid41,otherappointment_peopleimageview_relativeimageviewid42,
					otherappointment_peopleimageview_relativeimageviewid43,otherappointment_peopleimageview_relativeimageviewid44);
			isAddPeople4=true;
		}else if(ae1.getSeat().endsWith("6")){
			otherappointment_peopleimageview_relativeid5.setVisibility(View.VISIBLE);
			otherappointment_emptyimageview_id5.setVisibility(View.GONE);
			otherappointment_lockimageview_id5.setVisibility(View.GONE);
			otherappointment_peopleimageview_relativeimageviewid5.setImageUrl(ae1.getFacepic(), mImageLoader);
			otherappointment_peopleimageview_relativetextviewnumberid5.setText(ae1.getJoinnum());
			otherappointment_peopleimageview_relativetextviewnameid5.setText(ae1.getNickname());
			setUserStar(ae1.getStar(), otherappointment_peopleimageview_relativeimageviewid50,
					otherappointment_peopleimageview_relativeimageviewid51,otherappointment_peopleimageview_relativeimageviewid52,
					otherappointment_peopleimageview_relativeimageviewid53,otherappointment_peopleimageview_relativeimageviewid54);
			isAddPeople5=true;
		}
	}
	
	/**
	 * Same seat-to-slot drawing as showView1, for ae2, the second entry of the join list. The list
	 * order is the server's order, not seat order, so ae2 can land in any slot.
	 */
	public void showView2(){
		if(ae2.getSeat().endsWith("1")){
			otherappointment_peopleimageview_relativeid0.setVisibility(View.VISIBLE);
			otherappointment_emptyimageview_id0.setVisibility(View.GONE);
			otherappointment_peopleimageview_relativeimageviewid0.setImageUrl(ae2.getFacepic(), mImageLoader);
			otherappointment_peopleimageview_relativetextviewnumberid0.setText(ae2.getJoinnum());
			otherappointment_peopleimageview_relativetextviewnameid0.setText(ae2.getNickname());
			setUserStar(ae2.getStar(), otherappointment_peopleimageview_relativeimageviewid00,
					otherappointment_peopleimageview_relativeimageviewid01,otherappointment_peopleimageview_relativeimageviewid02,
					otherappointment_peopleimageview_relativeimageviewid03,otherappointment_peopleimageview_relativeimageviewid04);
			isAddPeople0=true;
		}else if(ae2.getSeat().endsWith("2")){
			otherappointment_peopleimageview_relativeid1.setVisibility(View.VISIBLE);
			otherappointment_emptyimageview_id1.setVisibility(View.GONE);
			otherappointment_peopleimageview_relativeimageviewid1.setImageUrl(ae2.getFacepic(), mImageLoader);
			otherappointment_peopleimageview_relativetextviewnumberid1.setText(ae2.getJoinnum());
			otherappointment_peopleimageview_relativetextviewnameid1.setText(ae2.getNickname());
			setUserStar(ae2.getStar(), otherappointment_peopleimageview_relativeimageviewid10,
					otherappointment_peopleimageview_relativeimageviewid11,otherappointment_peopleimageview_relativeimageviewid12,
					otherappointment_peopleimageview_relativeimageviewid13,otherappointment_peopleimageview_relativeimageviewid14);
			isAddPeople1=true;
		}else if(ae2.getSeat().endsWith("3")){
			otherappointment_peopleimageview_relativeid2.setVisibility(View.VISIBLE);
			otherappointment_emptyimageview_id2.setVisibility(View.GONE);
			otherappointment_peopleimageview_relativeimageviewid2.setImageUrl(ae2.getFacepic(), mImageLoader);
			otherappointment_peopleimageview_relativetextviewnumberid2.setText(ae2.getJoinnum());
			otherappointment_peopleimageview_relativetextviewnameid2.setText(ae2.getNickname());
			setUserStar(ae2.getStar(), otherappointment_peopleimageview_relativeimageviewid20,
					otherappointment_peopleimageview_relativeimageviewid21,otherappointment_peopleimageview_relativeimageviewid22,
					otherappointment_peopleimageview_relativeimageviewid23,otherappointment_peopleimageview_relativeimageviewid24);
			isAddPeople2=true;
		}else if(ae2.getSeat().endsWith("4")){
			otherappointment_peopleimageview_relativeid3.setVisibility(View.VISIBLE);
			otherappointment_emptyimageview_id3.setVisibility(View.GONE);
			otherappointment_lockimageview_id3.setVisibility(View.GONE);
			otherappointment_peopleimageview_relativeimageviewid3.setImageUrl(ae2.getFacepic(), mImageLoader);
			otherappointment_peopleimageview_relativetextviewnumberid3.setText(ae2.getJoinnum());
			otherappointment_peopleimageview_relativetextviewnameid3.setText(ae2.getNickname());
			setUserStar(ae2.getStar(), otherappointment_peopleimageview_relativeimageviewid30,
					otherappointment_peopleimageview_relativeimageviewid31,otherappointment_peopleimageview_relativeimageviewid32,
					otherappointment_peopleimageview_relativeimageviewid33,otherappointment_peopleimageview_relativeimageviewid34);
			isAddPeople3=true;
		}else if(ae2.getSeat().endsWith("5")){
			otherappointment_peopleimageview_relativeid4.setVisibility(View.VISIBLE);
			otherappointment_emptyimageview_id4.setVisibility(View.GONE);
			otherappointment_lockimageview_id4.setVisibility(View.GONE);
			otherappointment_peopleimageview_relativeimageviewid4.setImageUrl(ae2.getFacepic(), mImageLoader);
			otherappointment_peopleimageview_relativetextviewnumberid4.setText(ae2.getJoinnum());
			otherappointment_peopleimageview_relativetextviewnameid4.setText(ae2.getNickname());
			setUserStar(ae2.getStar(), otherappointment_peopleimageview_relativeimageviewid40,
					otherappointment_peopleimageview_relativeimageviewid41,otherappointment_peopleimageview_relativeimageviewid42,
					otherappointment_peopleimageview_relativeimageviewid43,otherappointment_peopleimageview_relativeimageviewid44);
			isAddPeople4=true;
		}else if(ae2.getSeat().endsWith("6")){
			otherappointment_peopleimageview_relativeid5.setVisibility(View.VISIBLE);
			otherappointment_emptyimageview_id5.setVisibility(View.GONE);
			otherappointment_lockimageview_id5.setVisibility(View.GONE);
			otherappointment_peopleimageview_relativeimageviewid5.setImageUrl(ae2.getFacepic(), mImageLoader);
			otherappointment_peopleimageview_relativetextviewnumberid5.setText(ae2.getJoinnum());
			otherappointment_peopleimageview_relativetextviewnameid5.setText(ae2.getNickname());
			setUserStar(ae2.getStar(), otherappointment_peopleimageview_relativeimageviewid50,
					otherappointment_peopleimageview_relativeimageviewid51,otherappointment_peopleimageview_relativeimageviewid52,
					otherappointment_peopleimageview_relativeimageviewid53,otherappointment_peopleimageview_relativeimageviewid54);
			isAddPeople5=true;
		}
	}
	
	/**
	 * Seat-to-slot drawing for ae3, the third join-list entry. The handler calls it for message 3
	 * when ae3 is non-null.
	 */
	public void showView3(){
		if(ae3.getSeat().endsWith("1")){
			otherappointment_peopleimageview_relativeid0.setVisibility(View.VISIBLE);
			otherappointment_emptyimageview_id0.setVisibility(View.GONE);
			otherappointment_peopleimageview_relativeimageviewid0.setImageUrl(ae3.getFacepic(), mImageLoader);
			otherappointment_peopleimageview_relativetextviewnumberid0.setText(ae3.getJoinnum());
			otherappointment_peopleimageview_relativetextviewnameid0.setText(ae3.getNickname());
			setUserStar(ae3.getStar(), otherappointment_peopleimageview_relativeimageviewid00,
					otherappointment_peopleimageview_relativeimageviewid01,otherappointment_peopleimageview_relativeimageviewid02,
					otherappointment_peopleimageview_relativeimageviewid03,otherappointment_peopleimageview_relativeimageviewid04);
			isAddPeople0=true;
		}else if(ae3.getSeat().endsWith("2")){
			otherappointment_peopleimageview_relativeid1.setVisibility(View.VISIBLE);
			otherappointment_emptyimageview_id1.setVisibility(View.GONE);
			otherappointment_peopleimageview_relativeimageviewid1.setImageUrl(ae3.getFacepic(), mImageLoader);
			otherappointment_peopleimageview_relativetextviewnumberid1.setText(ae3.getJoinnum());
			otherappointment_peopleimageview_relativetextviewnameid1.setText(ae3.getNickname());
			setUserStar(ae3.getStar(), otherappointment_peopleimageview_relativeimageviewid10,
					otherappointment_peopleimageview_relativeimageviewid11,otherappointment_peopleimageview_relativeimageviewid12,
					otherappointment_peopleimageview_relativeimageviewid13,otherappointment_peopleimageview_relativeimageviewid14);
			isAddPeople1=true;
		}else if(ae3.getSeat().endsWith("3")){
			otherappointment_peopleimageview_relativeid2.setVisibility(View.VISIBLE);
			otherappointment_emptyimageview_id2.setVisibility(View.GONE);
			otherappointment_peopleimageview_relativeimageviewid2.setImageUrl(ae3.getFacepic(), mImageLoader);
			otherappointment_peopleimageview_relativetextviewnumberid2.setText(ae3.getJoinnum());
			otherappointment_peopleimageview_relativetextviewnameid2.setText(ae3.getNickname());
			setUserStar(ae3.getStar(), otherappointment_peopleimageview_relativeimageviewid20,
					otherappointment_peopleimageview_relativeimageviewid21,otherappointment_peopleimageview_relativeimageviewid22,
					otherappointment_peopleimageview_relativeimageviewid23,otherappointment_peopleimageview_relativeimageviewid24);
			isAddPeople2=true;
		}else if(ae3.getSeat().endsWith("4")){
			otherappointment_peopleimageview_relativeid3.setVisibility(View.VISIBLE);
			otherappointment_emptyimageview_id3.setVisibility(View.GONE);
			otherappointment_lockimageview_id3.setVisibility(View.GONE);
			otherappointment_peopleimageview_relativeimageviewid3.setImageUrl(ae3.getFacepic(), mImageLoader);
			otherappointment_peopleimageview_relativetextviewnumberid3.setText(ae3.getJoinnum());
			otherappointment_peopleimageview_relativetextviewnameid3.setText(ae3.getNickname());
			setUserStar(ae3.getStar(), otherappointment_peopleimageview_relativeimageviewid30,
					otherappointment_peopleimageview_relativeimageviewid31,otherappointment_peopleimageview_relativeimageviewid32,
					otherappointment_peopleimageview_relativeimageviewid33,otherappointment_peopleimageview_relativeimageviewid34);
			isAddPeople3=true;
		}else if(ae3.getSeat().endsWith("5")){
			otherappointment_peopleimageview_relativeid4.setVisibility(View.VISIBLE);
			otherappointment_emptyimageview_id4.setVisibility(View.GONE);
			otherappointment_lockimageview_id4.setVisibility(View.GONE);
			otherappointment_peopleimageview_relativeimageviewid4.setImageUrl(ae3.getFacepic(), mImageLoader);
			otherappointment_peopleimageview_relativetextviewnumberid4.setText(ae3.getJoinnum());
			otherappointment_peopleimageview_relativetextviewnameid4.setText(ae3.getNickname());
			setUserStar(ae3.getStar(), otherappointment_peopleimageview_relativeimageviewid40,
					otherappointment_peopleimageview_relativeimageviewid41,otherappointment_peopleimageview_relativeimageviewid42,
					otherappointment_peopleimageview_relativeimageviewid43,otherappointment_peopleimageview_relativeimageviewid44);
			isAddPeople4=true;
		}else if(ae3.getSeat().endsWith("6")){
			otherappointment_peopleimageview_relativeid5.setVisibility(View.VISIBLE);
			otherappointment_emptyimageview_id5.setVisibility(View.GONE);
			otherappointment_lockimageview_id5.setVisibility(View.GONE);
			otherappointment_peopleimageview_relativeimageviewid5.setImageUrl(ae3.getFacepic(), mImageLoader);
			otherappointment_peopleimageview_relativetextviewnumberid5.setText(ae3.getJoinnum());
			otherappointment_peopleimageview_relativetextviewnameid5.setText(ae3.getNickname());
			setUserStar(ae3.getStar(), otherappointment_peopleimageview_relativeimageviewid50,
					otherappointment_peopleimageview_relativeimageviewid51,otherappointment_peopleimageview_relativeimageviewid52,
					otherappointment_peopleimageview_relativeimageviewid53,otherappointment_peopleimageview_relativeimageviewid54);
			isAddPeople5=true;
		}
	}
	
	/**
	 * Seat-to-slot drawing for ae4, the fourth join-list entry. The handler calls it for message
	 * 4.
	 */
	public void showView4(){
		if(ae4.getSeat().endsWith("1")){
			otherappointment_peopleimageview_relativeid0.setVisibility(View.VISIBLE);
			otherappointment_emptyimageview_id0.setVisibility(View.GONE);
			otherappointment_peopleimageview_relativeimageviewid0.setImageUrl(ae4.getFacepic(), mImageLoader);
			otherappointment_peopleimageview_relativetextviewnumberid0.setText(ae4.getJoinnum());
			otherappointment_peopleimageview_relativetextviewnameid0.setText(ae4.getNickname());
			setUserStar(ae4.getStar(), otherappointment_peopleimageview_relativeimageviewid00,
					otherappointment_peopleimageview_relativeimageviewid01,otherappointment_peopleimageview_relativeimageviewid02,
					otherappointment_peopleimageview_relativeimageviewid03,otherappointment_peopleimageview_relativeimageviewid04);
			isAddPeople0=true;
		}else if(ae4.getSeat().endsWith("2")){
			otherappointment_peopleimageview_relativeid1.setVisibility(View.VISIBLE);
			otherappointment_emptyimageview_id1.setVisibility(View.GONE);
			otherappointment_peopleimageview_relativeimageviewid1.setImageUrl(ae4.getFacepic(), mImageLoader);
			otherappointment_peopleimageview_relativetextviewnumberid1.setText(ae4.getJoinnum());
			otherappointment_peopleimageview_relativetextviewnameid1.setText(ae4.getNickname());
			setUserStar(ae4.getStar(), otherappointment_peopleimageview_relativeimageviewid10,
					otherappointment_peopleimageview_relativeimageviewid11,otherappointment_peopleimageview_relativeimageviewid12,
					otherappointment_peopleimageview_relativeimageviewid13,otherappointment_peopleimageview_relativeimageviewid14);
			isAddPeople1=true;
		}else if(ae4.getSeat().endsWith("3")){
			otherappointment_peopleimageview_relativeid2.setVisibility(View.VISIBLE);
			otherappointment_emptyimageview_id2.setVisibility(View.GONE);
			otherappointment_peopleimageview_relativeimageviewid2.setImageUrl(ae4.getFacepic(), mImageLoader);
			otherappointment_peopleimageview_relativetextviewnumberid2.setText(ae4.getJoinnum());
			otherappointment_peopleimageview_relativetextviewnameid2.setText(ae4.getNickname());
			setUserStar(ae4.getStar(), otherappointment_peopleimageview_relativeimageviewid20,
					otherappointment_peopleimageview_relativeimageviewid21,otherappointment_peopleimageview_relativeimageviewid22,
					otherappointment_peopleimageview_relativeimageviewid23,otherappointment_peopleimageview_relativeimageviewid24);
			isAddPeople2=true;
		}else if(ae4.getSeat().endsWith("4")){
			otherappointment_peopleimageview_relativeid3.setVisibility(View.VISIBLE);
			otherappointment_emptyimageview_id3.setVisibility(View.GONE);
			otherappointment_lockimageview_id3.setVisibility(View.GONE);
			otherappointment_peopleimageview_relativeimageviewid3.setImageUrl(ae4.getFacepic(), mImageLoader);
			otherappointment_peopleimageview_relativetextviewnumberid3.setText(ae4.getJoinnum());
			otherappointment_peopleimageview_relativetextviewnameid3.setText(ae4.getNickname());
			setUserStar(ae4.getStar(), otherappointment_peopleimageview_relativeimageviewid30,
					otherappointment_peopleimageview_relativeimageviewid31,otherappointment_peopleimageview_relativeimageviewid32,
					otherappointment_peopleimageview_relativeimageviewid33,otherappointment_peopleimageview_relativeimageviewid34);
			isAddPeople3=true;
		}else if(ae4.getSeat().endsWith("5")){
			otherappointment_peopleimageview_relativeid4.setVisibility(View.VISIBLE);
			otherappointment_emptyimageview_id4.setVisibility(View.GONE);
			otherappointment_lockimageview_id4.setVisibility(View.GONE);
			otherappointment_peopleimageview_relativeimageviewid4.setImageUrl(ae4.getFacepic(), mImageLoader);
			otherappointment_peopleimageview_relativetextviewnumberid4.setText(ae4.getJoinnum());
			otherappointment_peopleimageview_relativetextviewnameid4.setText(ae4.getNickname());
			setUserStar(ae4.getStar(), otherappointment_peopleimageview_relativeimageviewid40,
					otherappointment_peopleimageview_relativeimageviewid41,otherappointment_peopleimageview_relativeimageviewid42,
					otherappointment_peopleimageview_relativeimageviewid43,otherappointment_peopleimageview_relativeimageviewid44);
			isAddPeople4=true;
		}else if(ae4.getSeat().endsWith("6")){
			otherappointment_peopleimageview_relativeid5.setVisibility(View.VISIBLE);
			otherappointment_emptyimageview_id5.setVisibility(View.GONE);
			otherappointment_lockimageview_id5.setVisibility(View.GONE);
			otherappointment_peopleimageview_relativeimageviewid5.setImageUrl(ae4.getFacepic(), mImageLoader);
			otherappointment_peopleimageview_relativetextviewnumberid5.setText(ae4.getJoinnum());
			otherappointment_peopleimageview_relativetextviewnameid5.setText(ae4.getNickname());
			setUserStar(ae4.getStar(), otherappointment_peopleimageview_relativeimageviewid50,
					otherappointment_peopleimageview_relativeimageviewid51,otherappointment_peopleimageview_relativeimageviewid52,
					otherappointment_peopleimageview_relativeimageviewid53,otherappointment_peopleimageview_relativeimageviewid54);
			isAddPeople5=true;
		}
	}
	
	/**
	 * Seat-to-slot drawing for ae5, the fifth join-list entry. The handler calls it for message 8,
	 * not 5, because code 5 is used for business info.
	 */
	public void showView5(){
		if(ae5.getSeat().endsWith("1")){
			otherappointment_peopleimageview_relativeid0.setVisibility(View.VISIBLE);
			otherappointment_emptyimageview_id0.setVisibility(View.GONE);
			otherappointment_peopleimageview_relativeimageviewid0.setImageUrl(ae5.getFacepic(), mImageLoader);
			otherappointment_peopleimageview_relativetextviewnumberid0.setText(ae5.getJoinnum());
			otherappointment_peopleimageview_relativetextviewnameid0.setText(ae5.getNickname());
			setUserStar(ae5.getStar(), otherappointment_peopleimageview_relativeimageviewid00,
					otherappointment_peopleimageview_relativeimageviewid01,otherappointment_peopleimageview_relativeimageviewid02,
					otherappointment_peopleimageview_relativeimageviewid03,otherappointment_peopleimageview_relativeimageviewid04);
			isAddPeople0=true;
		}else if(ae5.getSeat().endsWith("2")){
			otherappointment_peopleimageview_relativeid1.setVisibility(View.VISIBLE);
			otherappointment_emptyimageview_id1.setVisibility(View.GONE);
			otherappointment_peopleimageview_relativeimageviewid1.setImageUrl(ae5.getFacepic(), mImageLoader);
			otherappointment_peopleimageview_relativetextviewnumberid1.setText(ae5.getJoinnum());
			otherappointment_peopleimageview_relativetextviewnameid1.setText(ae5.getNickname());
			setUserStar(ae5.getStar(), otherappointment_peopleimageview_relativeimageviewid10,
					otherappointment_peopleimageview_relativeimageviewid11,otherappointment_peopleimageview_relativeimageviewid12,
					otherappointment_peopleimageview_relativeimageviewid13,otherappointment_peopleimageview_relativeimageviewid14);
			isAddPeople1=true;
		}else if(ae5.getSeat().endsWith("3")){
			otherappointment_peopleimageview_relativeid2.setVisibility(View.VISIBLE);
			otherappointment_emptyimageview_id2.setVisibility(View.GONE);
			otherappointment_peopleimageview_relativeimageviewid2.setImageUrl(ae5.getFacepic(), mImageLoader);
			otherappointment_peopleimageview_relativetextviewnumberid2.setText(ae5.getJoinnum());
			otherappointment_peopleimageview_relativetextviewnameid2.setText(ae5.getNickname());
			setUserStar(ae5.getStar(), otherappointment_peopleimageview_relativeimageviewid20,
					otherappointment_peopleimageview_relativeimageviewid21,otherappointment_peopleimageview_relativeimageviewid22,
					otherappointment_peopleimageview_relativeimageviewid23,otherappointment_peopleimageview_relativeimageviewid24);
			isAddPeople2=true;
		}else if(ae5.getSeat().endsWith("4")){
			otherappointment_peopleimageview_relativeid3.setVisibility(View.VISIBLE);
			otherappointment_emptyimageview_id3.setVisibility(View.GONE);
			otherappointment_lockimageview_id3.setVisibility(View.GONE);
			otherappointment_peopleimageview_relativeimageviewid3.setImageUrl(ae5.getFacepic(), mImageLoader);
			otherappointment_peopleimageview_relativetextviewnumberid3.setText(ae5.getJoinnum());
			otherappointment_peopleimageview_relativetextviewnameid3.setText(ae5.getNickname());
			setUserStar(ae5.getStar(), otherappointment_peopleimageview_relativeimageviewid30,
					otherappointment_peopleimageview_relativeimageviewid31,otherappointment_peopleimageview_relativeimageviewid32,
					otherappointment_peopleimageview_relativeimageviewid33,otherappointment_peopleimageview_relativeimageviewid34);
			isAddPeople3=true;
		}else if(ae5.getSeat().endsWith("5")){
			otherappointment_peopleimageview_relativeid4.setVisibility(View.VISIBLE);
			otherappointment_emptyimageview_id4.setVisibility(View.GONE);
			otherappointment_lockimageview_id4.setVisibility(View.GONE);
			otherappointment_peopleimageview_relativeimageviewid4.setImageUrl(ae5.getFacepic(), mImageLoader);
			otherappointment_peopleimageview_relativetextviewnumberid4.setText(ae5.getJoinnum());
			otherappointment_peopleimageview_relativetextviewnameid4.setText(ae5.getNickname());
			setUserStar(ae5.getStar(), otherappointment_peopleimageview_relativeimageviewid40,
					otherappointment_peopleimageview_relativeimageviewid41,otherappointment_peopleimageview_relativeimageviewid42,
					otherappointment_peopleimageview_relativeimageviewid43,otherappointment_peopleimageview_relativeimageviewid44);
			isAddPeople4=true;
		}else if(ae5.getSeat().endsWith("6")){
			otherappointment_peopleimageview_relativeid5.setVisibility(View.VISIBLE);
			otherappointment_emptyimageview_id5.setVisibility(View.GONE);
			otherappointment_lockimageview_id5.setVisibility(View.GONE);
			otherappointment_peopleimageview_relativeimageviewid5.setImageUrl(ae5.getFacepic(), mImageLoader);
			otherappointment_peopleimageview_relativetextviewnumberid5.setText(ae5.getJoinnum());
			otherappointment_peopleimageview_relativetextviewnameid5.setText(ae5.getNickname());
			setUserStar(ae5.getStar(), otherappointment_peopleimageview_relativeimageviewid50,
					otherappointment_peopleimageview_relativeimageviewid51,otherappointment_peopleimageview_relativeimageviewid52,
					otherappointment_peopleimageview_relativeimageviewid53,otherappointment_peopleimageview_relativeimageviewid54);
			isAddPeople5=true;
		}
	}
	
	/**
	 * Seat-to-slot drawing for ae6, the sixth and last join-list entry that getDateInfos keeps.
	 * The handler calls it for message 9.
	 */
	public void showView6(){
		if(ae6.getSeat().endsWith("1")){
			otherappointment_peopleimageview_relativeid0.setVisibility(View.VISIBLE);
			otherappointment_emptyimageview_id0.setVisibility(View.GONE);
			otherappointment_peopleimageview_relativeimageviewid0.setImageUrl(ae6.getFacepic(), mImageLoader);
			otherappointment_peopleimageview_relativetextviewnumberid0.setText(ae6.getJoinnum());
			otherappointment_peopleimageview_relativetextviewnameid0.setText(ae6.getNickname());
			setUserStar(ae6.getStar(), otherappointment_peopleimageview_relativeimageviewid00,
					otherappointment_peopleimageview_relativeimageviewid01,otherappointment_peopleimageview_relativeimageviewid02,
					otherappointment_peopleimageview_relativeimageviewid03,otherappointment_peopleimageview_relativeimageviewid04);
			isAddPeople0=true;
		}else if(ae6.getSeat().endsWith("2")){
			otherappointment_peopleimageview_relativeid1.setVisibility(View.VISIBLE);
			otherappointment_emptyimageview_id1.setVisibility(View.GONE);
			otherappointment_peopleimageview_relativeimageviewid1.setImageUrl(ae6.getFacepic(), mImageLoader);
			otherappointment_peopleimageview_relativetextviewnumberid1.setText(ae6.getJoinnum());
			otherappointment_peopleimageview_relativetextviewnameid1.setText(ae6.getNickname());
			setUserStar(ae6.getStar(), otherappointment_peopleimageview_relativeimageviewid10,
					otherappointment_peopleimageview_relativeimageviewid11,otherappointment_peopleimageview_relativeimageviewid12,
					otherappointment_peopleimageview_relativeimageviewid13,otherappointment_peopleimageview_relativeimageviewid14);
			isAddPeople1=true;
		}else if(ae6.getSeat().endsWith("3")){
			otherappointment_peopleimageview_relativeid2.setVisibility(View.VISIBLE);
			otherappointment_emptyimageview_id2.setVisibility(View.GONE);
			otherappointment_peopleimageview_relativeimageviewid2.setImageUrl(ae6.getFacepic(), mImageLoader);
			otherappointment_peopleimageview_relativetextviewnumberid2.setText(ae6.getJoinnum());
			otherappointment_peopleimageview_relativetextviewnameid2.setText(ae6.getNickname());
			setUserStar(ae6.getStar(), otherappointment_peopleimageview_relativeimageviewid20,
					otherappointment_peopleimageview_relativeimageviewid21,otherappointment_peopleimageview_relativeimageviewid22,
					otherappointment_peopleimageview_relativeimageviewid23,otherappointment_peopleimageview_relativeimageviewid24);
			isAddPeople2=true;
		}else if(ae6.getSeat().endsWith("4")){
			otherappointment_peopleimageview_relativeid3.setVisibility(View.VISIBLE);
			otherappointment_emptyimageview_id3.setVisibility(View.GONE);
			otherappointment_lockimageview_id3.setVisibility(View.GONE);
			otherappointment_peopleimageview_relativeimageviewid3.setImageUrl(ae6.getFacepic(), mImageLoader);
			otherappointment_peopleimageview_relativetextviewnumberid3.setText(ae6.getJoinnum());
			otherappointment_peopleimageview_relativetextviewnameid3.setText(ae6.getNickname());
			setUserStar(ae6.getStar(), otherappointment_peopleimageview_relativeimageviewid30,
					otherappointment_peopleimageview_relativeimageviewid31,otherappointment_peopleimageview_relativeimageviewid32,
					otherappointment_peopleimageview_relativeimageviewid33,otherappointment_peopleimageview_relativeimageviewid34);
			isAddPeople3=true;
		}else if(ae6.getSeat().endsWith("5")){
			otherappointment_peopleimageview_relativeid4.setVisibility(View.VISIBLE);
			otherappointment_emptyimageview_id4.setVisibility(View.GONE);
			otherappointment_lockimageview_id4.setVisibility(View.GONE);
			otherappointment_peopleimageview_relativeimageviewid4.setImageUrl(ae6.getFacepic(), mImageLoader);
			otherappointment_peopleimageview_relativetextviewnumberid4.setText(ae6.getJoinnum());
			otherappointment_peopleimageview_relativetextviewnameid4.setText(ae6.getNickname());
			setUserStar(ae6.getStar(), otherappointment_peopleimageview_relativeimageviewid40,
					otherappointment_peopleimageview_relativeimageviewid41,otherappointment_peopleimageview_relativeimageviewid42,
					otherappointment_peopleimageview_relativeimageviewid43,otherappointment_peopleimageview_relativeimageviewid44);
			isAddPeople4=true;
		}else if(ae6.getSeat().endsWith("6")){
			otherappointment_peopleimageview_relativeid5.setVisibility(View.VISIBLE);
			otherappointment_emptyimageview_id5.setVisibility(View.GONE);
			otherappointment_lockimageview_id5.setVisibility(View.GONE);
			otherappointment_peopleimageview_relativeimageviewid5.setImageUrl(ae6.getFacepic(), mImageLoader);
			otherappointment_peopleimageview_relativetextviewnumberid5.setText(ae6.getJoinnum());
			otherappointment_peopleimageview_relativetextviewnameid5.setText(ae6.getNickname());
			setUserStar(ae6.getStar(), otherappointment_peopleimageview_relativeimageviewid50,
					otherappointment_peopleimageview_relativeimageviewid51,otherappointment_peopleimageview_relativeimageviewid52,
					otherappointment_peopleimageview_relativeimageviewid53,otherappointment_peopleimageview_relativeimageviewid54);
			isAddPeople5=true;
		}
	}
	
	//获取当前系统日期（几号）
	public  static  String  getStrTime(){
		 // The "dd" pattern gives the two-digit day of the month in the default time zone, for
		 // example "07" on the seventh. getDateInfo compares it with characters 8 to 10 of
		 // datetime.
		 SimpleDateFormat sdf = new SimpleDateFormat("dd"); 
		 String datesql = sdf.format(new Date());
		return datesql;
	}
	
	/**
	 * Despite the names, these hold the display's width and height in pixels from DisplayMetrics.
	 * onCreate must set them before findV runs, because findV and handler case 6 use them to
	 * detect a 640x960 screen.
	 */
	int screenWidthDip;		
	int screenHeightDip;

	//加入者的信息
	private AppointEntity 	ae;
	/**
	 * ae1 to ae6 are the join-list entries in response order: ae1 is element 0 and ae6 is element
	 * 5. getDateInfos resets all six to null on each success before refilling them.
	 */
	AppointEntity1 	ae1;
	AppointEntity2 	ae2;
	AppointEntity3	ae3;
	AppointEntity4	ae4;
	AppointEntity5  ae5;
	AppointEntity6  ae6;
	/**
	 * The logged-in viewer, loaded from ModelContext in onCreate. Its sex and user id decide which
	 * placeholders, locks and click actions apply.
	 */
	private ContactUser 	user;
	/**
	 * Initiator's user id from getDateInfo. Comparing it with user.getUserid() is how every branch
	 * detects that the viewer owns the date.
	 */
	private String userid =null;
	/**
	 * Date id taken from the intent entity in onCreate and sent with every server request this
	 * activity makes. It stays null if the intent carried no usable entity.
	 */
	private String dateid=null;
	
	/**
	 * Container hidden together with mymessage_item_no on 640x960 screens.
	 */
	private RelativeLayout relativeLayout1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be inflated before findV looks up views.
		setContentView(R.layout.add6appointment);
		
		// The viewer is loaded before any click listener or network call that reads user.
		user=ModelContext.getInstance().getUser(mContext);
		
		// The width and height read here and the density values below are only logged.
		// screenWidthDip and screenHeightDip further down are the values the rest of the class
		// uses.
		int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		int screenHeight = getWindowManager().getDefaultDisplay().getHeight();
	    Log.e(TAG+"  getDefaultDisplay","screenWidth="+screenWidth+"; screenHeight="+screenHeight);

	    DisplayMetrics dm = new DisplayMetrics();
    	dm = getResources().getDisplayMetrics();
	    float density  = dm.density;        // 屏幕密度（像素比例：0.75/1.0/1.5/2.0）
	    int densityDPI = dm.densityDpi;     // 屏幕密度（每寸像素：120/160/240/320）
	    float xdpi = dm.xdpi;
	    float ydpi = dm.ydpi;
	    Log.e(TAG+"  DisplayMetrics","xdpi="+xdpi+"; ydpi="+ydpi);
	    Log.e(TAG+"  DisplayMetrics","density="+density+"; densityDPI="+densityDPI);

	    screenWidth  = dm.widthPixels;      // 屏幕宽（像素，如：480px）
	    screenHeight = dm.heightPixels;     // 屏幕高（像素，如：800px）
	    Log.e(TAG+"  DisplayMetrics(111)","screenWidth="+screenWidth+"; screenHeight="+screenHeight);

	    DisplayMetrics dm2 = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(dm2);
	    
	    density  = dm2.density;        // 屏幕密度（像素比例：0.75/1.0/1.5/2.0）
	    densityDPI = dm2.densityDpi;     // 屏幕密度（每寸像素：120/160/240/320）
	    xdpi = dm2.xdpi;
	    ydpi = dm2.ydpi;
	    Log.e(TAG+"  DisplayMetrics","xdpi="+xdpi+"; ydpi="+ydpi);
	    Log.e(TAG+"  DisplayMetrics","density="+density+"; densityDPI="+densityDPI);


	    // These assignments must come before findV on the next lines, since findV hides the
	    // comment rows when both equal 640 and 960.
	    screenWidthDip  = dm2.widthPixels;      // 屏幕宽（像素）
	    screenHeightDip = dm2.heightPixels;     // 屏幕高（像素）
	    Log.e(TAG+"  DisplayMetrics(222)","screenWidthDip="+screenWidthDip+"; screenHeightDip="+screenHeightDip);

	    int screenWidthX = (int)(screenWidthDip * density + 0.5f);
	    int screenHeightY = (int)(screenHeightDip * density + 0.5f);
 
		findV();
		Intent intent = getIntent();
		// The shared image loader is fetched before onResume starts the requests whose responses
		// use it.
		mImageLoader = ((T2FApplication) this.getApplication()).getImageLoader();
		
		try {
			// If the "data" extra is missing or not an AppointEntity, the exception is only
			// printed and dateid stays null; every later request is then sent with a null dateid.
			ae = (AppointEntity) intent.getSerializableExtra("data");
			backtype = intent.getStringExtra("backtype");
			dateid=ae.getDateid();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Listeners are attached after findV, since setCl calls methods on the views that findV
		// looks up.
		setCl();

	}

	/**
	 * Makes this activity the click listener for every interactive view; onClick then dispatches
	 * on the view id. dp_ImgView reaches onClick under R.id.mymessage_item_headpathid.
	 */
	private void setCl() {
		otherappointment_peopleimageview_relativeimageviewid0.setOnClickListener(this);
		otherappointment_peopleimageview_relativeimageviewid1.setOnClickListener(this);
		otherappointment_peopleimageview_relativeimageviewid2.setOnClickListener(this);
		otherappointment_peopleimageview_relativeimageviewid3.setOnClickListener(this);
		otherappointment_lockimageview_id3.setOnClickListener(this);
		otherappointment_peopleimageview_relativeimageviewid4.setOnClickListener(this);
		otherappointment_peopleimageview_relativeimageviewid5.setOnClickListener(this);
		otherappointment_emptyimageview_id0.setOnClickListener(this);
		otherappointment_emptyimageview_id1.setOnClickListener(this);
		otherappointment_emptyimageview_id2.setOnClickListener(this);
		otherappointment_emptyimageview_id3.setOnClickListener(this);
		otherappointment_emptyimageview_id4.setOnClickListener(this);
		otherappointment_lockimageview_id4.setOnClickListener(this);
		otherappointment_emptyimageview_id5.setOnClickListener(this);
		otherappointment_lockimageview_id5.setOnClickListener(this);
		otherappointment_titleback.setOnClickListener(this);

		otherappointment_middleframeimageview_talk30.setOnClickListener(this);
		otherappointment_middleframeimage_bigimage10.setOnClickListener(this);
		//评论
		mymessage_item_yes.setOnClickListener(this);
		dp_ImgView.setOnClickListener(this);
		tv_ok.setOnClickListener(this);
		tv_pl.setOnClickListener(this);
		loction.setOnClickListener(this);
		chat.setOnClickListener(this);
		pl_writeinfo.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent in;
		
		switch (v.getId()) {
		case R.id.view_back:
			// 跟约会界面返回
			if (backtype != null) {
				finish();
				AppointmentActivity.this.overridePendingTransition(R.anim.flip_horizontal_in, R.anim.flip_horizontal_out);
			} else {
				finish();
			setAimation(2);
			}
			break;
			
		case R.id.tv_pl://评论列表
					// The name extra comes from ae. After intentStart replaces ae with a joiner's
					// entity, this passes that joiner's nickname instead of the initiator's.
					in=new Intent(this,DiscussActivity.class);
					in.putExtra("dateid",dateid);
					in.putExtra("name", ae.getNickname());
					startActivity(in);
					overridePendingTransition(R.anim.slide_in_right,
							R.anim.slide_out_left);
			break;
		case R.id.otherappointment_emptyimageview_id0://立即约会
			
			// Joining is offered only to someone other than the initiator. The "type" extra
			// carries the slot number, 1 for slot 0 up to 6 for slot 5.
			if (userid != null && !userid.equals(user.getUserid())) {
				//不是自己  判断查看者的性别和约会性别
				if (user.getSex().endsWith(needsex)) {
					Intent ine = new Intent(this, RegistrationformActivity.class);
					ine.putExtra("type", "1");
					ine.putExtra("dateid", dateid);
					startActivity(ine);
				}
					else if ("2".endsWith(needsex)) {	// 不限性别的
					Intent inet = new Intent(this, RegistrationformActivity.class);
					inet.putExtra("type", "1");
					inet.putExtra("dateid", dateid);
					startActivity(inet);
				}
				
			} 
			
			break;

		case R.id.otherappointment_peopleimageview_relativeimageviewid0://AppointEntity1
			// On the viewer's own date a tap opens a preview of the joiner in seat 1; otherwise it
			// opens that joiner's profile.
			if (userid.equals(user.getUserid())) {
				//是自己
				intentStart("1");
			}else{
				
			in = new Intent(this, PersonalHomePageActivity.class);
			// Every branch calls viewMess1, so the chain only decides whether it runs at all,
			// which happens when any joiner entry exists. viewMess1 finds the seat-1 joiner
			// itself.
			if (ae1 != null) {
				viewMess1(in);
			} else if (ae2 != null) {
				viewMess1(in);
			} else if (ae3 != null) {
				viewMess1(in);
			}else if (ae4 != null) {
				viewMess1(in);
			}else if (ae5 != null) {
				viewMess1(in);
			}else if (ae6 != null) {
				viewMess1(in);
			}
			startActivity(in);
			overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
			}
			break;
		case R.id.otherappointment_emptyimageview_id1:
			//系统给的	图片 或者是性别不匹配
			if (userid == null || userid.equals(user.getUserid())) {
				Log.e("", "是自己吗 22222222222！！！！！！！！！！！！！！！！！！！！！！");
			}else{
			if (user.getSex().endsWith(needsex)) {
				Intent inet = new Intent(this, RegistrationformActivity.class);
				inet.putExtra("type", "2");
				inet.putExtra("dateid", dateid);
				startActivity(inet);
			}
				else if ("2".endsWith(needsex)) {	// 不限性别的
				Intent inet = new Intent(this, RegistrationformActivity.class);
				inet.putExtra("type", "2");
				inet.putExtra("dateid", dateid);
				startActivity(inet);
			}
			}
			break;
		case R.id.otherappointment_peopleimageview_relativeimageviewid1:
			
			// Own date: preview the seat-2 joiner. Otherwise open the seat-2 joiner's profile
			// through viewMess2.
			if (userid.equals(user.getUserid())) {
				//是自己
				intentStart("2");
			}else{
			in = new Intent(this, PersonalHomePageActivity.class);
			if (ae2 != null) {
				viewMess2(in);
			} else if (ae3 != null) {
				viewMess2(in);
			} else if (ae1 != null) {
				viewMess2(in);
			}else if (ae4 != null) {
				viewMess2(in);
			}else if (ae5 != null) {
				viewMess2(in);
			}else if (ae6 != null) {
				viewMess2(in);
			}
			startActivity(in);
			overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
			}
			break;
		case R.id.otherappointment_emptyimageview_id2:
			// Slot 2 placeholder: join with type "3" under the same sex rule, skipped for the
			// owner or when the date is not loaded.
			if (userid == null || userid.equals(user.getUserid())) {
				//是自己
				Log.e("", "是自己吗 33333333333333！！！！！！！！！！！！！！！！！！！！！！");
			}else{
			if (user.getSex().endsWith(needsex)) {
				Intent iner = new Intent(this, RegistrationformActivity.class);
				iner.putExtra("type", "3");
				iner.putExtra("dateid", dateid);
				startActivity(iner);
			}else if ("2".endsWith(needsex)) {	// 不限性别的
				Intent inet = new Intent(this, RegistrationformActivity.class);
				inet.putExtra("type", "3");
				inet.putExtra("dateid", dateid);
				startActivity(inet);
			}
			}
			break;
		case R.id.otherappointment_peopleimageview_relativeimageviewid2:
			
			// Own date: preview the seat-3 joiner. Otherwise open the seat-3 joiner's profile
			// through viewMess3.
			if (userid.equals(user.getUserid())) {
				//是自己
				intentStart("3");
			}else{
			in = new Intent(this, PersonalHomePageActivity.class);
			if (ae3 != null) {
				viewMess3(in);
			} else if (ae1 != null) {
				viewMess3(in);
			} else if (ae2 != null) {
				viewMess3(in);
			}else if (ae4 != null) {
				viewMess3(in);
			}else if (ae5 != null) {
				viewMess3(in);
			}else if (ae6 != null) {
				viewMess3(in);
			}
			startActivity(in);
			overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
			}
			break;
			
		case R.id.otherappointment_middleframeimage_bigimage10://头像
			in = new Intent(this, PersonalHomePageActivity.class);
			in.putExtra("user_id", userid);
			startActivity(in);
			overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
			
			break;
		
		case R.id.chat://约会聊天
			// Chat is skipped on one's own date. Otherwise ChatActivity gets the intent's date
			// entity and the initiator id.
			if (userid.equals(user.getUserid())) {
				//是自己
				Log.e("", "是自己 跳不转！！==");
			}else{
				Intent intnet = new Intent(this, ChatActivity.class);
				intnet.putExtra("data", ae);//约会实体类
				intnet.putExtra("userid", userid);//约会发起者userid
				startActivity(intnet);
				overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
			}
			
			break;
		case R.id.loction://点评
				// Opens the business screen for dianpingid, which may still be null if the date
				// record has not loaded.
				Intent i = null;
				i = new Intent(this,
						AddappointmentAllManIndexsActivity.class);
				i.putExtra("business_id", dianpingid);
				startActivity(i);
				overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);

			
			break;
		case R.id.otherappointment_emptyimageview_id3://3  女生是4
			
			// When the owner taps slot 3's placeholder, a male owner goes to StartLockActivity and
			// other owners get no action. Other viewers may join with type "4".
			if (userid.equals(user.getUserid())) {
				//是自己 有的话 是男生就跳购买约会，女生不跳转
				if (user.getSex().contains("1")) {

					// 跳转到购买约会界面
					Intent inet = new Intent(this, StartLockActivity.class);
					startActivity(inet);
					
				}
			}else{
				//不是自己  判断查看者的性别和约会性别
				if (user.getSex().endsWith(needsex)) {
					Intent iner = new Intent(this, RegistrationformActivity.class);
					iner.putExtra("type", "4");
					iner.putExtra("dateid", dateid);
					startActivity(iner);
				} else if ("2".endsWith(needsex)) {	// 不限性别的
					Intent inet = new Intent(this, RegistrationformActivity.class);
					inet.putExtra("type", "4");
					inet.putExtra("dateid", dateid);
					startActivity(inet);
				}
			}
			
			break;
		case R.id.otherappointment_peopleimageview_relativeimageviewid3://女生是4
			
			// Own date: preview the seat-4 joiner. Otherwise open the seat-4 joiner's profile
			// through viewMess4.
			if (userid.equals(user.getUserid())) {
				//是自己
				intentStart("4");
			}else{
			in = new Intent(this, PersonalHomePageActivity.class);
			if (ae3 != null) {
				viewMess4(in);
			} else if (ae1 != null) {
				viewMess4(in);
			} else if (ae2 != null) {
				viewMess4(in);
			}else if (ae4 != null) {
				viewMess4(in);
			}else if (ae5 != null) {
				viewMess4(in);
			}else if (ae6 != null) {
				viewMess4(in);
			}
			startActivity(in);
			overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
			}
			break;
		case R.id.otherappointment_lockimageview_id3://女生不需要跳转  在需要性别为男的前提下 如果查看者的性别是男的才需要跳转
			
			// Slot 3's lock reacts only for a male owner, who is sent to StartLockActivity. Taps
			// by anyone else do nothing.
			if (userid.equals(user.getUserid())) {
				//是自己
				if (user.getSex().contains("1")) {
					// 跳转到购买约会界面
					Intent inet = new Intent(this, StartLockActivity.class);
					startActivity(inet);
				}
			}
			
			break;
			
		case R.id.otherappointment_emptyimageview_id4:
			
			// Slot 4 placeholder: join with type "5" under the same sex rule.
			if (userid == null || userid.equals(user.getUserid())) {
				//是自己
				Log.e("", "是自己吗 555555555555555！！！！！！！！！！！！！！！！！！！！！！");
				}else{
					//不是自己  判断查看者的性别和约会性别
				if (user.getSex().endsWith(needsex)) {
					Intent iner = new Intent(this, RegistrationformActivity.class);
					iner.putExtra("type", "5");
					iner.putExtra("dateid", dateid);
					startActivity(iner);
				} else if ("2".endsWith(needsex)) {	// 不限性别的
					Intent inet = new Intent(this, RegistrationformActivity.class);
					inet.putExtra("type", "5");
					inet.putExtra("dateid", dateid);
					startActivity(inet);
				}
			}
			
			
			break;
		case R.id.otherappointment_peopleimageview_relativeimageviewid4://女生的4位置
			// Own date: preview the seat-5 joiner. Otherwise open the seat-5 joiner's profile
			// through viewMess5.
			if (userid.equals(user.getUserid())) {
				//是自己
				intentStart("5");
			}else{
			in = new Intent(this, PersonalHomePageActivity.class);
			if (ae3 != null) {
				viewMess5(in);
			} else if (ae1 != null) {
				viewMess5(in);
			} else if (ae2 != null) {
				viewMess5(in);
			}else if (ae4 != null) {
				viewMess5(in);
			}else if (ae5 != null) {
				viewMess5(in);
			}else if (ae6 != null) {
				viewMess5(in);
			}
			startActivity(in);
			overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
			}
			break;
		case R.id.otherappointment_emptyimageview_id5:
			// Slot 5 placeholder: join with type "6" under the same sex rule.
			if (userid == null || userid.equals(user.getUserid())) {
				//是自己
				Log.e("", "是自己吗 6666666666666666！！！！！！！！！！！！！！！！！！！！！！");
				}else{
				//不是自己  判断查看者的性别和约会性别
				if (user.getSex().endsWith(needsex)) {
					Intent iner = new Intent(this, RegistrationformActivity.class);
					iner.putExtra("type", "6");
					iner.putExtra("dateid", dateid);
					startActivity(iner);
				}
				else if ("2".endsWith(needsex)) {	// 不限性别的
				Intent inet = new Intent(this, RegistrationformActivity.class);
				inet.putExtra("type", "6");
				inet.putExtra("dateid", dateid);
				startActivity(inet);
			}
			}
			break;
			
		case R.id.otherappointment_peopleimageview_relativeimageviewid5:
			// Own date: preview the seat-6 joiner. Otherwise open a profile whose user_id comes
			// from the viewMess call reached in the chain.
			if (userid.equals(user.getUserid())) {
				//是自己
				intentStart("6");
			}else{
			in = new Intent(this, PersonalHomePageActivity.class);
			if (ae3 != null) {
				viewMess6(in);
			} else if (ae1 != null) {
				viewMess6(in);
			} else if (ae2 != null) {
				viewMess6(in);
			}else if (ae4 != null) {
				viewMess6(in);
			}else if (ae5 != null) {
				viewMess6(in);
			}else if (ae6 != null) {
				viewMess4(in);
			}
			startActivity(in);
			overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
			}
			break;
			case R.id.tv_ok://确认发送
				// The trimmed text is kept in contentinfo because getForDiscussWrite reads that
				// field rather than taking a parameter.
				contentinfo = pl_writeinfo.getText().toString().trim();
				//解决移动光标问题
				pl_writeinfo.setSelection(contentinfo.length());
				// Blank or whitespace-only input is rejected with a toast, and no request is sent.
				if (contentinfo.length() > 0) {
				//发送评论
					getForDiscussWrite();
				} else {
				ToastUtil.showShort(AppointmentActivity.this, "发送内容不能为空");
				}
				
				break;
			case R.id.mymessage_item_yes://我的信息
											in = new Intent(AppointmentActivity.this,
													DiscussActivity.class);
											// Opens the comment list of this date with the name
											// "我".
											in.putExtra("dateid", dateid);//dateid
											in.putExtra("name", "我");
											startActivity(in);
								overridePendingTransition(R.anim.slide_in_right,
								R.anim.slide_out_left);
								break;
							case R.id.mymessage_item_headpathid://我的信息头像
											in = new Intent(AppointmentActivity.this,
													PersonalHomePageActivity.class);
											// Opens the profile of the newest commenter recorded
											// by getForDiscuss; other_userid is null until a
											// comment has loaded.
											in.putExtra("user_id", other_userid);//第一个评论者的
											startActivity(in);
								overridePendingTransition(R.anim.slide_in_right,
								R.anim.slide_out_left);
								break;
			default:
				break;
			}

	}
	
	/**
	 * 监听返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key repeats the title back button's logic, so both exits use the same
		// animation choice.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (backtype != null) {
				finish();
				AppointmentActivity.this.overridePendingTransition(R.anim.flip_horizontal_in, R.anim.flip_horizontal_out);
			} else {
				finish();
			setAimation(2);
			}

		}
		// super.onKeyDown still runs after finish(); for the back key the base handling finishes
		// the activity again.
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Builds a preview entity for the joiner whose seat ends with type, taking the first match in
	 * ae1 to ae6 order, and opens OtherpsDialogActivity with it. If nothing matches, an empty
	 * entity is sent. The new entity replaces the field ae, so later chat and comment-list taps
	 * pass it instead of the intent's date entity.
	 */
	public void intentStart(String type){
		//预览自己约会的跳转
		Intent intent = new Intent(this, OtherpsDialogActivity.class);
		ae=new AppointEntity();
		if(ae1!=null && ae1.getSeat().endsWith(type)){
			ae.setUserid(ae1.getUserid());
			ae.setJoinid(ae1.getJoinid());
			ae.setStar(ae1.getStar());
			ae.setFacepic(ae1.getFacepic());
			ae.setNickname(ae1.getNickname());
		}else if(ae2!=null&& ae2.getSeat().endsWith(type)){
			ae.setUserid(ae2.getUserid());
			ae.setJoinid(ae2.getJoinid());
			ae.setStar(ae2.getStar());
			ae.setFacepic(ae2.getFacepic());
			ae.setNickname(ae2.getNickname());
		}else if(ae3!=null && ae3.getSeat().endsWith(type)){
			ae.setUserid(ae3.getUserid());
			ae.setJoinid(ae3.getJoinid());
			ae.setStar(ae3.getStar());
			ae.setFacepic(ae3.getFacepic());
			ae.setNickname(ae3.getNickname());
		}else if(ae4!=null&& ae4.getSeat().endsWith(type)){
			ae.setUserid(ae4.getUserid());
			ae.setJoinid(ae4.getJoinid());
			ae.setStar(ae4.getStar());
			ae.setFacepic(ae4.getFacepic());
			ae.setNickname(ae4.getNickname());
		}else if(ae5!=null&& ae5.getSeat().endsWith(type)){
			ae.setUserid(ae5.getUserid());
			ae.setJoinid(ae5.getJoinid());
			ae.setStar(ae5.getStar());	
			ae.setFacepic(ae5.getFacepic());
			ae.setNickname(ae5.getNickname());
		}else if(ae6!=null&& ae6.getSeat().endsWith(type)){
			ae.setUserid(ae6.getUserid());
			ae.setJoinid(ae6.getJoinid());
			ae.setStar(ae6.getStar());
			ae.setFacepic(ae6.getFacepic());
			ae.setNickname(ae6.getNickname());
		}
		intent.putExtra("date", ae);
		startActivity(intent);
	}
	/**
	 * Puts the user id of the joiner on seat "1" into the intent as "user_id", checking ae1 to ae6
	 * in order. Each entity the chain reaches is dereferenced, so every entry before the matching
	 * one must be non-null; with no match the intent carries no user_id.
	 */
	public void viewMess1(Intent in){
		if(ae1.getSeat().endsWith("1")){
			in.putExtra("user_id", ae1.getUserid());
		}else if(ae2.getSeat().endsWith("1")){
			in.putExtra("user_id", ae2.getUserid());
		}else if(ae3.getSeat().endsWith("1")){
			in.putExtra("user_id", ae3.getUserid());
			}
		else if(ae4.getSeat().endsWith("1")){
			in.putExtra("user_id", ae4.getUserid());
			}
		else if(ae5.getSeat().endsWith("1")){
				in.putExtra("user_id", ae5.getUserid());
			}
		else if(ae6.getSeat().endsWith("1")){
				in.putExtra("user_id", ae6.getUserid());
			}
	}
	/**
	 * Same lookup as viewMess1 for seat "2".
	 */
	public void viewMess2(Intent in){
		if(ae1.getSeat().endsWith("2")){
			in.putExtra("user_id", ae1.getUserid());
		}else if(ae2.getSeat().endsWith("2")){
			in.putExtra("user_id", ae2.getUserid());
		}else if(ae3.getSeat().endsWith("2")){
			in.putExtra("user_id", ae3.getUserid());
			}
		else if(ae4.getSeat().endsWith("2")){
			in.putExtra("user_id", ae4.getUserid());
			}
		else if(ae5.getSeat().endsWith("2")){
				in.putExtra("user_id", ae5.getUserid());
		}
		else if(ae6.getSeat().endsWith("2")){
				in.putExtra("user_id", ae6.getUserid());
		}
	}
	/**
	 * Same lookup as viewMess1 for seat "3".
	 */
	public void viewMess3(Intent in){
		if(ae1.getSeat().endsWith("3")){
			in.putExtra("user_id", ae1.getUserid());
		}else if(ae2.getSeat().endsWith("3")){
			in.putExtra("user_id", ae2.getUserid());
		}else if(ae3.getSeat().endsWith("3")){
			in.putExtra("user_id", ae3.getUserid());
			}
		else if(ae4.getSeat().endsWith("3")){
			in.putExtra("user_id", ae4.getUserid());
			}
		
		else if(ae5.getSeat().endsWith("3")){
				in.putExtra("user_id", ae5.getUserid());
		}
		else if(ae6.getSeat().endsWith("3")){
				in.putExtra("user_id", ae6.getUserid());
		}
	}
	
	/**
	 * Same lookup as viewMess1 for seat "4". onClick also calls it from slot 5's avatar when only
	 * ae6 is left in its chain.
	 */
	public void viewMess4(Intent in){
		if(ae1.getSeat().endsWith("4")){
			in.putExtra("user_id", ae1.getUserid());
		}else if(ae2.getSeat().endsWith("4")){
			in.putExtra("user_id", ae2.getUserid());
		}else if(ae3.getSeat().endsWith("4")){
			in.putExtra("user_id", ae3.getUserid());
			}
		else if(ae4.getSeat().endsWith("4")){
			in.putExtra("user_id", ae4.getUserid());
			}
		else if(ae5.getSeat().endsWith("4")){
				in.putExtra("user_id", ae5.getUserid());
			}
		else if(ae6.getSeat().endsWith("4")){
				in.putExtra("user_id", ae6.getUserid());
			}
	}
	/**
	 * Same lookup as viewMess1 for seat "5".
	 */
	public void viewMess5(Intent in){
		if(ae1.getSeat().endsWith("5")){
			in.putExtra("user_id", ae1.getUserid());
		}else if(ae2.getSeat().endsWith("5")){
			in.putExtra("user_id", ae2.getUserid());
		}else if(ae3.getSeat().endsWith("5")){
			in.putExtra("user_id", ae3.getUserid());
			}
		else if(ae4.getSeat().endsWith("5")){
			in.putExtra("user_id", ae4.getUserid());
			}
		else if(ae5.getSeat().endsWith("5")){
				in.putExtra("user_id", ae5.getUserid());
			}
		else if(ae6.getSeat().endsWith("5")){
				in.putExtra("user_id", ae6.getUserid());
			}
	}
	/**
	 * Same lookup as viewMess1 for seat "6".
	 */
	public void viewMess6(Intent in){
		if(ae1.getSeat().endsWith("6")){
			in.putExtra("user_id", ae1.getUserid());
		}else if(ae2.getSeat().endsWith("6")){
			in.putExtra("user_id", ae2.getUserid());
		}else if(ae3.getSeat().endsWith("6")){
			in.putExtra("user_id", ae3.getUserid());
			}
		else if(ae4.getSeat().endsWith("6")){
			in.putExtra("user_id", ae4.getUserid());
			}
		else if(ae5.getSeat().endsWith("6")){
				in.putExtra("user_id", ae5.getUserid());
			}
		else if(ae6.getSeat().endsWith("6")){
				in.putExtra("user_id", ae6.getUserid());
		}
	}

	@Override
	protected void onResume() {
		// Reloading on every resume means that returning from registration, comment or lock
		// screens shows the current seats and comments without any explicit refresh.
		getDateInfo();			
		super.onResume();
	}


	/**
	 * Text of the comment being sent, set by the tv_ok case just before getForDiscussWrite reads
	 * it.
	 */
	private String contentinfo=null;
	//评论  发送
	private void getForDiscussWrite() {
		
		// 将条件 封装 到HashMap 中
		HashMap<String, String> params = new HashMap<String, String>();
		// The request carries only the date id and the text; the server identifies the author.
		params.put("dateid", dateid);//约会id
		params.put("content", contentinfo);//发送内容
	
		// 访问web 服务
		HttpUtil httpUtil = new HttpUtil();
		httpUtil.post(this, "/api/adddatebbs.php?", params,
				new HttpUtil.CallbackListener() {
					@Override
					public void onSuccess(JSONObject json) {

						// After a successful post, getForDiscuss reloads the newest comment, and
						// its message 6 clears the input box.
						Log.e("", "发送==成功！！！！！！！！！！！");
						//成功
						getForDiscuss();
					}
					@Override
					public void onFailed(FailureResult error) {
					
						ToastUtil.showShort(AppointmentActivity.this, error.msg);
					}
					@Override
					public void onConnectionFaild() {
						ToastUtil.showShort(AppointmentActivity.this, "服务器异常");
					}
				});
	
	}
	
	//加载对应 id 里面的评论列表
	private void getForDiscuss() {
		// Fetches only the newest comment. Its totalnum field supplies the count label, so a
		// single record is enough for the preview.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("pagesize", "1");//只请求一条评论最新的评论
		params.put("dateid", dateid);

		HttpUtil httpUtil = new HttpUtil();
		httpUtil.post(AppointmentActivity.this, "/api/getdatebbslist.php?", params,
				new HttpUtil.CallbackListener() {

					@Override
					public void onSuccess(JSONObject json) {
						// A null body or an empty "val" array posts nothing, so the previous
						// preview and count stay on screen.
						if (json != null) {
							JSONArray jsonArray = json.getJSONArray("val");
							if (jsonArray != null && jsonArray.size() > 0) {
								
								dp_strimage=jsonArray.getJSONObject(0).getString("facepic");//String
								dp_strnum=jsonArray.getJSONObject(0).getString("totalnum");//String 评论总数
								dp_strname=jsonArray.getJSONObject(0).getString("nickname");//String
								dp_strcontent=jsonArray.getJSONObject(0).getString("content");//String
								dp_strtime=jsonArray.getJSONObject(0).getString("inputdate");//String
								other_userid=jsonArray.getJSONObject(0).getString("userid");//String
								// The fields are written before the message is sent, so handler
								// case 6 reads this response's values.
								Message msg = Message.obtain();
								msg.what = 6;
								handler.sendMessage(msg);
							}

						}

					}

					@Override
					public void onFailed(FailureResult error) {
						ToastUtil.showShort(AppointmentActivity.this, error.msg);
					}

					@Override
					public void onConnectionFaild() {
						ToastUtil.showShort(AppointmentActivity.this, "服务器异常");
					}
				});

	}
	
	/********************************************第1步打开页面 先去获取对应的datainfo 约会信息***************************************************/

	// 获取一个datainfo信息
	 private void getDateInfo() {
	 // Requests the date record for dateid. The onSuccess below fills the raw string fields from
	 // element 0 of "val", starts getUserInfo, sets placeholder and lock images by the viewer's
	 // and initiator's sex, fills the summary views, and posts message 7 for the business lookup.
	 HashMap<String, String> hm = new HashMap<String, String>();
	 hm.put("dateid", dateid);
	 String url = "api/getdateinfo.php?";
	 HttpUtil httpUtil = new HttpUtil();
	 httpUtil.post(this, url, hm, new HttpUtil.CallbackListener() {
	
	 @Override
	 public void onSuccess(JSONObject json) {
		 Log.e("", "result==getdateinfo=="+json);
	 // An empty JSON object skips all drawing, including message 7, so the business lookup happens
	 // only after a non-empty record.
	 if (json.size() > 0) {
		 
	 JSONArray arr = json.getJSONArray("val");
	 userid=arr.getJSONObject(0).getString("userid");//String
	 datetime=arr.getJSONObject(0).getString("datetime");//String
	 datetype=arr.getJSONObject(0).getString("datetype");//String
	 detail=arr.getJSONObject(0).getString("detail");//String
	 deviceid=arr.getJSONObject(0).getString("deviceid");//String
	 dianpingid=arr.getJSONObject(0).getString("dianpingid");//String
	 facepic=arr.getJSONObject(0).getString("facepic");//String
	 facetime=arr.getJSONObject(0).getString("facetime");//String
	 isbuy=arr.getJSONObject(0).getString("isbuy");//String
	 iscamera=arr.getJSONObject(0).getString("iscamera");//String
	 lampnum=arr.getJSONObject(0).getString("lampnum");//String
	 latitude=arr.getJSONObject(0).getString("latitude");//String
	 longitude=arr.getJSONObject(0).getString("longitude");//String
	 needsex=arr.getJSONObject(0).getString("needsex");//String
	 location=arr.getJSONObject(0).getString("location");//String
	 sex=arr.getJSONObject(0).getString("sex");//String
	 seatnum=arr.getJSONObject(0).getString("seatnum");//String
	 star=arr.getJSONObject(0).getString("star");//String
	 // Starts the rest of the chain (nickname, then joiners, then comment). Only the request is
	 // issued here, so the code below keeps running before that data arrives.
	 getUserInfo(userid);
		// Viewer is male ("1"). The owner sees waiting_self placeholders and a grey chat button.
		// Other viewers get branches chosen by the initiator's sex.
		if (user.getSex().endsWith("1")) {//男号
		if(userid.equals(user.getUserid())){
			chat.setImageDrawable(getResources().getDrawable(R.drawable.button_chat_gray));
			// A seatnum ending in "3" leaves slot 3 out of the waiting_self images, matching
			// handler case 10, which keeps slot 3 locked for that value.
			if (seatnum.endsWith("3")) {
				otherappointment_emptyimageview_id0.setImageDrawable(getResources().getDrawable(R.drawable.waiting_self));
				otherappointment_emptyimageview_id1.setImageDrawable(getResources().getDrawable(R.drawable.waiting_self));
				otherappointment_emptyimageview_id2.setImageDrawable(getResources().getDrawable(R.drawable.waiting_self));
			} else {
				otherappointment_emptyimageview_id0.setImageDrawable(getResources().getDrawable(R.drawable.waiting_self));
				otherappointment_emptyimageview_id1.setImageDrawable(getResources().getDrawable(R.drawable.waiting_self));
				otherappointment_emptyimageview_id2.setImageDrawable(getResources().getDrawable(R.drawable.waiting_self));
				otherappointment_emptyimageview_id3.setImageDrawable(getResources().getDrawable(R.drawable.waiting_self));
			}
		}
		else if (sex.endsWith("1")) {//发起者是男号
			
			// Male initiator: when the viewer fails both the sex match and the unrestricted test,
			// the open placeholders switch to date_facelogos. Example: viewer "1" and needsex "0"
			// fails both tests.
			if (!user.getSex().endsWith(needsex) && !"2".endsWith(needsex)) {
					if (seatnum.endsWith("3")) {
						otherappointment_emptyimageview_id0.setImageDrawable(getResources().getDrawable(R.drawable.date_facelogos));
						otherappointment_emptyimageview_id1.setImageDrawable(getResources().getDrawable(R.drawable.date_facelogos));
						otherappointment_emptyimageview_id2.setImageDrawable(getResources().getDrawable(R.drawable.date_facelogos));
					} else {
						otherappointment_emptyimageview_id0.setImageDrawable(getResources().getDrawable(R.drawable.date_facelogos));
						otherappointment_emptyimageview_id1.setImageDrawable(getResources().getDrawable(R.drawable.date_facelogos));
						otherappointment_emptyimageview_id2.setImageDrawable(getResources().getDrawable(R.drawable.date_facelogos));
						otherappointment_emptyimageview_id3.setImageDrawable(getResources().getDrawable(R.drawable.date_facelogos));

					}
			} 		
		}
		else if (sex.endsWith("0")) {//发起者是女号
			//解锁
			otherappointment_lockimageview_id3.setVisibility(View.GONE);
			// Female initiator: slots 3 to 5 are unlocked for every viewer, and slot 3 gets the
			// plus image unless the logo images below replace it.
			otherappointment_emptyimageview_id3.setVisibility(View.VISIBLE);		
			otherappointment_emptyimageview_id3
					.setImageDrawable(getResources().getDrawable(R.drawable.mypointment_plus));
			otherappointment_lockimageview_id4.setVisibility(View.GONE);
			otherappointment_emptyimageview_id4.setVisibility(View.VISIBLE);
			otherappointment_lockimageview_id5.setVisibility(View.GONE);
			otherappointment_emptyimageview_id5.setVisibility(View.VISIBLE);
			// A viewer who cannot join sees date_facelogos on all six placeholders.
			if (!user.getSex().endsWith(needsex) && !"2".endsWith(needsex)) {
			otherappointment_emptyimageview_id0.setImageDrawable(getResources().getDrawable(R.drawable.date_facelogos));
			otherappointment_emptyimageview_id1.setImageDrawable(getResources().getDrawable(R.drawable.date_facelogos));
			otherappointment_emptyimageview_id2.setImageDrawable(getResources().getDrawable(R.drawable.date_facelogos));
			otherappointment_emptyimageview_id3.setImageDrawable(getResources().getDrawable(R.drawable.date_facelogos));
			otherappointment_emptyimageview_id4.setImageDrawable(getResources().getDrawable(R.drawable.date_facelogos));
			otherappointment_emptyimageview_id5.setImageDrawable(getResources().getDrawable(R.drawable.date_facelogos));
			}
			}
		}else{//是女号
			
			// Non-male viewer who owns the date: all six slots are unlocked and show waiting_self.
			if (userid.equals(user.getUserid())) {
			otherappointment_lockimageview_id3.setVisibility(View.GONE);
			otherappointment_emptyimageview_id3.setVisibility(View.VISIBLE);
			otherappointment_lockimageview_id4.setVisibility(View.GONE);
			otherappointment_emptyimageview_id4.setVisibility(View.VISIBLE);
			otherappointment_lockimageview_id5.setVisibility(View.GONE);
			otherappointment_emptyimageview_id5.setVisibility(View.VISIBLE);
			otherappointment_emptyimageview_id0.setImageDrawable(getResources().getDrawable(R.drawable.waiting_self));
			otherappointment_emptyimageview_id1.setImageDrawable(getResources().getDrawable(R.drawable.waiting_self));
			otherappointment_emptyimageview_id2.setImageDrawable(getResources().getDrawable(R.drawable.waiting_self));
			otherappointment_emptyimageview_id3.setImageDrawable(getResources().getDrawable(R.drawable.waiting_self));
			otherappointment_emptyimageview_id4.setImageDrawable(getResources().getDrawable(R.drawable.waiting_self));
			otherappointment_emptyimageview_id5.setImageDrawable(getResources().getDrawable(R.drawable.waiting_self));
		}
			else if (sex.endsWith("1")) {//发起者是男号
				//不是自己
					Log.e("", " //\t进入他人是男孩时");
					// Male initiator seen by a non-male viewer: logos replace the placeholders
					// only when the viewer cannot join; slot 3 is included unless seatnum ends
					// with "3".
					if (!user.getSex().endsWith(needsex) && !"2".endsWith(needsex)) {
					if (seatnum.endsWith("3")) {
						
						otherappointment_emptyimageview_id0.setImageDrawable(getResources().getDrawable(R.drawable.date_facelogos));
						otherappointment_emptyimageview_id1.setImageDrawable(getResources().getDrawable(R.drawable.date_facelogos));
		    			otherappointment_emptyimageview_id2.setImageDrawable(getResources().getDrawable(R.drawable.date_facelogos));
		    			
		    		} else {
		    			otherappointment_emptyimageview_id0.setImageDrawable(getResources().getDrawable(R.drawable.date_facelogos));
		    			otherappointment_emptyimageview_id1.setImageDrawable(getResources().getDrawable(R.drawable.date_facelogos));
		    			otherappointment_emptyimageview_id2.setImageDrawable(getResources().getDrawable(R.drawable.date_facelogos));
		    			otherappointment_emptyimageview_id3.setImageDrawable(getResources().getDrawable(R.drawable.date_facelogos));
		    			
		    		}
					}				
				
				}
				else if (sex.endsWith("0")) {//发起者是女号
				//不是自己
				Log.e("", " //\t进入他人是nv孩时");
				//解锁
				otherappointment_lockimageview_id3.setVisibility(View.GONE);
				// Female initiator seen by a non-male viewer: slots 3 to 5 unlock, and all six
				// placeholders switch to logos only when the viewer cannot join.
				otherappointment_emptyimageview_id3.setVisibility(View.VISIBLE);				
				otherappointment_lockimageview_id4.setVisibility(View.GONE);
				otherappointment_emptyimageview_id4.setVisibility(View.VISIBLE);
				otherappointment_lockimageview_id5.setVisibility(View.GONE);
				otherappointment_emptyimageview_id5.setVisibility(View.VISIBLE);
				
				if (!user.getSex().endsWith(needsex) && !"2".endsWith(needsex)) {
				otherappointment_emptyimageview_id0.setImageDrawable(getResources().getDrawable(R.drawable.date_facelogos));
				otherappointment_emptyimageview_id1.setImageDrawable(getResources().getDrawable(R.drawable.date_facelogos));
				otherappointment_emptyimageview_id2.setImageDrawable(getResources().getDrawable(R.drawable.date_facelogos));
				otherappointment_emptyimageview_id3.setImageDrawable(getResources().getDrawable(R.drawable.date_facelogos));
				otherappointment_emptyimageview_id4.setImageDrawable(getResources().getDrawable(R.drawable.date_facelogos));
				otherappointment_emptyimageview_id5.setImageDrawable(getResources().getDrawable(R.drawable.date_facelogos));
				}
			}
		}

	 otherappointment_index.setText(detail);//备注
	
	// Only the exact string "1" counts as the camera flag, unlike the endsWith tests used on the
	// other codes.
	if("1".equals(iscamera)){
		otherappointment_middleframeiamgeview_camera17.setImageResource(R.drawable.ic_true);
	}else{
		otherappointment_middleframeiamgeview_camera17.setImageResource(R.drawable.ic_album);
	}
	
	// The sex icon tests endsWith("0"); any other value shows the male icon.
	if (sex.endsWith("0")) {
		otherappointment_sex.setImageResource(R.drawable.icon_female);// 女
	} else {
		otherappointment_sex.setImageResource(R.drawable.icon_male);// 男
	}
	
	// needsex selects the icon and the headcount text. lampnum ending in "1" or "2" adds a
	// companion count. Example: needsex "0" with lampnum "2" gives "1位女生(可带2位同伴)"; any other
	// lampnum shows just "1位女生". A needsex ending in none of 0, 1 or 2 leaves both views
	// unchanged.
	if (needsex.endsWith("0")) {//需要的性别是女

		otherappointment_man.setImageResource(R.drawable.icon_woman);// 女生
		
		//lampnum:可以带的数量
		if (lampnum.endsWith("1")) {
			otherappointment_manindex.setText("1位女生(可带"+lampnum+"位同伴)");
		}else if(lampnum.endsWith("2")){
			otherappointment_manindex.setText("1位女生(可带"+lampnum+"位同伴)");
		}else{
			otherappointment_manindex.setText("1位女生");
		}
		
	}else if (needsex.endsWith("1")) {
		otherappointment_man.setImageResource(R.drawable.icon_man);// 男生
		if (lampnum.endsWith("1")) {
			otherappointment_manindex.setText("1位男生(可带"+lampnum+"位同伴)");
		}else if(lampnum.endsWith("2")){
			otherappointment_manindex.setText("1位男生(可带"+lampnum+"位同伴)");
		}else{		
			otherappointment_manindex.setText("1位男生");
		}
		
	}else if (needsex.endsWith("2")) {
		//allsex
		otherappointment_man.setImageResource(R.drawable.icon_allsex);
		if (lampnum.endsWith("1")) {
			otherappointment_manindex.setText("性别不限(可带"+lampnum+"位同伴)");
		}else if(lampnum.endsWith("2")){
			otherappointment_manindex.setText("性别不限(可带"+lampnum+"位同伴)");
		}else{	
			otherappointment_manindex.setText("性别不限");
		}
		
	}
	
	// For a datetime shaped like "yyyy-MM-dd HH:mm:ss", characters 8 to 10 are the day and 10 to
	// 13 are " HH". Both branches show the same " HH:00" text, so the day comparison does not
	// change the display. A datetime shorter than 13 characters throws here.
	if (getStrTime().endsWith(datetime.substring(8, 10).trim())) {//日期
		otherappointment_middleframetextview_time.setText(datetime.substring(10, 13)+":00");
	} else {
		otherappointment_middleframetextview_time.setText(datetime.substring(10, 13)+":00");
	}
	
	// isbuy ending in "1" selects the qingke_fa02 badge; any other value selects qingke_jie02.
	if (isbuy.endsWith("1")) {
		otherappointment_isbuycolor.setImageDrawable(getResources().getDrawable(R.drawable.qingke_fa02));
	} else {
		otherappointment_isbuycolor.setImageDrawable(getResources().getDrawable(R.drawable.qingke_jie02));
	}
	
	otherappointment_middleframeimage_bigimage10.setImageUrl(facepic, mImageLoader);
	
	//等级
	Log.e("", "star================="+star);
	// Star images are only lit and never reset, so resuming with an unchanged value redraws the
	// same row.
	setUserStar(star, otherappointment_middleframeimage_bigimagestar11,
			  otherappointment_middleframeimage_bigimagestar12,otherappointment_middleframeimage_bigimagestar13
			  ,otherappointment_middleframeimage_bigimagestar14,otherappointment_middleframeimage_bigimagestar15);	
	
	otherappointment_middleframetextview_location22.setText(location);//显示地理位置
	
	//第二步获取人均消费 地址
	Message msg = Message.obtain();
	// The business lookup goes through the handler so that it starts after this record's fields,
	// including dianpingid, have been stored.
	msg.what = 7;
	handler.sendMessage(msg);

}
}
 // A failed or unreachable date request is ignored silently; the views keep what the previous load
 // drew.
 @Override
 public void onFailed(FailureResult result) {
 }

 @Override
 public void onConnectionFaild() {
 }
	 });
	 		
	 }
	

	/********************************************第二步 获取对应的信息 dianpingid***************************************************/
	//获取大众点评信息
		public void urlHttp() {
			// Queries the business-search service for dianpingid with platform "2". The response
			// arrives in receiveSearchResult, since this activity is passed as the
			// DataResultListener.
			Map<String, String> paramMap = new HashMap<String, String>();
			paramMap.put("business_id", dianpingid);
			paramMap.put("platform", "2");
			String enc = "UTF-8";
		try {
			// Any exception thrown while the request is built or sent is only printed; the
			// business views then keep their previous contents.
			HttpUrls_Indexs.getInstance().searchServerData(paramMap, "YOUR_DIANPING_APP_KEY", enc, AppointmentActivity.this);
		} catch (Exception e) { 
			e.printStackTrace();
		}
		}
	
	

	/********************************************第2步 为了获取entity nickname***************************************************/

	private void getUserInfo(String userid) {
		// Fetches the initiator's profile to build the title text.
		HashMap<String, String> hm = new HashMap<String, String>();
		hm.put("userid", userid);
		String url = "api/getuserinfo.php";
		HttpUtil httpUtil = new HttpUtil();
		httpUtil.post(this, url, hm, new HttpUtil.CallbackListener() {

			@Override
			public void onSuccess(JSONObject json) {
				// 成功
				getDateInfos();
				String nickname=json.getJSONArray("val").getJSONObject(0).getString("nickname");
				// The title becomes "<initiator nickname>的约会".
				otherappointment_titleid.setText(nickname+"的约会");
			}

			@Override
			public void onFailed(FailureResult result) {
			}

			@Override
			public void onConnectionFaild() {
			}
		});
	}


	
	/********************************************第3步 获取对应的 人员信息 datejoinid 姓名 性别 头像 星级 地址***************************************************/
	private void getDateInfos() {//dateid
		// Loads the joiners of this date. On success it starts the comment refresh, clears ae1 to
		// ae6, queues the grid reset (message 10), then builds one entity per array element and
		// queues its draw message. Messages go in the order 1, 2, 3, 4, 8, 9 for elements 0 to 5.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("dateid", dateid);
		
		HttpUtil httpUtil = new HttpUtil();
		httpUtil.post(AppointmentActivity.this, "api/getdatejoinlist.php", params,
				new HttpUtil.CallbackListener() {

					@Override
					public void onSuccess(JSONObject json) {
						// The newest-comment refresh is started on every successful join-list
						// response, before the list itself is parsed.
						getForDiscuss();
						Log.e("", "arr.size()===="+json.toString().length());
						if (json != null) {
							// All six entries are cleared first, so joiners who left since the
							// last load disappear; any slot without an entry stays as message 10
							// reset it.
							ae1 = null;
							ae2 = null;
							ae3 = null;
							ae4 = null;
							ae5 = null;
							ae6 = null;
							// Responses whose serialized form is 25 characters or shorter are
							// treated as having no joiners, and only the reset message is sent.
							if ((json.toString().length())>25) {
								Message resetMsg = Message.obtain();
								resetMsg.what = 10;
								handler.sendMessage(resetMsg);
								JSONArray arr = json.getJSONArray("val");
								Log.e("", "arr.size()===="+arr.size());
								// Only the first six elements are kept; elements from index 6
								// onward match no branch and are ignored.
								for (int i = 0; i < arr.size(); i++) {
									JSONObject object = arr.getJSONObject(i);
									if (i == 0) {
										ae1 = new AppointEntity1();
										ae1.setJoinid(object.getString("joinid"));
										ae1.setUserid(object.getString("userid"));
										ae1.setSeat(object.getString("seat"));
										ae1.setNickname(object.getString("nickname"));
										ae1.setStar(object.getString("star"));
										ae1.setFacepic(object.getString("facepic"));
										ae1.setIscamera(object.getString("iscamera"));
										ae1.setJoinnum(object.getString("joinnum"));
										
										// Each entity is fully filled before its message is
										// queued, so the handler never sees a half-built entry.
										Message msg = Message.obtain();
										msg.what = 1;
										handler.sendMessage(msg);
									} else if (i ==1) {
										ae2 = new AppointEntity2();
										ae2.setJoinid(object.getString("joinid"));
										ae2.setUserid(object.getString("userid"));
										ae2.setSeat(object.getString("seat"));
										ae2.setNickname(object.getString("nickname"));
										ae2.setStar(object.getString("star"));
										ae2.setFacepic(object.getString("facepic"));
										ae2.setIscamera(object.getString("iscamera"));
										ae2.setJoinnum(object.getString("joinnum"));														
										Message msg = Message.obtain();
										msg.what = 2;
										handler.sendMessage(msg);
										Log.e("", "list == 222222");
									} else if (i == 2) {
										ae3 = new AppointEntity3();
										ae3.setJoinid(object.getString("joinid"));
										ae3.setUserid(object.getString("userid"));
										ae3.setSeat(object.getString("seat"));
										ae3.setNickname(object.getString("nickname"));
										ae3.setStar(object.getString("star"));
										ae3.setFacepic(object.getString("facepic"));
										ae3.setIscamera(object.getString("iscamera"));
										ae3.setJoinnum(object.getString("joinnum"));															
										Message msg = Message.obtain();
										msg.what = 3;
										handler.sendMessage(msg);
									}else if(i == 3){
										ae4 = new AppointEntity4();
										ae4.setJoinid(object.getString("joinid"));
										ae4.setUserid(object.getString("userid"));
										ae4.setSeat(object.getString("seat"));
										ae4.setNickname(object.getString("nickname"));
										ae4.setStar(object.getString("star"));
										ae4.setFacepic(object.getString("facepic"));
										ae4.setIscamera(object.getString("iscamera"));
										ae4.setJoinnum(object.getString("joinnum"));															
										Message msg = Message.obtain();
										msg.what = 4;
										handler.sendMessage(msg);
										
									}else if(i == 4){
										ae5 = new AppointEntity5();
										ae5.setJoinid(object.getString("joinid"));
										ae5.setUserid(object.getString("userid"));
										ae5.setSeat(object.getString("seat"));
										ae5.setNickname(object.getString("nickname"));
										ae5.setStar(object.getString("star"));
										ae5.setFacepic(object.getString("facepic"));
										ae5.setIscamera(object.getString("iscamera"));
										ae5.setJoinnum(object.getString("joinnum"));															
										Message msg = Message.obtain();
										msg.what = 8;
										handler.sendMessage(msg);
										
									} else if (i == 5) {
										ae6 = new AppointEntity6();
										ae6.setJoinid(object.getString("joinid"));
										ae6.setUserid(object.getString("userid"));
										ae6.setSeat(object.getString("seat"));
										ae6.setNickname(object.getString("nickname"));
										ae6.setStar(object.getString("star"));
										ae6.setFacepic(object.getString("facepic"));
										ae6.setIscamera(object.getString("iscamera"));
										ae6.setJoinnum(object.getString("joinnum"));															
										Message msg = Message.obtain();
										msg.what = 9;
										handler.sendMessage(msg);
									
									}
								}								
							}else{								
								Message msg = Message.obtain();
								msg.what = 10;
								handler.sendMessage(msg);
							}														
						}

					}

					@Override
					public void onFailed(FailureResult error) {
						// Failures only show a toast; the grid keeps whatever was drawn before.
						ToastUtil.showShort(AppointmentActivity.this, error.msg);
					}

					@Override
					public void onConnectionFaild() {
						ToastUtil.showShort(AppointmentActivity.this, "连接失败");
					}
				});

	}
	
	/**
	 * Looks up every view used by the class. It must run after setContentView and after the screen
	 * size fields are set, and before setCl and any handler message.
	 */
	private void findV() {
		otherappointment_titleback = findViewById(R.id.view_back);
		otherappointment_titleid = (TextView) findViewById(R.id.tv_title);
		//评论
		tv_pl=(TextView) findViewById(R.id.tv_pl);
		otherappointment_avg_price= (TextView) findViewById(R.id.otherappointment_avg_price);
		otherappointment_avg_address= (TextView) findViewById(R.id.otherappointment_avg_address);
		otherappointment_isbuycolor = (ImageView) findViewById(R.id.otherappointment_isbuycolor);
		otherappointment_index = (TextView) findViewById(R.id.otherappointment_index);
		otherappointment_peopleimageview_relativeimageviewid0 = (NetworkImageView) findViewById(R.id.otherappointment_peopleimageview_relativeimageviewid0);
		loction = (ImageView) findViewById(R.id.loction);
		chat = (ImageView) findViewById(R.id.chat);
		otherappointment_middleframeimage_dp11=(ImageView) findViewById(R.id.otherappointment_middleframeimage_dp11);
		otherappointment_middleframeimage_dp12=(ImageView) findViewById(R.id.otherappointment_middleframeimage_dp12);
		otherappointment_middleframeimage_dp13=(ImageView) findViewById(R.id.otherappointment_middleframeimage_dp13);
		otherappointment_middleframeimage_dp14=(ImageView) findViewById(R.id.otherappointment_middleframeimage_dp14);
		otherappointment_middleframeimage_dp15=(ImageView) findViewById(R.id.otherappointment_middleframeimage_dp15);
		
		otherappointment_sex = (ImageView) findViewById(R.id.otherappointment_sex);
		otherappointment_man=(ImageView) findViewById(R.id.otherappointment_man);
		otherappointment_manindex= (TextView) findViewById(R.id.otherappointment_manindex);
		otherappointment_km= (TextView) findViewById(R.id.otherappointment_km);
		//评论
		pl_writeinfo=(EditText) findViewById(R.id.pl_writeinfo);
		tv_ok=(TextView) findViewById(R.id.tv_ok);
		dp_name=(TextView) findViewById(R.id.mymessage_item_headname);
		dp_time=(TextView) findViewById(R.id.mymessage_item_headtimeid);
		dp_content=(TextView) findViewById(R.id.mymessage_item_headcontentid);
		dp_ImgView=(AsyncImageView3) findViewById(R.id.mymessage_item_headpathid);
		mymessage_item_yes=(RelativeLayout) findViewById(R.id.mymessage_item_yes);
		mymessage_item_no=(RelativeLayout) findViewById(R.id.mymessage_item_no);
		
		relativeLayout1 = (RelativeLayout) findViewById(R.id.relativeLayout1);
		// 判断手机分辨率,单位：像素 
		if (screenWidthDip == 640 && screenHeightDip == 960) {
			mymessage_item_no.setVisibility(View.GONE);	
			relativeLayout1.setVisibility(View.GONE);
		} 
		
		otherappointment_emptyimageview_id0 = (ImageView) findViewById(R.id.otherappointment_emptyimageview_id0);
		otherappointment_peopleimageview_relativeid0 = (RelativeLayout) findViewById(R.id.otherappointment_peopleimageview_relativeid0);
		otherappointment_peopleimageview_relativetextviewnumberid0 = (TextView) findViewById(R.id.otherappointment_peopleimageview_relativetextviewnumberid0);
		otherappointment_peopleimageview_relativeimageviewid0 = (NetworkImageView) findViewById(R.id.otherappointment_peopleimageview_relativeimageviewid0);
		otherappointment_peopleimageview_relativeimageviewid00 = (ImageView) findViewById(R.id.otherappointment_peopleimageview_relativeimageviewid00);
		otherappointment_peopleimageview_relativeimageviewid01 = (ImageView) findViewById(R.id.otherappointment_peopleimageview_relativeimageviewid01);
		otherappointment_peopleimageview_relativeimageviewid02 = (ImageView) findViewById(R.id.otherappointment_peopleimageview_relativeimageviewid02);
		otherappointment_peopleimageview_relativeimageviewid03 = (ImageView) findViewById(R.id.otherappointment_peopleimageview_relativeimageviewid03);
		otherappointment_peopleimageview_relativeimageviewid04 = (ImageView) findViewById(R.id.otherappointment_peopleimageview_relativeimageviewid04);
		otherappointment_peopleimageview_relativetextviewnameid0 = (TextView) findViewById(R.id.otherappointment_peopleimageview_relativetextviewnameid0);
		
		otherappointment_emptyimageview_id1 = (ImageView) findViewById(R.id.otherappointment_emptyimageview_id1);
		otherappointment_peopleimageview_relativeid1 = (RelativeLayout) findViewById(R.id.otherappointment_peopleimageview_relativeid1);
		otherappointment_peopleimageview_relativetextviewnumberid1 = (TextView) findViewById(R.id.otherappointment_peopleimageview_relativetextviewnumberid1);
		otherappointment_peopleimageview_relativeimageviewid1 = (NetworkImageView) findViewById(R.id.otherappointment_peopleimageview_relativeimageviewid1);
		otherappointment_peopleimageview_relativeimageviewid10 = (ImageView) findViewById(R.id.otherappointment_peopleimageview_relativeimageviewid10);
		otherappointment_peopleimageview_relativeimageviewid11 = (ImageView) findViewById(R.id.otherappointment_peopleimageview_relativeimageviewid11);
		otherappointment_peopleimageview_relativeimageviewid12 = (ImageView) findViewById(R.id.otherappointment_peopleimageview_relativeimageviewid12);
		otherappointment_peopleimageview_relativeimageviewid13 = (ImageView) findViewById(R.id.otherappointment_peopleimageview_relativeimageviewid13);
		otherappointment_peopleimageview_relativeimageviewid14 = (ImageView) findViewById(R.id.otherappointment_peopleimageview_relativeimageviewid14);
		otherappointment_peopleimageview_relativetextviewnameid1 = (TextView) findViewById(R.id.otherappointment_peopleimageview_relativetextviewnameid1);
		
		otherappointment_emptyimageview_id2 = (ImageView) findViewById(R.id.otherappointment_emptyimageview_id2);
		otherappointment_peopleimageview_relativeid2 = (RelativeLayout) findViewById(R.id.otherappointment_peopleimageview_relativeid2);
		otherappointment_peopleimageview_relativetextviewnumberid2 = (TextView) findViewById(R.id.otherappointment_peopleimageview_relativetextviewnumberid2);
		otherappointment_peopleimageview_relativeimageviewid2 = (NetworkImageView) findViewById(R.id.otherappointment_peopleimageview_relativeimageviewid2);
		otherappointment_peopleimageview_relativeimageviewid20 = (ImageView) findViewById(R.id.otherappointment_peopleimageview_relativeimageviewid20);
		otherappointment_peopleimageview_relativeimageviewid21 = (ImageView) findViewById(R.id.otherappointment_peopleimageview_relativeimageviewid21);
		otherappointment_peopleimageview_relativeimageviewid22 = (ImageView) findViewById(R.id.otherappointment_peopleimageview_relativeimageviewid22);
		otherappointment_peopleimageview_relativeimageviewid23 = (ImageView) findViewById(R.id.otherappointment_peopleimageview_relativeimageviewid23);
		otherappointment_peopleimageview_relativeimageviewid24 = (ImageView) findViewById(R.id.otherappointment_peopleimageview_relativeimageviewid24);
		otherappointment_peopleimageview_relativetextviewnameid2 = (TextView) findViewById(R.id.otherappointment_peopleimageview_relativetextviewnameid2);
		
		otherappointment_lockimageview_id3 = (ImageView) findViewById(R.id.otherappointment_lockimageview_id3);
		otherappointment_emptyimageview_id3 = (ImageView) findViewById(R.id.otherappointment_emptyimageview_id3);
		otherappointment_peopleimageview_relativeid3 = (RelativeLayout) findViewById(R.id.otherappointment_peopleimageview_relativeid3);
		otherappointment_peopleimageview_relativetextviewnumberid3 = (TextView) findViewById(R.id.otherappointment_peopleimageview_relativetextviewnumberid3);
		otherappointment_peopleimageview_relativeimageviewid3 = (NetworkImageView) findViewById(R.id.otherappointment_peopleimageview_relativeimageviewid3);
		otherappointment_peopleimageview_relativeimageviewid30 = (ImageView) findViewById(R.id.otherappointment_peopleimageview_relativeimageviewid30);
		otherappointment_peopleimageview_relativeimageviewid31 = (ImageView) findViewById(R.id.otherappointment_peopleimageview_relativeimageviewid31);
		otherappointment_peopleimageview_relativeimageviewid32 = (ImageView) findViewById(R.id.otherappointment_peopleimageview_relativeimageviewid32);
		otherappointment_peopleimageview_relativeimageviewid33 = (ImageView) findViewById(R.id.otherappointment_peopleimageview_relativeimageviewid33);
		otherappointment_peopleimageview_relativeimageviewid34 = (ImageView) findViewById(R.id.otherappointment_peopleimageview_relativeimageviewid34);
		otherappointment_peopleimageview_relativetextviewnameid3 = (TextView) findViewById(R.id.otherappointment_peopleimageview_relativetextviewnameid3);
		
		otherappointment_lockimageview_id4 = (ImageView) findViewById(R.id.otherappointment_lockimageview_id4);
		otherappointment_emptyimageview_id4 = (ImageView) findViewById(R.id.otherappointment_emptyimageview_id4);
		otherappointment_peopleimageview_relativeid4 = (RelativeLayout) findViewById(R.id.otherappointment_peopleimageview_relativeid4);
		otherappointment_peopleimageview_relativetextviewnumberid4 = (TextView) findViewById(R.id.otherappointment_peopleimageview_relativetextviewnumberid4);
		otherappointment_peopleimageview_relativeimageviewid4 = (NetworkImageView) findViewById(R.id.otherappointment_peopleimageview_relativeimageviewid4);
		otherappointment_peopleimageview_relativeimageviewid40 = (ImageView) findViewById(R.id.otherappointment_peopleimageview_relativeimageviewid40);
		otherappointment_peopleimageview_relativeimageviewid41 = (ImageView) findViewById(R.id.otherappointment_peopleimageview_relativeimageviewid41);
		otherappointment_peopleimageview_relativeimageviewid42 = (ImageView) findViewById(R.id.otherappointment_peopleimageview_relativeimageviewid42);
		otherappointment_peopleimageview_relativeimageviewid43 = (ImageView) findViewById(R.id.otherappointment_peopleimageview_relativeimageviewid43);
		otherappointment_peopleimageview_relativeimageviewid44 = (ImageView) findViewById(R.id.otherappointment_peopleimageview_relativeimageviewid44);
		otherappointment_peopleimageview_relativetextviewnameid4 = (TextView) findViewById(R.id.otherappointment_peopleimageview_relativetextviewnameid4);
		
		otherappointment_lockimageview_id5 = (ImageView) findViewById(R.id.otherappointment_lockimageview_id5);
		otherappointment_emptyimageview_id5 = (ImageView) findViewById(R.id.otherappointment_emptyimageview_id5);
		otherappointment_peopleimageview_relativeid5 = (RelativeLayout) findViewById(R.id.otherappointment_peopleimageview_relativeid5);
		otherappointment_peopleimageview_relativetextviewnumberid5 = (TextView) findViewById(R.id.otherappointment_peopleimageview_relativetextviewnumberid5);
		otherappointment_peopleimageview_relativeimageviewid5 = (NetworkImageView) findViewById(R.id.otherappointment_peopleimageview_relativeimageviewid5);
		otherappointment_peopleimageview_relativeimageviewid50 = (ImageView) findViewById(R.id.otherappointment_peopleimageview_relativeimageviewid50);
		otherappointment_peopleimageview_relativeimageviewid51 = (ImageView) findViewById(R.id.otherappointment_peopleimageview_relativeimageviewid51);
		otherappointment_peopleimageview_relativeimageviewid52 = (ImageView) findViewById(R.id.otherappointment_peopleimageview_relativeimageviewid52);
		otherappointment_peopleimageview_relativeimageviewid53 = (ImageView) findViewById(R.id.otherappointment_peopleimageview_relativeimageviewid53);
		otherappointment_peopleimageview_relativeimageviewid54 = (ImageView) findViewById(R.id.otherappointment_peopleimageview_relativeimageviewid54);
		otherappointment_peopleimageview_relativetextviewnameid5 = (TextView) findViewById(R.id.otherappointment_peopleimageview_relativetextviewnameid5);
		
		
		
		otherappointment_middleframetextview_time = (TextView) findViewById(R.id.otherappointment_middleframetextview_time);
		//		以下可以算作是同一块
		otherappointment_middleframeimage_bigimage10 = (NetworkImageView) findViewById(R.id.otherappointment_middleframeimage_bigimage10);
		otherappointment_middleframeimage_bigimagestar11 = (ImageView) findViewById(R.id.otherappointment_middleframeimage_bigimagestar11);
		otherappointment_middleframeimage_bigimagestar12 = (ImageView) findViewById(R.id.otherappointment_middleframeimage_bigimagestar12);
		otherappointment_middleframeimage_bigimagestar13 = (ImageView) findViewById(R.id.otherappointment_middleframeimage_bigimagestar13);
		otherappointment_middleframeimage_bigimagestar14 = (ImageView) findViewById(R.id.otherappointment_middleframeimage_bigimagestar14);
		otherappointment_middleframeimage_bigimagestar15 = (ImageView) findViewById(R.id.otherappointment_middleframeimage_bigimagestar15);
		otherappointment_middleframeiamgeview_camera17=(ImageView) findViewById(R.id.otherappointment_middleframeiamgeview_camera17);		
		otherappointment_middleframetextview_location22 = (TextView) findViewById(R.id.otherappointment_middleframetextview_location22);
		otherappointment_middleframeimageview_talk30 = (RelativeLayout) findViewById(R.id.otherappointment_middleframeimageview_talk30);
	}
	/**
	 * Lights stars from ff by exact string match. Values "0.5" to "5.0" in steps of 0.5 (and "1"
	 * to "5" without decimals) light that many full stars plus a half star for ".5". Example:
	 * "3.5" lights iv0 to iv2 fully and iv3 half. Null, empty, "0", "0.0" and any other string
	 * such as "3.7" change nothing. It never sets an unlit image, so stars lit by an earlier call
	 * stay lit.
	 */
	private void setUserStar(String ff,ImageView iv0,ImageView iv1,ImageView iv2,ImageView iv3,ImageView iv4) {
		if (ff != null && !ff.equals("")) {
			if (!ff.equals("0") && !ff.equals("0.0")) {
				if (ff.equals("0.5")) {
					setStarColorHalf(iv0);
				} else if (ff.equals("1.0") || ff.equals("1")) {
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
				} else if (ff.equals("3.0") || ff.equals("3")) {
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
	 * Sets the half-star image starsmall_02.
	 */
	private void setStarColorHalf(ImageView iv) {
		iv.setImageDrawable(getResources().getDrawable(R.drawable.starsmall_02));
	}

	/**
	 * Sets the full-star image starsmall_01.
	 */
	private void setStarColorYellow(ImageView iv) {
		iv.setImageDrawable(getResources().getDrawable(R.drawable.starsmall_01));
	}

	@Override
	public void receiveSearchResult(String jsonString) {
		Log.e("result", "App = result=="+jsonString);
		String city;		
		try {
			//解析返回的JSON字符串
			org.json.JSONArray arr=json.getJsonObject(jsonString)
					.getJSONArray("businesses");
			for(int i=0;i<arr.length();i++)
			{
				org.json.JSONObject object=arr.getJSONObject(i);
				avg_price=object.getString("avg_price");
				avg_rating=object.getString("avg_rating");
				address=object.getString("address");				
				city=object.getString("regions"); 	
				// Overwriting latitude and longitude here makes handler case 5 measure the
				// distance to the business rather than to the coordinates in the date record.
				latitude=object.getString("latitude"); 	
				longitude=object.getString("longitude"); 	
				
			   // The region is the text after the last comma, minus one leading and two trailing
			   // characters. Example: for regions text ["A","B"], the text after the last comma is
			   // "B"] and the cut leaves B.
			   int one =city.lastIndexOf(",");
			    String info=city.substring(one + 1, city.length());
			    		
			    message=info.substring(1, info.length()-2);
			    
				System.out.println(city.substring(one +1, city.length() ));
			}
			// The message is posted after the loop whatever the array length, so an empty
			// "businesses" array still triggers case 5 with the earlier field values.
			Message msg = new Message();
			msg.what = 5;
			handler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
		

	}
	
}
