/*
 * Shows a one-to-one chat with the peer passed in the "data" extra, filling an XListView from
 * locally stored messages for the current user and that peer. Text input becomes a JSON envelope
 * in insertJson, is stored by sendChatMess and is handed to XmppService with the action
 * "send_message". Voice and image messages are shown at once with their local path, uploaded on a
 * background thread, and then sent through the handler once the upload returns a file URL (a
 * failed upload is reported with a toast).
 * Incoming messages arrive as a local broadcast, registered in onStart and removed in onStop.
 * Shared fields such as voice_length and the peer's device details carry state between
 * these steps, and every path keeps a message's "dates" header only when more than five minutes
 * have passed since the newest header.
 */
package com.quabera.time2face.activities.chat;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.toolbox.ImageLoader;
import com.quabera.time2face.R;
import com.quabera.time2face.activities.BaseActivity;
import com.quabera.time2face.activities.ChatPhotoDialogActivity;
import com.quabera.time2face.adapters.NormalMsgAdapter;
import com.quabera.time2face.db.DatabaseHelper;
import com.quabera.time2face.entity.AppointEntity;
import com.quabera.time2face.entity.ContactUser;
import com.quabera.time2face.entity.FailureResult;
import com.quabera.time2face.global.Global;
import com.quabera.time2face.global.T2FApplication;
import com.quabera.time2face.image.XListView;
import com.quabera.time2face.models.ChatItem;
import com.quabera.time2face.models.ChatMessage;
import com.quabera.time2face.models.ModelContext;
import com.quabera.time2face.net.UploadImage;
import com.quabera.time2face.utils.Commants;
import com.quabera.time2face.utils.Constant;
import com.quabera.time2face.utils.CommenUtils;
import com.quabera.time2face.utils.EmotionUtil;
import com.quabera.time2face.utils.HeadUtil;
import com.quabera.time2face.utils.ToastUtil;
import com.quabera.time2face.utils.http.HttpUtil;
import com.quabera.time2face.widget.ChatInputWidget;
import com.quabera.time2face.xmpp.XmppManager;
import com.quabera.time2face.xmpp.XmppService;
import com.quabera.time2face.xmpp.bean.MessageBean;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;

