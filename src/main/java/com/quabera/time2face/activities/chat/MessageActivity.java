/*
 * Shows a two-tab message screen: chat conversations kept in the local database, and system
 * messages fetched over HTTP. The chat tab is rebuilt by loadChatItems on resume, on a tab switch,
 * after a deletion and whenever a "broadcast_message" local broadcast names the current user as
 * recipient. System messages and the unread-count badge come from HTTP callbacks that fill fields
 * and post Handler messages 0, 1 or 2 to the main thread, where adapters are rebuilt or the badge
 * is updated. The static sCurrentPage decides which adapter the single ListView shows and which
 * list a click or long click indexes into. On creation the screen also starts XmppService with a
 * "connect" action when the XMPP connection check fails.
 */
package com.quabera.time2face.activities.chat;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.quabera.time2face.R;
import com.quabera.time2face.activities.BaseActivity;
import com.quabera.time2face.activities.MyMessageDetailActivity;
import com.quabera.time2face.activities.PersonalHomePageActivity;
import com.quabera.time2face.entity.AppointEntity;
import com.quabera.time2face.entity.ContactUser;
import com.quabera.time2face.entity.FailureResult;
import com.quabera.time2face.entity.UnReadMsgEntity;
import com.quabera.time2face.global.T2FApplication;
import com.quabera.time2face.models.ChatItem;
import com.quabera.time2face.models.ChatMessage;
import com.quabera.time2face.models.ModelContext;
import com.quabera.time2face.utils.Constant;
import com.quabera.time2face.utils.EmotionUtil;
import com.quabera.time2face.utils.ToastUtil;
import com.quabera.time2face.utils.http.HttpUtil;
import com.quabera.time2face.xmpp.XmppManager;
import com.quabera.time2face.xmpp.XmppService;
import com.quabera.time2face.xmpp.utils.ChatUtils;

import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Activity behind both message tabs; it is also its own click listener for the back view and the
 * two tab labels.
 */
