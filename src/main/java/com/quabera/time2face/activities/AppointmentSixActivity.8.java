package com.quabera.time2face.activities;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quabera.time2face.R;
import com.quabera.time2face.entity.ContactUser;
import com.quabera.time2face.entity.FailureResult;
import com.quabera.time2face.utils.http.HttpUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import java.util.HashMap;

public class AppointmentSixActivity extends BaseActivity implements View.OnClickListener {
    private ImageView otherappointment_man,otherappointment_emptyimageview_id1,otherappointment_emptyimageview_id2,otherappointment_emptyimageview_id3,otherappointment_emptyimageview_id4
            ,otherappointment_emptyimageview_id5,otherappointment_isbuycolor,otherappointment_emptyimageview_id0,otherappointment_middleframeiamgeview_camera17,
            otherappointment_middleframeimage_dp11,otherappointment_middleframeimage_dp12,otherappointment_middleframeimage_dp13,otherappointment_middleframeimage_dp14,
            otherappointment_middleframeimage_dp15,otherappointment_sex,otherappointment_middleframeimage_bigimage10,chat,otherappointment_middleframeimage_bigimagestar11,
            otherappointment_middleframeimage_bigimagestar12,otherappointment_middleframeimage_bigimagestar13,otherappointment_middleframeimage_bigimagestar14
            ,otherappointment_middleframeimage_bigimagestar15;//头像五角星
    private TextView otherappointment_middleframetextview_time,otherappointment_manindex,otherappointment_km
            ,otherappointment_avg_price,otherappointment_index,otherappointment_avg_address,otherappointment_middleframetextview_location22;
    String datetime=null,datetype=null,detail=null,deviceid=null,dianpingid=null,facepic=null,facetime=null,isbuy=null,iscamera=null,lampnum=null
            ,latitude=null,longitude=null,needsex=null,location=null,sex=null,seatnum=null,star=null,dianpingurl=null,price=null,rating=null,regions=null,distance=null;
    private ImageLoader mImageLoader;
    private ContactUser user;
    private String userid=null,dateid=null;
    Bitmap bitmap;
    private DisplayImageOptions options;