import java.io.File;
import java.io.FileNotFoundException;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatActivity extends BaseActivity implements View.OnClickListener,
        XListView.IXListViewListener {
    /**
     * Rows loaded by upDatemessage.
     */
    public List<ChatMessage> chatmessages;
    private XListView chatRec;
    private ChatInputWidget inputWidget;
    private NormalMsgAdapter msgAdapter;
    private EmotionUtil eUtil;
    private ImageLoader mImageLoader;
    private HeadUtil headUtil;
    private ContactUser user;
    private String formid, facepic;
    /**
     * Message codes that the upload threads post to handler once a voice or image file has been
     * uploaded.
     */
    private static final int RADIO_MSG = 1111;
    private static final int IMG_MSG = 1333;
    private static final int UPLOAD_FAILED = 1444;

    private static final int REQUEST_CAMERA = 100;
    private static final int REQUEST_GALLARY = 300;
    AppointEntity date;
    int time;
    /**
     * Created as a field initializer, so it is bound to the main thread's looper; upload threads
     * post here so that sendChatMess and the service start run on the UI thread. Message code 0
     * from getForDiscuss matches no case and falls through to default.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case RADIO_MSG: {
                try {
                    // Reads the URL this upload posted in msg.obj; chat type 2 marks a voice
                    // message.
                    String info = insertJson((String) msg.obj, 2);
                    Log.e("UII", "info:" + info);

                    sendChatMess(info);
                } catch (Exception e) {

                    e.printStackTrace();
                }

                Log.e("", "语音语音语音语音语音语音语音语音");

                break;
            }

            case IMG_MSG: {
                try {
                    // Same flow as the voice case, with chat type 1 for an image.
                    String info = insertJson((String) msg.obj, 1);
                    Log.e("UII", "info:" + info);

                    sendChatMess(info);
                } catch (Exception e) {

                    e.printStackTrace();
                }

                Log.e("", " 图片 图片 图片 图片 图片 图片 图片");

                break;
            }

            case UPLOAD_FAILED:
                ToastUtil.showShort(ChatActivity.this, "发送失败");
                break;

            case CANCLE_NOTI:
                // The literal "notification" is the notification system service name, so this
                // cancels the notification with id 0.
                NotificationManager mNM = (NotificationManager) getSystemService("notification");

                mNM.cancel(0);
                break;
            default:
                break;
            }
        }
    };

    /**
     * Posts the peer's userid to the user-info endpoint and caches the peer's deviceid,
     * clientplatform and notificationstyle. insertJson copies these fields into every envelope, so
     * a message sent before this answer arrives carries the text "null" for each of them.
     */
    private void getForDiscuss() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userid", ae.getUserid());
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.post(ChatActivity.this, "/api/getuserinfo.php?", params,
                new HttpUtil.CallbackListener() {

                    @Override
                    public void onSuccess(JSONObject result) {
                        Log.e("", "result=====" + result);
                        if (result != null) {
                            JSONArray jsonArray = result.getJSONArray("val");
                            if (jsonArray != null) {
                                // Only the first element of "val" is read; any later entries are
                                // ignored.
                                deviceid = jsonArray.getJSONObject(0)
                                        .getString("deviceid");
                                clientplatform = jsonArray.getJSONObject(0)
                                        .getString("clientplatform");
                                notificationstyle = jsonArray.getJSONObject(0)
                                        .getString("notificationstyle");
                                Log.e("", "deviceid=====" + deviceid);
                                Log.e("", "clientplatform=====" + clientplatform);
                                Message msg = Message.obtain();
                                msg.what = 0;
                                handler.sendMessage(msg);

                            }
                        }
                    }

                    @Override
                    public void onFailed(FailureResult result) {
                        ToastUtil.showShort(ChatActivity.this, result.msg);
                    }

                    @Override
                    public void onConnectionFaild() {
                        ToastUtil.showShort(ChatActivity.this, "服务器异常");
                    }
                });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        // Keeps the soft keyboard closed when the chat first opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        mDbHelper = new DatabaseHelper(this);
        eUtil = EmotionUtil.getInstance(mContext);
        mImageLoader = ((T2FApplication) getApplication()).getImageLoader();
        headUtil = new HeadUtil(ChatActivity.this);
        user = ModelContext.getInstance().getUser(mContext);

        // Used as the "user_id" filter in every message query, so it must be set before initViews
        // and onResume run.
        userId = user.getUserid();

        // Cleared while this chat is alive; onStop and onDestroy set it back to true.
        Commants.info = false;

        initViews();
        initPop();

        // Starts XmppService with the "connect" action only when XmppManager reports no live
        // connection, passing the current user's id.
        if (!XmppManager.getInstance().checkConnection()) {
            Intent intent = new Intent(mContext, XmppService.class);
            intent.setAction("connect");
            intent.putExtra("user", user.getUserid());
            intent.putExtra("password", Constant.CHAT_PASSWORD);
            startService(intent);
        }
    }

    /**
     * Shows the concern_copy item list; whichever item is picked, the message's text goes to the
     * clipboard. For voice and image rows that text is the stored path or URL.
     */
    private void handleItemLongClick(final ChatMessage me) {
        new AlertDialog.Builder(mContext)
                .setIcon(R.drawable.ic_launcher)
                .setTitle(getString(R.string.app_name))
                .setItems(R.array.concern_copy,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                if (me != null) {
                                    ClipboardManager copy = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                                    copy.setText(me.getMessage());
                                }
                            }
                        }).show();
    }

    private DatabaseHelper mDbHelper;
    private Handler mHandler;
    private long time1;
    private long time2;
    private Date d1;
    private Date d2;

    /**
     * Parses the envelope's "val" object into a ChatMessage, stores it, refreshes the conversation
     * row through updateUnreadMsg, and only then starts XmppService. The service call needs the id
     * that the insert assigned, so the order of these steps matters.
     */
    public void sendChatMess(String message) {
        ChatMessage chatMessage = JSON.parseObject(JSON.parseObject(message)
                .get("val").toString(), ChatMessage.class);
        if (null != chatMessage) {

            try {
                // Newest header first: rows whose header was cleared hold a null dates, and SQLite
                // sorts nulls first in ascending order, so descending order puts them last and
                // get(0) is the most recent message that still shows a timestamp.
                List<ChatMessage> messages = getDBHelper()
                        .getChatMessageDao().queryBuilder()
                        .orderBy("dates", false).where().eq("user_id", userId)
                        .and().eq("peer_id", formid).query();
                // The first message with this peer always keeps its header.
                if (messages == null || messages.isEmpty()) {
                    getHelper().getChatMessageDao().create(chatMessage);
                } else {
                    try {
                        // A timestamp is only kept when more than five minutes passed since the last one
                        long fivetime = 1000 * 60 * 5;
                        d1 = messages.get(0).getDates();
                        d2 = chatMessage.getDate();
                        time1 = d1.getTime();
                        time1 += fivetime;
                        time2 = d2.getTime();

                        if (time1 < time2) {
                            getHelper().getChatMessageDao().create(chatMessage);
                        } else {
                            // A null dates is what tells later rows and the adapter to hide the
                            // timestamp for this message.
                            chatMessage.setDates(null);
                            getHelper().getChatMessageDao().create(chatMessage);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                updateUnreadMsg(chatMessage, facepic);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Only a message with a nonzero id, that is one the insert has given an id, is forwarded
        // to the service together with the last voice length.
        if (message != null && chatMessage.getId() != 0) {
            Intent intent = new Intent(mContext, XmppService.class);
            intent.setAction("send_message");
            intent.putExtra("message_id", chatMessage.getId());
            intent.putExtra("message", message);
            intent.putExtra("voice_length", voice_length);
            startService(intent);
        }
    }

    /**
     * Looks up the conversation row for this user and the message receiver. It creates the row
     * with the peer's nickname and face picture when none exists, and otherwise updates the
     * existing row. In both cases the unread count is 0, because the message was sent from here.
     */
    private void updateUnreadMsg(ChatMessage chatMessage, String facepic) {
        try {
            // Local variable that shadows the userId field; it is read fresh from ModelContext.
            String userId = ModelContext.getInstance().getUser(this)
                    .getUserid();
            Dao<ChatItem, Integer> chatDao = mDbHelper.getChatDao();
            List<ChatItem> chatItems = chatDao.queryBuilder().where()
                    .eq("user_id", userId).and()
                    .eq("other_id", chatMessage.getReceiver()).query();
            if (chatItems == null || chatItems.isEmpty()) {
                ChatItem newChat = new ChatItem();
                newChat.setUserId(userId);
                newChat.setOtherId(chatMessage.getReceiver());
                newChat.setLastMessage(chatMessage);
                newChat.setOtherFacepic(facepic);
                newChat.setOtherNickname(ae.getNickname());
                newChat.setUnreadNum(0);
                newChat.setDate(chatMessage.getDate());
                chatDao.create(newChat);
            } else {
                ChatItem oldChat = chatItems.get(0);
                oldChat.setUnreadNum(0);
                oldChat.setLastMessage(chatMessage);
                oldChat.setDate(chatMessage.getDate());
                chatDao.update(oldChat);
            }
        } catch (SQLException e) {
            Log.e(TAG, "DB error!", e);
        }

    }

    /**
     * The peer, taken from the "data" extra; its userid is used as formid, the "peer_id" filter.
     */
    AppointEntity ae;

    /**
     * Requires a "data" extra holding an AppointEntity, because every step below reads it. It
     * records the peer in Commants.issendid until onDestroy, starts the peer lookup, and wires the
     * title menu, list and input widget.
     */
    protected void initViews() {

        ae = (AppointEntity) getIntent().getSerializableExtra("data");
        formid = ae.getUserid();
        facepic = ae.getFacepic();
        Commants.issendid = formid;
        getForDiscuss();
        // Prefixes the peer id to the talk suffix.
        talk = ae.getUserid() + talk;
        // The title's right button closes any open input panel and toggles the report popup below
        // itself.
        initTitle(mShouldBackToHome, ae.getNickname(), "   ",
                R.drawable.bg_menu_point, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        try {
                            inputWidget.hideAll();
                        } catch (Exception e) {
                        }
                        if (popWin.isShowing()) {
                            popWin.dismiss();
                        } else {
                            popWin.showAsDropDown(v);
                        }
                    }
                });

        chatRec = (XListView) findViewById(R.id.chat_list_view);
        // Pull-to-load only drives onRefresh, which stops the indicator and does not load rows.
        chatRec.setPullLoadEnable(true);
        // 设置监听器
        chatRec.setXListViewListener(this);
        mHandler = new Handler();

        inputWidget = (ChatInputWidget) findViewById(R.id.chat_input_view);

        chatRec.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // The clicked position is offset by one row (the list's header).
                final ChatMessage chat = msgAdapter.getList().get(position - 1);
                handleItemLongClick(chat);
                return true;
            }
        });

        // Hides the input panels on any touch, and returns false so the list still scrolls and
        // handles clicks.
        chatRec.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                try {
                    inputWidget.hideAll();
                } catch (Exception e) {
                }
                return false;
            }
        });

        inputWidget
                .setOnSendMessageListener(new ChatInputWidget.OnSendMessageListener() {
                    @Override
                    public void onSendTextMessage(View view, String content) {
                        try {
                            Log.e("", "message     ===      " + content);
                            String info = insertJson(content, 0);
                            sendChatMess(info);
                            insertIntoDB(content, 0);
                        } catch (Exception e) {
                        }

                    }

                    @Override
                    public void onSendRecMessage(String path, File recFile,
                            int time) {
                        try {
                            sendRec(path, recFile, time);
                        } catch (Exception e) {
                        }

                    }

                    @Override
                    public void onSelectLocalImage(View view) {
                        try {
                            skipToGallery();
                        } catch (Exception e) {
                        }

                    }
                });
    }

    private String url = "http://www.chatapp.example//api/uploadfile.php?";
    private String userId = null;
    private String deviceid = null;
    private String clientplatform = null;
    private String notificationstyle = null;
    private String type = null;
    private int voice_length;

    /**
     * Shows the voice row at once with its local path, then uploads the file on a background
     * thread. The URL the upload returns reaches sendChatMess through the RADIO_MSG handler case.
     * Setting type to null lets the next onResume reload from the database.
     */
    protected void sendRec(String path, File recFile, int time) {
        type = null;
        ChatMessage chat = new ChatMessage();
        // Kept in a field because insertJson and sendChatMess read it later, on the handler path;
        // any text sent afterwards carries this same length.
        voice_length = time;
        chat.setType("2");
        chat.setWay(2);
        chat.setAudiotime(time);
        chat.setMessage(path);
        chat.setDate(new Date());

        chat.setDates(new Date());
        try {
            List<ChatMessage> messages = getDBHelper().getChatMessageDao()
                    .queryBuilder().orderBy("dates", false).where()
                    .eq("user_id", userId).and().eq("peer_id", formid).query();
            if (messages == null || messages.isEmpty()) {

            } else {
                try {
                    long fivetime = 1000 * 60 * 5;
                    d1 = messages.get(0).getDates();
                    d2 = chat.getDate();
                    time1 = d1.getTime();
                    time1 += fivetime;
                    time2 = d2.getTime();

                    // Same five-minute header rule as sendChatMess, applied here to the row shown
                    // on screen.
                    if (time1 >= time2) {

                        chat.setDates(null);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        msgAdapter.appendToList(chat);
        msgAdapter.notifyDataSetChanged();
        // Scrolls to the newly appended last row.
        chatRec.setSelection(msgAdapter.getList().size() - 1);

        try {

            Log.e("", "url==  " + url);
            Log.e("", "path==  " + path);
            // The upload runs off the main thread and posts the URL it got to the handler, or
            // UPLOAD_FAILED when there is none.
            new Thread() {

                @Override
                public void run() {

                    Map<String, String> params = new HashMap<String, String>();

                    try {
                        String fileurl = UploadImage.updatePicture(ChatActivity.this,
                                url, "2", new File(path), params);
                        Log.e("", "fileurl=123456=  " + fileurl);
                        handler.sendMessage(handler.obtainMessage(
                                fileurl == null ? UPLOAD_FAILED : RADIO_MSG, fileurl));

                    } catch (Exception e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(UPLOAD_FAILED);
                    }

                }

            }.start();
        } catch (Exception e1) {

            e1.printStackTrace();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
        case REQUEST_CAMERA:
            if (data != null && data.getData() != null)
                getImgFromDevice(data.getData());
            break;
        case REQUEST_GALLARY:
            if (data != null && data.getData() != null)
                getImgFromDevice(data.getData());
            break;
        default:
            break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Queries the picked content URI for its size and file path, decodes it into a bitmap, and
     * passes both to sendImageMessage.
     */
    private void getImgFromDevice(Uri uri) {
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        cursor.moveToFirst();
        long imgSize = cursor.getLong(cursor
                .getColumnIndex(MediaStore.Images.Media.SIZE));
        Bitmap bitmap = null;
        String path;
        ContentResolver cr = this.getContentResolver();
        try {
            // Integer kilobytes: 204800 bytes gives 200 and takes the plain decode, while 205824
            // bytes gives 201 and decodes with the options from getPropertyOptions.
            if (imgSize / 1024 > 200) {
                BitmapFactory.Options bitmapOptions = CommenUtils
                        .getPropertyOptions(imgSize);
                bitmap = BitmapFactory.decodeStream(
                        cr.openInputStream(uri), null, bitmapOptions);
            } else {
                bitmap = BitmapFactory.decodeStream(cr.openInputStream(uri));
            }
            // The file path comes from the DATA column; it is uploaded as the image and also shown
            // as the row's message.
            int column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            path = cursor.getString(column_index);

            sendImageMessage(path, bitmap);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Setting type to "1" makes the onResume that follows the gallery result skip the database
     * reload, so the locally appended image row is kept until the upload is sent. The rest mirrors
     * sendRec, with upload type "1" and the IMG_MSG handler case.
     */
    private void sendImageMessage(final String path, Bitmap photo) {
        type = "1";
        Bitmap compressImage = CommenUtils.compressImage(photo);

        compressImage.recycle();
        ChatMessage chat = new ChatMessage();
        chat.setType("1");
        chat.setWay(2);
        Log.e("", "sdImagePath + file.getName()==  " + path);
        chat.setMessage(path);
        chat.setDate(new Date());

        chat.setDates(new Date());
        try {
            List<ChatMessage> messages = getDBHelper().getChatMessageDao()
                    .queryBuilder().orderBy("dates", false).where()
                    .eq("user_id", userId).and().eq("peer_id", formid).query();
            if (messages == null || messages.isEmpty()) {

            } else {
                long fivetime = 1000 * 60 * 5;
                d1 = messages.get(0).getDates();
                d2 = chat.getDate();
                time1 = d1.getTime();
                time1 += fivetime;
                time2 = d2.getTime();

                // Same five-minute header rule as sendChatMess.
                if (time1 >= time2) {

                    chat.setDates(null);

                }
            }
        } catch (SQLException e2) {
            e2.printStackTrace();
        }

        msgAdapter.appendToList(chat);
        chatRec.setSelection(msgAdapter.getList().size() - 1);

        try {

            Log.e("", "url==  " + url);
            Log.e("", "path==  " + path);
            // The uploaded URL goes to the handler, which builds a type-1 envelope from it.
            new Thread() {

                @Override
                public void run() {

                    Map<String, String> params = new HashMap<String, String>();

                    try {
                        String fileurl = UploadImage.updatePicture(ChatActivity.this,
                                url, "1", new File(path), params);
                        Log.e("", "fileurl=123456=  " + fileurl);
                        handler.sendMessage(handler.obtainMessage(
                                fileurl == null ? UPLOAD_FAILED : IMG_MSG, fileurl));
                    } catch (Exception e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(UPLOAD_FAILED);
                    }

                }

            }.start();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Opens the camera; the result comes back in the REQUEST_CAMERA branch of onActivityResult.
     */
    private void skipToCamera() {
        Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intentCamera, REQUEST_CAMERA);
    }

    /**
     * Opens the system image picker; the chosen URI comes back in the REQUEST_GALLARY branch.
     */
    private void skipToGallery() {
        Intent i = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(i, REQUEST_GALLARY);
    }

    private String talk = "@talk.chatapp.example";

    /**
     * Current local time as year-month-day followed by 24-hour time to the second; it is used for
     * the envelope dates and the refresh label.
     */
    public static String getSystemDate() {
        // 1. 找到一个SimpleDateFormat 的类
        // 2. new 出来它的对象
        // 3. 这的构造函数中给出你要转换的格式
        SimpleDateFormat sDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        // 获取系统当前时间
        String date = sDateFormat.format(new java.util.Date());
        return date;
    }

    /**
     * Builds the envelope by string concatenation; sendChatMess later parses its "val" object into
     * a ChatMessage. Only content and fromnickname go through JSON.toJSONString, so quotes in them
     * are escaped and a null becomes the string "null". The other values are pasted raw between
     * quotes, and the peer is the touserid while Global.user is the fromuserid.
     */
    private String insertJson(String message, int msgType) {
        MessageBean bean = new MessageBean();
        bean.setChattype(msgType);
        bean.setContent(message);
        bean.setWay(2);

        bean.setDate(getSystemDate());
        bean.setFacepic(ae.getFacepic());
        bean.setSenderName(ae.getNickname());
        bean.setSenderId(ae.getUserid());
        bean.setReceiveId(Global.user.getUserid());
        bean.setOwnerId(ae.getUserid());
        Log.e("", "发送者==" + Global.user.getNickname() + "====发送者id=="
                + Global.user.getUserid() + "****************");

        Log.e("", "接受者==" + ae.getNickname() + "====接受者id==" + ae.getUserid()
                + "****************");
        // The inputdate and dates values come from two separate getSystemDate calls, so they can
        // differ by a second at a boundary.
        return "{\"code\":\"200\"," + "\"valnum\":\"1\"," + "\"msg\":\"成功\","
                + "\"val\":{\"inputdate\":\"" + getSystemDate() + "\"," + "\""
                + "dates\":\"" + getSystemDate()
                + "\","
                + "\"audiotime\":\""
                + voice_length
                + "\","
                + "\"chattype\":\""
                + msgType
                + "\","
                + "\"touserid\":\""
                + ae.getUserid()
                + "\","
                + "\"fromuserid\":\""
                + Global.user.getUserid()
                + "\","
                + "\"content\":"
                + JSON.toJSONString(String.valueOf(message))
                + ","

                + "\"fromfacepic\":\"" + Global.user.getFacepic() + "\","

                + "\"todeviceid\":\"" + deviceid + "\"," + "\""
                + "toclientplatform\":\"" + clientplatform + "\"," + "\""
                + "notificationstyle\":\"" + notificationstyle + "\","

                + "\"fromnickname\":" + JSON.toJSONString(String.valueOf(Global.user.getNickname())) + "}}";
    }

    /**
     * Builds the on-screen row for a sent text and appends it to the adapter, applying the same
     * five-minute header rule. Storage of the message happens in sendChatMess, which runs first.
     */
    private void insertIntoDB(String message, int msgType) {
        type = null;
        ChatMessage chat = new ChatMessage();
        chat.setType(msgType + "");
        chat.setWay(2);
        chat.setMessage(message);
        chat.setDate(new Date());
        chat.setDates(new Date());

        try {
            List<ChatMessage> messages = getDBHelper().getChatMessageDao()
                    .queryBuilder().orderBy("dates", false).where()
                    .eq("user_id", userId).and().eq("peer_id", formid).query();
            if (messages == null || messages.isEmpty()) {

            } else {
                long fivetime = 1000 * 60 * 5;
                d1 = messages.get(0).getDates();
                d2 = chat.getDate();
                time1 = d1.getTime();
                time1 += fivetime;
                time2 = d2.getTime();

                if (time1 >= time2) {
                    chat.setDates(null);
                }
            }

            msgAdapter.appendToList(chat);
            msgAdapter.notifyDataSetChanged();
            chatRec.setSelection(msgAdapter.getList().size() - 1);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Handler code that cancels the notification with id 0.
     */
    private static final int CANCLE_NOTI = 123456;

    @Override
    protected void onDestroy() {
        // Clears the global peer id set in initViews, and restores Commants.info.
        Commants.issendid = null;
        type = null;
        Commants.info = true;
        super.onDestroy();
    }

    private ChatMessageReceiver mChatReceiver;
    ChatMessage chat;

    /**
     * Called from onStart and undone in onStop, so exactly one receiver is registered while the
     * activity is visible.
     */
    private void regReceiver() {
        IntentFilter mStatusIntentFilter = new IntentFilter("broadcast_message");
        mChatReceiver = new ChatMessageReceiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(
                mChatReceiver, mStatusIntentFilter);
    }

    @Override
    protected void onResume() {
        // Type "1" is set only by sendImageMessage, so the return from the image picker keeps the
        // current rows; every other resume reloads the conversation from the database.
        if (this.type != null && "1".contains(type)) {
            Log.e("", "11111111111 == 11111111111");
            type = null;
        } else {
            Log.e("", "11111111111 == 22222222222");
            upDatemessage();
        }
        // Holds the open peer's id while the chat is in the foreground; onPause clears it.
        T2FApplication.sNotPushToMe = formid;
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        regReceiver();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Commants.info = true;
        // The null check covers a stop without a preceding registration.
        if (mChatReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(
                    mChatReceiver);
        }
    }

    /**
     * Receives messages broadcast as "broadcast_message" with a serialized ChatMessage under
     * "broadcast_chatmessage".
     */
    private class ChatMessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            chat = (ChatMessage) intent.getSerializableExtra("broadcast_chatmessage");
            if (formid.equals(chat.getSender())) {
                msgAdapter.appendToList(chat);
                msgAdapter.notifyDataSetChanged();
                chatRec.setSelection(msgAdapter.getList().size() - 1);
            }
        }

    }

    @Override
    protected void onPause() {
        T2FApplication.sNotPushToMe = null;
        super.onPause();
    }

    /**
     * Reloads all stored messages for the user and peer in database order. It creates the adapter
     * on first use and later clears and refills it, then re-attaches the adapter and scrolls to
     * the end. An empty formid leaves the list untouched.
     */
    public void upDatemessage() {
        if (!TextUtils.isEmpty(formid)) {
            Log.e("", "formid!!!!!!!!!!!!!!!!!!!==" + formid);
            Log.e("", "userId!!!!!!!!!!!!!!!!!!!==" + userId);

            try {
                chatmessages = getDBHelper().getChatMessageDao().queryBuilder()
                        .where().eq("user_id", userId).and()
                        .eq("peer_id", formid).query();

            } catch (SQLException e2) {
                e2.printStackTrace();
            }
            if (msgAdapter == null) {
                msgAdapter = new NormalMsgAdapter(ChatActivity.this,
                        chatmessages, mImageLoader);
            } else {
                msgAdapter.clear();
                msgAdapter.appendToList(chatmessages);
            }
            // Passes the peer's face picture and the current user's face picture to the adapter.
            msgAdapter.setFacepic(facepic, user.getFacepic());
            chatRec.setAdapter(msgAdapter);
            chatRec.setSelection(msgAdapter.getList().size() - 1);
        }

    }

    private View vPopForHim;
    private TextView mypicture_popforhim_tv2;

    /**
     * Builds the report popup with a single text item; the background drawable together with
     * outside-touchable lets a touch outside the popup dismiss it.
     */
    private void initPop() {

        vPopForHim = LayoutInflater.from(this).inflate(
                R.layout.myfriendscan, null);

        mypicture_popforhim_tv2 = (TextView) vPopForHim
                .findViewById(R.id.mypicture_popformine_tv8);
        mypicture_popforhim_tv2.setText("举报");
        popWin = new PopupWindow(vPopForHim, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popWin.setBackgroundDrawable(new BitmapDrawable());
        popWin.setOutsideTouchable(true);
        popWin.setFocusable(true);
        mypicture_popforhim_tv2.setOnClickListener(this);

    }

    private PopupWindow popWin;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.mypicture_popformine_tv8:
            Intent intent = new Intent(this, ChatPhotoDialogActivity.class);
            AppointEntity aey = new AppointEntity();
            aey.setUserid(ae.getUserid());
            aey.setFacepic(ae.getFacepic());
            aey.setKiloToMe(ae.getKiloToMe());
            intent.putExtra("data", ae);
            startActivity(intent);
            break;

        default:
            break;
        }
    }

    private DatabaseHelper databaseHelper = null;
    long lastTime = 0;
    int page = 1;

    /**
     * After one second it increments page and stops the refresh indicator; no extra messages are
     * loaded.
     */
    @Override
    public void onRefresh() {
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {

                page++;
                Log.e("", "停止刷新------------------------");
                onLoad();
            }
        }, 1000);
    }

    /**
     * XListView加载完毕
     */
    private void onLoad() {
        // 停止刷新
        chatRec.stopRefresh();
        // 加载时间
        chatRec.setRefreshTime(getSystemDate());
    }

    /**
     * Returns the database helper
     */
    private DatabaseHelper getHelper() {
        // Created lazily through OpenHelperManager on first use and reused for the inserts in
        // sendChatMess.
        if (databaseHelper == null) {
            databaseHelper = OpenHelperManager.getHelper(this,
                    DatabaseHelper.class);
        }
        return databaseHelper;
    }
}