public class MessageActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Static, so one value is shared by every instance of this screen; onCreate resets it to
     * PAGE_CHAT, and the click listeners and handler message 0 read it to choose a list and an
     * adapter.
     */
    private static int sCurrentPage;
    private static final int PAGE_CHAT = 1;
    private static final int PAGE_SYS_MSG = 2;

    /**
     * Chat rows in display order; item clicks index this list by position, so it must stay the
     * same list the chat adapter holds (loadChatItems passes each new list to setData for this
     * reason).
     */
    private List<ChatItem> mChatItems = new ArrayList<>();
    /**
     * Stays unassigned until the first system-message fetch succeeds; each later fetch replaces it
     * with a new list.
     */
    private List<UnReadMsgEntity> mSysMessages;
    private MyChatAdapter mChatAdapter;
    private MymessageAdapter mSysMessageAdapter;

    private MessageReceiver mChatReceiver;
    private ContactUser mUser;

    private View mViewBack;
    private TextView messageinfo, message_num, surface;
    private ListView mLvMessages;
    private TextView mTvUnreadMsgNum;
    private ImageLoader mImageLoader;

    /**
     * SimpleDateFormat is not thread-safe, so each thread gets its own instance; this one parses
     * full timestamps for toDate.
     */
    private static final ThreadLocal<SimpleDateFormat> dateFormater = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        }
    };
    /**
     * Per-thread formatter for the date-only pattern, kept separate for the same thread-safety
     * reason.
     */
    private static final ThreadLocal<SimpleDateFormat> dateFormater2 = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd");
        }
    };

    /**
     * Unread system-message count as text, written by the getUserInfo callback and read by handler
     * message 2.
     */
    private String strmessage_num = null;

    /**
     * Brings results from the database and HTTP callbacks to the main thread: message 0 installs a
     * new system-message adapter, 1 a new chat adapter, and 2 updates the unread badge.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
            case 0:
                mSysMessageAdapter = new MymessageAdapter(
                        MessageActivity.this, mSysMessages);
                // The new adapter is attached only while the system tab is showing; otherwise the
                // chat list stays on screen and the adapter waits in its field until the user
                // switches tabs.
                if (sCurrentPage == PAGE_SYS_MSG) {
                    mLvMessages.setAdapter(mSysMessageAdapter);
                }
                mSysMessageAdapter.notifyDataSetChanged();
                break;
            // Builds a new chat adapter over the current mChatItems and attaches it whatever tab
            // is showing.
            case 1:
                mChatAdapter = new MyChatAdapter(mChatItems);
                mLvMessages.setAdapter(mChatAdapter);
                mChatAdapter.notifyDataSetChanged();
                break;
            case 2:
                // The server count is compared as text, so exactly "0" hides the badge and any
                // other value, such as "3", is shown as given.
                if (strmessage_num.equals("0")) {
                    message_num.setVisibility(View.GONE);
                } else {
                    message_num.setVisibility(View.VISIBLE);
                    message_num.setText(strmessage_num);
                }
                break;
            default:
                break;
            }
        }
    };

    /**
     * Reloads every chat row from the DAO, with no user filter and no ordering, and posts handler
     * message 1 when at least one row comes back.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                mChatItems = getDBHelper().getChatDao().queryForAll();
            } catch (SQLException e) {
                e.printStackTrace();
            }
            // On an empty result or an SQLException nothing is posted, so the list on screen is
            // left as it was.
            if (mChatItems != null && mChatItems.size() > 0) {
                Message msg = Message.obtain();
                msg.what = 1;
                handler.sendMessage(msg);
            }
        }
    };

    /**
     * Sets the layout, starts the XMPP connection when it is not connected, binds the views and
     * then wires click and long-click handling for both tabs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_message);
        sCurrentPage = PAGE_CHAT;
        mUser = ModelContext.getInstance().getUser(mContext);
        // The service receives the current user id and the shared chat password with the "connect"
        // action; it starts only when checkConnection reports no live connection.
        if (!XmppManager.getInstance().checkConnection()) {
            Intent intent = new Intent(this.mContext, XmppService.class);
            intent.setAction("connect");
            intent.putExtra("user", mUser.getUserid());
            intent.putExtra("password", Constant.CHAT_PASSWORD);
            startService(intent);
        }

        // Must run before the adapter setup below, because it assigns mLvMessages and the badge
        // views that later code dereferences.
        findV();

        mChatAdapter = new MyChatAdapter(mChatItems);
        mLvMessages.setAdapter(mChatAdapter);
        // A single listener serves both tabs; sCurrentPage picks whether the position indexes
        // mChatItems or mSysMessages.
        mLvMessages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // A chat row opens ChatActivity with an AppointEntity built from the peer's id,
                // avatar and nickname, then clears that chat's unread count locally.
                if (sCurrentPage == PAGE_CHAT) {
                    ChatItem chat = mChatItems.get(position);
                    if (chat != null) {
                        Intent intent = new Intent(MessageActivity.this,
                                ChatActivity.class);
                        AppointEntity ae = new AppointEntity();
                        ae.setUserid(chat.getOtherId());
                        ae.setFacepic(chat.getOtherFacepic());
                        ae.setNickname(chat.getOtherNickname());
                        intent.putExtra("data", ae);

                        startActivity(intent);
                        setAimation(1);
                        markChatRead(chat);
                    }
                } else if (sCurrentPage == PAGE_SYS_MSG) {
                    // A system row opens the detail screen with the message fields; the
                    // "currentuserid" extra carries the server message id, because getXtForfriends
                    // stores "messageid" in that field.
                    UnReadMsgEntity rme = mSysMessages.get(position);
                    if (rme != null) {
                        Intent intent = new Intent(MessageActivity.this,
                                MyMessageDetailActivity.class);
                        intent.putExtra("content", rme.getContent());
                        intent.putExtra("facepic", rme.getFacepic());
                        intent.putExtra("inputdate", rme.getTime());
                        intent.putExtra("fromname", rme.getFromname());
                        intent.putExtra("currentuserid", rme.getCurrentuserid());
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_right,
                                R.anim.slide_out_left);

                        // Tells the server the message was read; on success the list and the badge
                        // are fetched again.
                        getIsReads(rme.getCurrentuserid());
                    }
                }

            }

        });
        // Long press opens a delete dialog for the pressed row on whichever tab is showing.
        mLvMessages
                .setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent,
                            View view, int position, long id) {
                        if (sCurrentPage == PAGE_CHAT) {
                            ChatItem chat = mChatItems.get(position);
                            if (chat != null) {
                                handleDeleteChat(chat);
                            }
                        } else if (sCurrentPage == PAGE_SYS_MSG) {
                            UnReadMsgEntity rme = mSysMessages.get(position);
                            if (rme != null) {
                                handleDeleteSysMsg(rme);
                            }
                        }
                        // Returning true consumes the long press so the regular item click does
                        // not also fire.
                        return true;
                    }
                });
    }

    /**
     * Sets the unread count to zero in memory, saves the row through the chat DAO and redraws the
     * list; if the update throws, the in-memory value stays zero but no redraw is requested.
     */
    private void markChatRead(ChatItem chat) {
        chat.setUnreadNum(0);
        try {
            getDBHelper().getChatDao().update(chat);
            mChatAdapter.notifyDataSetChanged();
        } catch (SQLException e) {
            Log.e(TAG, "SQLException", e);
        }
    }

    /**
     * Offers the concern_info item list; only choice 0 deletes, and every other choice closes the
     * dialog without changes.
     */
    private void handleDeleteChat(final ChatItem chat) {
        new AlertDialog.Builder(mContext)
                .setIcon(R.drawable.ic_launcher)
                .setTitle(getString(R.string.app_name))
                .setItems(R.array.concern_info,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                if (which == 0) {
                                    try {
                                        // Every stored ChatMessage whose peer_id matches the chat
                                        // partner is deleted first, then the ChatItem itself, so
                                        // no messages stay behind for a removed conversation.
                                        List<ChatMessage> messages = getDBHelper()
                                                .getChatMessageDao()
                                                .queryBuilder()
                                                .where()
                                                .eq("peer_id",
                                                        chat.getOtherId())
                                                .query();
                                        getDBHelper().getChatMessageDao()
                                                .delete(messages);
                                        getDBHelper().getChatDao().delete(chat);
                                        // Reloads from the database so the list and the unread
                                        // total no longer include the deleted chat.
                                        loadChatItems();
                                    } catch (SQLException e) {
                                        Log.e(TAG, "SQLException", e);
                                    }
                                }

                            }
                        }).show();
    }

    /**
     * Same dialog as for chats, but deletion happens on the server: choice 0 sends the row's
     * message id to getDeleteinfo.
     */
    private void handleDeleteSysMsg(final UnReadMsgEntity rme) {
        new AlertDialog.Builder(mContext)
                .setIcon(R.drawable.ic_launcher)
                .setTitle(getString(R.string.app_name))
                .setItems(R.array.concern_info,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                if (which == 0) {
                                    getDeleteinfo(rme.getCurrentuserid());
                                }
                            }
                        }).show();
    }

    /**
     * Queries only the current user's chats, ordered by update_date with the ascending flag false
     * so the most recently updated come first, hands them to the adapter, and shows the unread
     * total on the chat-tab badge.
     */
    public void loadChatItems() {
        Log.d(TAG, "Loading chat item");
        // The badge is hidden first so that a zero total, a failed query or an empty list leaves
        // it hidden.
        mTvUnreadMsgNum.setVisibility(View.INVISIBLE);
        try {
            // On SQLException the previous mChatItems reference is kept and is pushed to the
            // adapter again below.
            mChatItems = getDBHelper().getChatDao().queryBuilder()
                    .orderBy("update_date", false).where()
                    .eq("user_id", mUser.getUserid()).query();
        } catch (SQLException e) {
            Log.e(TAG, "SQLException", e);
        }
        if (mChatItems != null) {
            mChatAdapter.setData(mChatItems);
            // Totals unread counts across all chats; for example chats with 3 and 4 unread give a
            // badge of "7", while a total of 0 keeps the badge hidden.
            int unreadMsg = 0;
            for (ChatItem item : mChatItems) {
                unreadMsg += item.getUnreadNum();
            }
            if (unreadMsg != 0) {
                mTvUnreadMsgNum.setText(String.valueOf(unreadMsg));
                mTvUnreadMsgNum.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Binds the views, shows the stored message count at once and starts a server refresh of it,
     * styles the chat tab as selected and registers this activity for clicks on the two tabs and
     * the back view.
     */
    private void findV() {
        getUserInfo();

        mViewBack = findViewById(R.id.view_back);
        messageinfo = (TextView) findViewById(R.id.tv_chat);
        message_num = (TextView) findViewById(R.id.message_num);
        // Shows the locally stored count until the server value from getUserInfo arrives through
        // handler message 2; a null or empty value leaves the badge in its layout default.
        if ((mUser.getMessagenum() != null) && !mUser.getMessagenum().isEmpty()) {
            message_num.setVisibility(View.VISIBLE);
            message_num.setText(mUser.getMessagenum());
        }
        surface = (TextView) findViewById(R.id.tv_system_message);
        messageinfo
                .setBackgroundResource(R.drawable.bg_category_btn_left_highlight);
        messageinfo.setTextColor(getResources().getColor(R.color.white));
        surface.setBackgroundResource(R.drawable.bg_category_btn_right_nor);
        surface.setTextColor(getResources().getColor(R.color.category_btn_nor));
        mTvUnreadMsgNum = (TextView) findViewById(R.id.tv_unread_chat_num);
        mLvMessages = (ListView) findViewById(R.id.lvm_mymessage);

        // mShouldBackToHome comes from BaseActivity and picks which back icon is drawn.
        if (mShouldBackToHome) {
            mViewBack.setBackgroundResource(R.drawable.ic_backspace_home);
        } else {
            mViewBack.setBackgroundResource(R.drawable.ic_backspace);
        }
        messageinfo.setOnClickListener(this);
        surface.setOnClickListener(this);
        mViewBack.setOnClickListener(this);
    }

    /**
     * Back finishes with a slide animation; each tab label switches only when it is not already
     * current, swapping highlight drawables and text colours between the two labels.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.view_back:
            finish();
            overridePendingTransition(R.anim.lefttomiddle,
                    R.anim.middletoright);
            break;
        case R.id.tv_chat:
            if (sCurrentPage != PAGE_CHAT) {
                sCurrentPage = PAGE_CHAT;
                messageinfo
                        .setBackgroundResource(R.drawable.bg_category_btn_left_highlight);
                messageinfo.setTextColor(getResources().getColor(R.color.white));
                surface.setBackgroundResource(R.drawable.bg_category_btn_right_nor);
                surface.setTextColor(getResources().getColor(
                        R.color.category_btn_nor));
                // Reattaches the chat adapter and reloads from the database so the chat list is
                // current after viewing system messages.
                mLvMessages.setAdapter(mChatAdapter);
                loadChatItems();
            }
            break;
        case R.id.tv_system_message:
            if (sCurrentPage != PAGE_SYS_MSG) {
                sCurrentPage = PAGE_SYS_MSG;
                messageinfo
                        .setBackgroundResource(R.drawable.bg_category_btn_left_nor);
                messageinfo.setTextColor(getResources().getColor(
                        R.color.category_btn_nor));
                surface.setBackgroundResource(R.drawable.bg_category_btn_right_highlight);
                surface.setTextColor(getResources().getColor(R.color.white));
                // Until the first system-message fetch returns, mSysMessageAdapter has not been
                // assigned, so the list is blank until handler message 0 installs a new adapter.
                mLvMessages.setAdapter(mSysMessageAdapter);
                getXtForfriends();
            }
            break;
        default:
            break;
        }
    }


    @Override
    protected void onResume() {
        // Reloads chats on each return to this screen so unread counts changed elsewhere are
        // shown; the views it needs are bound in onCreate, which runs first.
        loadChatItems();
        super.onResume();
    }

    /**
     * Registration here pairs with the unregister in onStop, so chat broadcasts are handled only
     * while the screen is started.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // 注册广播
        regReceiver();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unregisters the receiver created by the latest onStart; the null check covers the case
        // where registration never ran.
        if (mChatReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(
                    mChatReceiver);
        }
    }

    /**
     * Posts the current user id to the user-info endpoint and copies "messagenum" from the first
     * element of the "val" array into strmessage_num.
     */
    private void getUserInfo() {
        HashMap<String, String> hm = new HashMap<String, String>();
        hm.put("userid", mUser.getUserid());
        String url = "api/getuserinfo.php";
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.post(this, url, hm, new HttpUtil.CallbackListener() {

            @Override
            public void onSuccess(JSONObject result) {
                // An empty JSON object is ignored, which leaves the badge unchanged.
                if (result.size() > 0) {
                    JSONArray arr = result.getJSONArray("val");
                    strmessage_num = arr.getJSONObject(0).getString(
                            "messagenum");
                    Log.e("", "messagenummessagenum======" + strmessage_num);
                    Message msg = Message.obtain();
                    // The badge is updated through the handler so the view change happens on the
                    // main thread.
                    msg.what = 2;
                    handler.sendMessage(msg);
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

    /**
     * 注册广播
     */
    private void regReceiver() {
        // Listens only for local broadcasts with action "broadcast_message" sent within this app.
        IntentFilter mStatusIntentFilter = new IntentFilter(
                "broadcast_message");
        mChatReceiver = new MessageReceiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(mChatReceiver,
                mStatusIntentFilter);
    }

    /**
     * 将字符串转为日期类型
     */
    public static Date toDate(String sdate) {
        // Parses with the full "yyyy-MM-dd HH:mm:ss" pattern; a ParseException is swallowed and
        // null is returned.
        Date date = null;
        try {
            date = dateFormater.get().parse(sdate);
        } catch (ParseException e) {
        }
        return date;
    }

    // 假设服务器返回信息，解析数据
    private void getXtForfriends() {
        // Requests the system message list with no parameters, maps each JSON object in "val" to
        // an UnReadMsgEntity and posts handler message 0.
        HashMap<String, String> params = new HashMap<String, String>();
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.post(this, "/api/getmessagelist.php?", params,
                new HttpUtil.CallbackListener() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        if (result != null) {
                            JSONArray jsonArray = result.getJSONArray("val");
                            // A fresh list is built on every success, so an absent "val" array
                            // still produces an empty list and an empty adapter rather than stale
                            // rows.
                            mSysMessages = new ArrayList<>();
                            if (jsonArray != null) {
                                for (int i = 0; i < jsonArray.size(); i++) {
                                    UnReadMsgEntity ume = new UnReadMsgEntity();
                                    JSONObject object = jsonArray
                                            .getJSONObject(i);
                                    // The server's "messageid" is kept in the currentuserid field;
                                    // the click, read and delete paths all read it back from
                                    // there.
                                    ume.setCurrentuserid(object.getString("messageid"));
                                    ume.setContent(object.getString("content"));
                                    ume.setIstop(object.getString("istop"));
                                    ume.setFacepic(object.getString("facepic"));
                                    ume.setFromname(object.getString("fromname"));
                                    ume.setTime(object.getString("inputdate"));
                                    ume.setSubject(object.getString("subject"));
                                    ume.setIsread(object.getString("isread"));
                                    Log.e("",
                                            "fromname=="
                                                    + object.getString("fromname"));
                                    mSysMessages.add(ume);
                                }
                            }
                            // Posted after the list is complete, so the adapter built by handler
                            // message 0 sees every row.
                            Message msg = Message.obtain();
                            msg.what = 0;
                            handler.sendMessage(msg);
                        }
                    }

                    @Override
                    public void onFailed(FailureResult result) {
                        // HTTP-level failures show the server's message and connection failures a
                        // fixed string, both through complain from BaseActivity.
                        complain(result.msg);
                    }

                    @Override
                    public void onConnectionFaild() {
                        complain(R.string.connection_failed);
                    }
                });
    }

    /**
     * Marks one system message as read on the server; on success it fetches the list again to
     * redraw read flags and the unread count to redraw the badge.
     */
    private void getIsReads(String messageid) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("messageid", messageid);
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.post(this, "/api/readmessage.php?", params,
                new HttpUtil.CallbackListener() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        // Both refreshes run only after the server accepts the read mark, so the
                        // badge reflects the new state.
                        getXtForfriends();
                        getUserInfo();
                    }

                    @Override
                    public void onFailed(FailureResult result) {
                        ToastUtil.showShort(MessageActivity.this, result.msg);
                    }

                    @Override
                    public void onConnectionFaild() {
                        ToastUtil.showShort(MessageActivity.this, "服务器异常");
                    }
                });
    }

    /**
     * Deletes one system message on the server by id and, when a response body is present, shows a
     * success toast and fetches the list and unread count again.
     */
    private void getDeleteinfo(String messageid) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("messageid", messageid);
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.post(this, "/api/delmessage.php?", params,
                new HttpUtil.CallbackListener() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        // A null result skips the toast and the refresh, leaving the old list on
                        // screen.
                        if (result != null) {
                            ToastUtil.showShort(getApplicationContext(),
                                    "删除成功！");
                            getXtForfriends();
                            getUserInfo();
                        }
                    }

                    @Override
                    public void onFailed(FailureResult result) {
                        ToastUtil.showShort(MessageActivity.this, result.msg);
                    }

                    @Override
                    public void onConnectionFaild() {
                        ToastUtil.showShort(MessageActivity.this, "服务器异常");
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is KeyEvent.KEYCODE_BACK; the activity finishes, then the event still goes on
        // to the superclass.
        if (keyCode == 4) {
            this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Adapter for the system tab; rows reuse the chat row layout and show sender, subject, date, a
     * pinned marker and an unread marker.
     */
    public class MymessageAdapter extends BaseAdapter {

        private List<UnReadMsgEntity> list;
        private Context mContext;

        public MymessageAdapter(Context context, List<UnReadMsgEntity> list) {
            // Sets the activity's shared image loader from the application, which getView then
            // uses for avatars.
            MessageActivity.this.mImageLoader = ((T2FApplication) getApplication())
                    .getImageLoader();
            this.mContext = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {

            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MyMessageViewHolder mmvh = null;
            // Inflates and caches the row views only for new rows; recycled rows reuse the holder
            // stored in the tag.
            if (convertView == null) {
                mmvh = new MyMessageViewHolder();
                convertView = View.inflate(mContext,
                        R.layout.listitem_chat_item, null);
                mmvh.myok = (ImageView) convertView.findViewById(R.id.myok);
                mmvh.arraw_iv = (ImageView) convertView
                        .findViewById(R.id.arraw_iv);
                mmvh.mymessage_item_headpathid = (NetworkImageView) convertView
                        .findViewById(R.id.iv_avatar);
                mmvh.mymessage_item_bz = (RelativeLayout) convertView
                        .findViewById(R.id.mymessage_item_bz);
                mmvh.mymessage_item_headnameid = (TextView) convertView
                        .findViewById(R.id.tv_title);
                mmvh.mymessage_item_headcontentid = (TextView) convertView
                        .findViewById(R.id.tv_content);
                mmvh.mymessage_item_headtimeid = (TextView) convertView
                        .findViewById(R.id.tv_time);
                mmvh.mymessage_item_unreadtvnumid = (TextView) convertView
                        .findViewById(R.id.tv_bible_type);

                // New rows start with the unread marker hidden; the isread check below sets it for
                // every bind anyway.
                mmvh.mymessage_item_bz.setVisibility(View.GONE);

                convertView.setTag(mmvh);
            } else {
                mmvh = (MyMessageViewHolder) convertView.getTag();
            }
            // Every visibility below is set in both branches so a recycled row never keeps the
            // pinned or unread state of an earlier message.
            UnReadMsgEntity rme = list.get(position);
            mmvh.mymessage_item_headpathid.setImageUrl(rme.getFacepic(),
                    mImageLoader);
            mmvh.mymessage_item_headnameid.setText(rme.getFromname());
            mmvh.mymessage_item_headcontentid.setText(rme.getSubject());
            // Keeps only the first ten characters, the date part of a "yyyy-MM-dd HH:mm:ss" value;
            // the time string must be at least ten characters long or substring throws.
            mmvh.mymessage_item_headtimeid.setText(rme.getTime().substring(0,
                    10));

            // istop must be an integer string; 1 shows the pinned icon and hides the date and
            // arrow, and any other number shows date and arrow instead.
            if (Integer.parseInt(rme.getIstop()) == 1) {

                mmvh.myok.setVisibility(View.VISIBLE);
                mmvh.mymessage_item_headtimeid.setVisibility(View.GONE);
                mmvh.arraw_iv.setVisibility(View.GONE);

            } else {
                mmvh.myok.setVisibility(View.GONE);
                mmvh.mymessage_item_headtimeid.setVisibility(View.VISIBLE);
                mmvh.arraw_iv.setVisibility(View.VISIBLE);
            }
            // isread of 0 shows the unread marker; any other integer hides it, and a non-numeric
            // value throws NumberFormatException.
            if (Integer.parseInt(rme.getIsread()) == 0) {
                mmvh.mymessage_item_bz.setVisibility(View.VISIBLE);
            } else {
                mmvh.mymessage_item_bz.setVisibility(View.GONE);
            }
            return convertView;
        }

        /**
         * Caches the row's child views so findViewById runs once per inflated row rather than on
         * every bind.
         */
        private class MyMessageViewHolder {
            TextView allowbutton_id;
            ViewGroup deleteHolder;
            TextView mymessage_item_headnameid;
            TextView mymessage_item_headcontentid;
            TextView mymessage_item_headtimeid;
            RelativeLayout mymessage_item_bz;
            TextView mymessage_item_unreadtvnumid;
            NetworkImageView mymessage_item_headpathid;
            ImageView myok, arraw_iv;
        }
    }

    /**
     * 适配器-聊天列表
     */
    public class MyChatAdapter extends BaseAdapter {

        /**
         * Holds the list given to the constructor or to setData, not a copy, so it is the same
         * list the activity indexes on click.
         */
        private List<ChatItem> mChatItems = new ArrayList<>();
        private EmotionUtil eUtil;

        public MyChatAdapter(List<ChatItem> lst) {
            // Fetches the application's image loader into the activity field and the EmotionUtil
            // instance used to render emoticon text.
            mImageLoader = ((T2FApplication) getApplication()).getImageLoader();
            eUtil = EmotionUtil.getInstance(mContext);
            mChatItems = lst;
        }

        @Override
        public int getCount() {
            return mChatItems.size();
        }

        @Override
        public Object getItem(int position) {
            return mChatItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Same holder pattern as the system adapter: inflate and look up views once, then
            // reuse them through the row tag.
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(mContext,
                        R.layout.listitem_chat_item, null);
                holder.ivAvatar = (NetworkImageView) convertView
                        .findViewById(R.id.iv_avatar);
                holder.mymessage_item_bz = (RelativeLayout) convertView
                        .findViewById(R.id.mymessage_item_bz);
                holder.tvTitle = (TextView) convertView
                        .findViewById(R.id.tv_title);
                holder.tvContent = (TextView) convertView
                        .findViewById(R.id.tv_content);
                holder.tvTime = (TextView) convertView
                        .findViewById(R.id.tv_time);
                holder.mymessage_item_unreadtvnumid = (TextView) convertView
                        .findViewById(R.id.tv_bible_type);

                holder.mymessage_item_bz.setVisibility(View.GONE);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Each ChatItem must have a last message, since its text and type are read without a
            // check.
            final ChatItem chat = mChatItems.get(position);

            ChatMessage message = chat.getLastMessage();
            holder.ivAvatar.setDefaultImageResId(R.drawable.bg_avatar_default);
            holder.ivAvatar.setImageUrl(chat.getOtherFacepic(), mImageLoader);

            holder.tvTitle.setText(chat.getOtherNickname());
            // Provisional text, replaced below once the message type is known.
            holder.tvContent.setText(message.getMessage());

            holder.tvTime.setText(ChatUtils.formatDate(chat.getDate()));

            // Tapping the avatar opens the partner's profile page by user id, separate from the
            // row click that opens the chat.
            holder.ivAvatar.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext,
                            PersonalHomePageActivity.class);
                    intent.putExtra("user_id", chat.getOtherId());
                    startActivity(intent);
                    setAimation(1);
                }
            });

            // Type "1" shows an image placeholder and "2" a voice placeholder; any other type is
            // shown as text.
            if ("1".equals(message.getType())) {
                holder.tvContent.setText("[图片]");
            } else if ("2".equals(message.getType())) {
                holder.tvContent.setText("[语音]");
            } else {
                // Only text containing "face" goes through EmotionUtil, which returns content for
                // the emoticon codes; other text is shown as stored.
                if (message.getMessage().contains("face")) {
                    holder.tvContent.setText(eUtil.parseTextEmotion(message.getMessage()));
                } else {
                    holder.tvContent.setText(message.getMessage());
                }

            }

            // A positive count shows the badge with the number, for example 5 shows "5"; zero
            // hides it.
            if (chat.getUnreadNum() > 0) {
                holder.mymessage_item_bz.setVisibility(View.VISIBLE);
                holder.mymessage_item_unreadtvnumid.setText(String.valueOf(chat
                        .getUnreadNum()));
            } else if (chat.getUnreadNum() == 0) {
                holder.mymessage_item_bz.setVisibility(View.GONE);
            }

            return convertView;
        }

        /**
         * 设置新数据
         * */
        public void setData(List<ChatItem> data) {
            // Replaces the list reference and redraws; the caller keeps using the same list for
            // position lookups.
            mChatItems = data;
            notifyDataSetChanged();
        }

        private class ViewHolder {
            RelativeLayout mymessage_item_bz;// 未读消息
            TextView mymessage_item_unreadtvnumid;
            TextView tvTitle, tvContent, tvTime;
            NetworkImageView ivAvatar;
        }
    }

    /**
     * Reacts to local chat broadcasts by reloading the chat list, but only for messages addressed
     * to this user.
     */
    private class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "get broadcast");
            intent.getStringExtra("from");
            String to = intent.getStringExtra("to");
            intent.getStringExtra("message");
            // The current user id comes first in the comparison, so a broadcast without a "to"
            // extra compares against null and triggers no reload.
            if (ModelContext.getInstance().getUserId(mContext).equals(to)) {
                loadChatItems();
            }
        }
    }
}