    private void getDateInfo()//获得约会的信息之后
    {
        HashMap<String,String> hm = new HashMap<>();
        hm.put("dateid",dateid);
        String url="api/getdateinfo.php?";
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.post(this, url, hm, new HttpUtil.CallbackListener()
        {
            @Override
            public void onSuccess(JSONObject result)
            {
                Log.e("", "result==getdateinfo==" + result);
                if(result.size()>0)
                {
                    JSONArray arr=result.getJSONArray("val");

                    userid=arr.getJSONObject(0).getString("userid");
                    datetime=arr.getJSONObject(0).getString("datetime");
                    datetype=arr.getJSONObject(0).getString("datetype");
                    detail=arr.getJSONObject(0).getString("detail");
                    deviceid=arr.getJSONObject(0).getString("deviceid");
                    dianpingid=arr.getJSONObject(0).getString("dianpingid");
                    facepic=arr.getJSONObject(0).getString("facepic");
                    facetime=arr.getJSONObject(0).getString("facetime");
                    isbuy=arr.getJSONObject(0).getString("isbuy");
                    iscamera=arr.getJSONObject(0).getString("iscamera");
                    lampnum=arr.getJSONObject(0).getString("lampnum");
                    latitude=arr.getJSONObject(0).getString("latitude");
                    longitude=arr.getJSONObject(0).getString("longitude");
                    needsex=arr.getJSONObject(0).getString("needsex");
                    location=arr.getJSONObject(0).getString("location");
                    sex=arr.getJSONObject(0).getString("sex");
                    seatnum=arr.getJSONObject(0).getString("seatnum");
                    star=arr.getJSONObject(0).getString("star");
                    dianpingurl=arr.getJSONObject(0).getString("dianpingurl");
                    price=arr.getJSONObject(0).getString("price");
                    rating=arr.getJSONObject(0).getString("rating");
                    regions=arr.getJSONObject(0).getString("regions");
                    distance=arr.getJSONObject(0).getString("distance");

                    getUserInfo(userid);
                    if(user.getSex().endsWith("1"))//你是男孩
                    {
                        if(userid.endsWith(user.getUserid()))//约会创建人
                        {
                            otherappointment_emptyimageview_id3.setVisibility(View.VISIBLE);
                            otherappointment_emptyimageview_id4.setVisibility(View.VISIBLE);
                            otherappointment_emptyimageview_id5.setVisibility(View.VISIBLE);
                            chat.setImageDrawable(getResources().getDrawable(R.drawable.button_chat_gray));
                            otherappointment_emptyimageview_id0.setImageDrawable(getResources().getDrawable(R.drawable.waiting_self));
                            otherappointment_emptyimageview_id1.setImageDrawable(getResources().getDrawable(R.drawable.waiting_self));
                            otherappointment_emptyimageview_id2.setImageDrawable(getResources().getDrawable(R.drawable.waiting_self));
                            otherappointment_emptyimageview_id3.setImageDrawable(getResources().getDrawable(R.drawable.waiting_self));
                            otherappointment_emptyimageview_id4.setImageDrawable(getResources().getDrawable(R.drawable.waiting_self));
                            otherappointment_emptyimageview_id5.setImageDrawable(getResources().getDrawable(R.drawable.waiting_self));
                        }
                        else//进入他人信息的时候
                        {
                            if(sex.endsWith("1"))//进入他人是男孩时
                            {
                                if(user.getSex().endsWith(needsex)||("2").endsWith(needsex))//你和需求一样　或是全性别
                                {

                                }
                                else
                                {
                                    otherappointment_emptyimageview_id3.setVisibility(View.VISIBLE);
                                    otherappointment_emptyimageview_id4.setVisibility(View.VISIBLE);
                                    otherappointment_emptyimageview_id5.setVisibility(View.VISIBLE);
                                    otherappointment_emptyimageview_id0.setImageDrawable(getResources().getDrawable(R.drawable.mypointment_displus));
                                    otherappointment_emptyimageview_id1.setImageDrawable(getResources().getDrawable(R.drawable.mypointment_displus));
                                    otherappointment_emptyimageview_id2.setImageDrawable(getResources().getDrawable(R.drawable.mypointment_displus));
                                    otherappointment_emptyimageview_id3.setImageDrawable(getResources().getDrawable(R.drawable.mypointment_displus));
                                    otherappointment_emptyimageview_id4.setImageDrawable(getResources().getDrawable(R.drawable.mypointment_displus));
                                    otherappointment_emptyimageview_id5.setImageDrawable(getResources().getDrawable(R.drawable.mypointment_displus));
                                }

                            }
                            else if(sex.endsWith("0"))//进入他人是女孩时
                            {
                                if(user.getSex().endsWith(needsex)||("2").endsWith(needsex))//你和需求一样　或是全性别
                                {

                                }
                                else
                                {
                                    otherappointment_emptyimageview_id3.setVisibility(View.VISIBLE);
                                    otherappointment_emptyimageview_id4.setVisibility(View.VISIBLE);
                                    otherappointment_emptyimageview_id5.setVisibility(View.VISIBLE);

                                    otherappointment_emptyimageview_id0.setImageDrawable(getResources().getDrawable(R.drawable.mypointment_displus));
                                    otherappointment_emptyimageview_id1.setImageDrawable(getResources().getDrawable(R.drawable.mypointment_displus));
                                    otherappointment_emptyimageview_id2.setImageDrawable(getResources().getDrawable(R.drawable.mypointment_displus));
                                    otherappointment_emptyimageview_id3.setImageDrawable(getResources().getDrawable(R.drawable.mypointment_displus));
                                    otherappointment_emptyimageview_id4.setImageDrawable(getResources().getDrawable(R.drawable.mypointment_displus));
                                    otherappointment_emptyimageview_id5.setImageDrawable(getResources().getDrawable(R.drawable.mypointment_displus));
                                }
                            }
                        }
                    }
                    else//你是女孩
                    {
                        if(userid.endsWith(user.getUserid()))//约会创建人
                        {
                            otherappointment_emptyimageview_id3.setVisibility(View.VISIBLE);//都显示
                            otherappointment_emptyimageview_id4.setVisibility(View.VISIBLE);
                            otherappointment_emptyimageview_id5.setVisibility(View.VISIBLE);
                            otherappointment_emptyimageview_id0.setImageDrawable(getResources().getDrawable(R.drawable.waiting_self));
                            otherappointment_emptyimageview_id1.setImageDrawable(getResources().getDrawable(R.drawable.waiting_self));
                            otherappointment_emptyimageview_id2.setImageDrawable(getResources().getDrawable(R.drawable.waiting_self));
                            otherappointment_emptyimageview_id3.setImageDrawable(getResources().getDrawable(R.drawable.waiting_self));
                            otherappointment_emptyimageview_id4.setImageDrawable(getResources().getDrawable(R.drawable.waiting_self));
                            otherappointment_emptyimageview_id5.setImageDrawable(getResources().getDrawable(R.drawable.waiting_self));
                        }
                        else
                        {
                            if(sex.endsWith("1"))//进入他人是男孩时
                            {
                                Log.e("",  " //\t进入他人是男孩时");
                                if(user.getSex().endsWith(needsex)||("2").endsWith(needsex))//你和需求一样　或是全性别
                                {
                                }
                                else
                                {
                                    otherappointment_emptyimageview_id3.setVisibility(View.VISIBLE);
                                    otherappointment_emptyimageview_id4.setVisibility(View.VISIBLE);
                                    otherappointment_emptyimageview_id5.setVisibility(View.VISIBLE);

                                    otherappointment_emptyimageview_id0.setImageDrawable(getResources().getDrawable(R.drawable.mypointment_displus));
                                    otherappointment_emptyimageview_id1.setImageDrawable(getResources().getDrawable(R.drawable.mypointment_displus));
                                    otherappointment_emptyimageview_id2.setImageDrawable(getResources().getDrawable(R.drawable.mypointment_displus));
                                    otherappointment_emptyimageview_id3.setImageDrawable(getResources().getDrawable(R.drawable.mypointment_displus));
                                    otherappointment_emptyimageview_id4.setImageDrawable(getResources().getDrawable(R.drawable.mypointment_displus));
                                    otherappointment_emptyimageview_id5.setImageDrawable(getResources().getDrawable(R.drawable.mypointment_displus));
                                }
                            }
                            else if(sex.endsWith("0"))//进入他人是nv孩时
                            {
                                Log.e("",  " //\t进入他人是nv孩时");
                                otherappointment_emptyimageview_id3.setVisibility(View.VISIBLE);
                                otherappointment_emptyimageview_id4.setVisibility(View.VISIBLE);
                                otherappointment_emptyimageview_id5.setVisibility(View.VISIBLE);
                                if(user.getSex().endsWith(needsex)||("2").endsWith(needsex))//你和需求一样　或是全性别
                                {

                                }
                                else
                                {
                                    otherappointment_emptyimageview_id3.setVisibility(View.VISIBLE);
                                    otherappointment_emptyimageview_id4.setVisibility(View.VISIBLE);
                                    otherappointment_emptyimageview_id5.setVisibility(View.VISIBLE);

                                    otherappointment_emptyimageview_id0.setImageDrawable(getResources().getDrawable(R.drawable.mypointment_displus));
                                    otherappointment_emptyimageview_id1.setImageDrawable(getResources().getDrawable(R.drawable.mypointment_displus));
                                    otherappointment_emptyimageview_id2.setImageDrawable(getResources().getDrawable(R.drawable.mypointment_displus));
                                    otherappointment_emptyimageview_id3.setImageDrawable(getResources().getDrawable(R.drawable.mypointment_displus));
                                    otherappointment_emptyimageview_id4.setImageDrawable(getResources().getDrawable(R.drawable.mypointment_displus));
                                    otherappointment_emptyimageview_id5.setImageDrawable(getResources().getDrawable(R.drawable.mypointment_displus));
                                }
                            }
                        }
                    }


                    if(datetime.substring(5, 10).endsWith(getStrTime()))//同一天
                    {
                        otherappointment_middleframetextview_time.setText("今天截止");
                    }
                    else
                    {
                        otherappointment_middleframetextview_time.setText(datetime.substring(5, 7)+"月"+datetime.substring(8, 10)+"日"+datetime.substring(11, 13)+"点");
                    }

                    otherappointment_avg_price.setText("￥"+price);
                    otherappointment_km.setText(distance);
                    otherappointment_avg_address.setText(regions);
                    setUserStar(rating,otherappointment_middleframeimage_dp11,otherappointment_middleframeimage_dp12,otherappointment_middleframeimage_dp13,otherappointment_middleframeimage_dp14,otherappointment_middleframeimage_dp15);

                    otherappointment_index.setText(detail);
                    if("1".equals(iscamera))
                    {
                        otherappointment_middleframeiamgeview_camera17.setImageResource(R.drawable.ic_true);
                    }
                    else
                    {
                        otherappointment_middleframeiamgeview_camera17.setImageResource(R.drawable.ic_album);
                    }


                    if(sex.endsWith("0"))//发起人的情况
                    {
                        otherappointment_sex.setImageResource(R.drawable.icon_female);
                    }
                    else
                    {
                        otherappointment_sex.setImageResource(R.drawable.icon_male);
                    }
                    if(needsex.endsWith("0"))
                    {
                        otherappointment_man.setImageResource(R.drawable.icon_woman);
                        if(lampnum.endsWith("1"))
                        {
                            otherappointment_manindex.setText("1位女生(可带"+lampnum+"位同伴)");
                        }
                        else if(lampnum.endsWith("2"))
                        {
                            otherappointment_manindex.setText("1位女生(可带"+lampnum+"位同伴)");
                        }
                        else
                        {
                            otherappointment_manindex.setText("1位女生");
                        }
                    }
                    else if(needsex.endsWith("1"))
                    {
                        otherappointment_man.setImageResource(R.drawable.icon_man);
                        if(lampnum.endsWith("1"))
                        {
                            otherappointment_manindex.setText("1位男生(可带"+lampnum+"位同伴)");
                        }
                        else if(lampnum.endsWith("2"))
                        {
                            otherappointment_manindex.setText("1位男生(可带"+lampnum+"位同伴)");
                        }
                        else
                        {
                            otherappointment_manindex.setText("1位男生");
                        }
                    }
                    else if(needsex.endsWith("2"))
                    {
                        otherappointment_man.setImageResource(R.drawable.icon_allsex);
                        if(lampnum.endsWith("1"))
                        {
                            otherappointment_manindex.setText("性别不限(可带"+lampnum+"位同伴)");
                        }
                        else if(lampnum.endsWith("2"))
                        {
                            otherappointment_manindex.setText("性别不限(可带"+lampnum+"位同伴)");
                        }
                        else
                        {
                            otherappointment_manindex.setText("性别不限");
                        }
                    }


                    if(isbuy.endsWith("1"))
                    {
                        otherappointment_isbuycolor.setImageDrawable(getResources().getDrawable(R.drawable.qingke_fa02));
                    }
                    else
                    {
                        otherappointment_isbuycolor.setImageDrawable(getResources().getDrawable(R.drawable.qingke_jie02));
                    }

                    ImageLoader.getInstance().displayImage(facepic,otherappointment_middleframeimage_bigimage10,options);
                    new Thread()
                    {
                        @Override
                        public void run() {
                            bitmap = mImageLoader.loadImageSync(facepic);//同步线程
                            handler.sendEmptyMessage(17);
                        }
                    }.start();

                    Log.e("", "star=================" + star);
                    setUserStar(star,otherappointment_middleframeimage_bigimagestar11,otherappointment_middleframeimage_bigimagestar12,otherappointment_middleframeimage_bigimagestar13,otherappointment_middleframeimage_bigimagestar14,otherappointment_middleframeimage_bigimagestar15);
                    otherappointment_middleframetextview_location22.setText(location);


                }
            }

            @Override
            public void onFailed(FailureResult result) {
            }

            @Override
            public void onConnectionFaild() {

            }
        });
    }


}
