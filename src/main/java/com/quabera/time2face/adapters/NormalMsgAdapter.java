/*
 * Binds chat messages to list rows. Every row holds both a received layout and a sent layout, and
 * only one is shown: way 1 shows the received layout and way 2 the sent one. The shown layout is
 * filled by message type: 0 text, 1 image, 2 voice. getExView reuses or inflates a row, caches its
 * views in a ViewHolder, wires the avatar and voice click listeners, then hands off to
 * setReceivedView or setSendView. All voice rows share one MediaPlayer field, so starting one clip
 * stops whatever was playing. Sent avatars come from setFacepic; received avatars come from each
 * message's sender avatar.
 */
package com.quabera.time2face.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.quabera.time2face.R;
import com.quabera.time2face.activities.ImageShower;
import com.quabera.time2face.activities.PersonalHomePageActivity;
import com.quabera.time2face.models.ChatMessage;
import com.quabera.time2face.utils.Commants;
import com.quabera.time2face.utils.CommenUtils;
import com.quabera.time2face.utils.EmotionUtil;
import com.quabera.time2face.xmpp.utils.ChatUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.List;

public class NormalMsgAdapter extends AdapterBase<ChatMessage> {

    private Context mContext;
    private ImageLoader mImageLoader;
    private EmotionUtil eUtil;
    /**
     * Received-side avatar URL; setFacepic sets it, but it is overwritten with the sender avatar
     * each time a received row is bound.
     */
    private String facepic;
    /**
     * Sent-side avatar URL shown on every sent row; only setFacepic sets it, so it stays null
     * until that is called.
     */
    private String myFacepic;
    /**
     * One player shared by every row: the sent-voice handler resets and reuses it, while the
     * received-voice handler releases it and replaces it with a new one.
     */
    private MediaPlayer mediaPlayer;

    public NormalMsgAdapter(Context mContext, List<ChatMessage> mList, ImageLoader ImageLoader) {
        this.mImageLoader = ImageLoader;
        appendToList(mList);
        this.mContext = mContext;
        eUtil = EmotionUtil.getInstance(this.mContext);
    }

    @Override
    protected void onReachBottom() {
    }
    /**
     * Captured when the adapter is created; myThread measures elapsed time from it.
     */
    long startTime=System.currentTimeMillis();
    long currentTime=0;
    /**
     * Loops with a one-second sleep. Each pass puts the milliseconds elapsed since startTime,
     * truncated to int, into the what field of a new Message.
     */
    class myThread implements Runnable {
        @Override
        public void run() {
        	boolean falg = true;
        	while(falg){
                Message message = new Message();
                currentTime = System.currentTimeMillis();
                message.what=(int) (currentTime-startTime);
                try {
                	Thread.sleep(1000);
				} catch (Exception e) {
					e.printStackTrace();
				}
                
        	}
        }
    }
	Handler handler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
		}
	};

    @Override
    protected View getExView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        final ViewHolder holderCopy;
        // A recycled row already carries its ViewHolder as its tag, so the view lookups below run
        // only once per inflated row.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(mContext, R.layout.item_normal_msg, null);
            holder = new ViewHolder();
            
            holder.talk_itemtitle_textviewtimeid=(TextView)convertView.findViewById(R.id.talk_itemtitle_textviewtimeid);
            holder.receivedHeadView = (NetworkImageView) convertView.findViewById(R.id.head_img_view);
            holder.myHeadView = (NetworkImageView) convertView.findViewById(R.id.head_img_view_me);
            holder.receivedTextView = (TextView) convertView.findViewById(R.id.text_msg_contianer);
            holder.myTextView = (TextView) convertView.findViewById(R.id.text_msg_contianer_me);
            holder.receivedImgView = (NetworkImageView) convertView.findViewById(R.id.img_msg_contianer);
            holder.myImgView = (NetworkImageView) convertView.findViewById(R.id.img_msg_contianer_me);
            holder.receivedView = convertView.findViewById(R.id.msg_received);
            holder.myView = convertView.findViewById(R.id.msg_sent);
            holder.content_right_myw=(RelativeLayout)convertView.findViewById(R.id.content_right_myw);
            holder.content_left_myw=(RelativeLayout)convertView.findViewById(R.id.content_left_myw);
            holder.rela_left_radio=(RelativeLayout)convertView.findViewById(R.id.rela_left_radio);
            holder.left_radio2=(ImageView) convertView.findViewById(R.id.left_radio2);
            holder.left_radio3=(ImageView) convertView.findViewById(R.id.left_radio3);
            holder.left_radio4=(TextView) convertView.findViewById(R.id.left_radio4);
            holder.rela_right_radio=(RelativeLayout)convertView.findViewById(R.id.rela_right_radio);
            holder.right_radio2=(ImageView) convertView.findViewById(R.id.right_radio2);
            holder.right_radio3=(ImageView) convertView.findViewById(R.id.right_radio3);
            holder.right_radio4=(TextView) convertView.findViewById(R.id.right_radio4);
            convertView.setTag(holder);
        }
        Log.e("", "getList  =   "+getList().size());
		// position must lie within getList(); the message fetched here is captured by the
		// listeners set next.
		final ChatMessage chatMessage = getList().get(position);

        // Listeners are set again on every bind because a recycled row must open the profile of
        // the message it now shows, not of the one it showed before.
        holder.receivedHeadView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, PersonalHomePageActivity.class);
				intent.putExtra("user_id", chatMessage.getPeerId());
				mContext.startActivity(intent);
			}
		});
        holder.myHeadView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(mContext, PersonalHomePageActivity.class);
				// The sent-side avatar opens the current user's own page from the shared
				// Commants.userid, not from any message field.
				intent.putExtra("user_id", Commants.userid);
				mContext.startActivity(intent);
			}
		});
        
        // holderCopy refers to the same holder object; the voice listeners use it to reach this
        // row's icons for the animation.
        holderCopy = holder;
        
        //播放发送语音
        holder.rela_right_radio.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tag is the ChatMessage that setSendView stored on this layout when the row
				// was bound as a voice message.
				final ChatMessage chat = (ChatMessage)v.getTag();
				// The message text is used directly as the player's data source.
				String strBase64=chat.getMessage();
				//直接播放本地路径
				if(mediaPlayer==null){
					mediaPlayer = new MediaPlayer();
				}
				// reset stops any clip still playing on the shared player and returns it to the
				// idle state, so a new data source can be set.
				mediaPlayer.reset();
				// If setDataSource or prepare throws, the exception is only printed and start is
				// still reached.
				try {
					 mediaPlayer.setDataSource(strBase64); 
					mediaPlayer.prepare();
				} catch (Exception e) {
					e.printStackTrace();
				}
				mediaPlayer.start();
				
			      // Two fade-ins for the speaker icons. The first waits 400 ms and runs 800 ms;
			      // the second waits 800 ms and runs 400 ms. Both reach full opacity at 1200 ms,
			      // with the second icon appearing later, and fill-after keeps both visible
			      // afterwards.
			      Animation firstAnimation = new AlphaAnimation(0, 1);
			      firstAnimation.setDuration(800);
			      firstAnimation.setFillAfter(true);
			      firstAnimation.setStartOffset(400);
			      Animation secondAnimation = new AlphaAnimation(0, 1);
			      secondAnimation.setDuration(400);
			      secondAnimation.setFillAfter(true);
			      secondAnimation.setStartOffset(800);
			      holderCopy.right_radio2.startAnimation(firstAnimation);
			      holderCopy.right_radio3.startAnimation(secondAnimation);
				
			}
		});

        
        //播放收的语音
        holder.rela_left_radio.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// The tag is set by setReceivedView on voice rows; its message is parsed as a URI.
				final ChatMessage chat = (ChatMessage)v.getTag();
				Uri uri=Uri.parse(chat.getMessage());
				// The previous player is released before a new one is created, which also stops
				// any clip it was playing.
				if (mediaPlayer != null) {
					mediaPlayer.release();
				}
				// MediaPlayer.create prepares the player itself and returns null when the URI
				// cannot be opened, hence the null check before start.
				mediaPlayer = MediaPlayer.create(mContext, uri);
				if (mediaPlayer != null) {
					mediaPlayer.start();
				}
				
			      // The same staggered fade-in as for sent voice, applied to the left-side icons.
			      Animation firstAnimation = new AlphaAnimation(0, 1);
			      firstAnimation.setDuration(800);
			      firstAnimation.setFillAfter(true);
			      firstAnimation.setStartOffset(400);
			      Animation seconAnimation = new AlphaAnimation(0, 1);
			      seconAnimation.setDuration(400);
			      seconAnimation.setFillAfter(true);
			      seconAnimation.setStartOffset(800);
			      holderCopy.left_radio2.startAnimation(firstAnimation);
			      holderCopy.left_radio3.startAnimation(seconAnimation);
			      
			}
		});
        
        
        
        
        // The timestamp header appears only on messages that carry a date; hiding it otherwise
        // keeps a recycled row from showing a stale time.
        if (chatMessage.getDates() != null) {
            holder.talk_itemtitle_textviewtimeid.setVisibility(View.VISIBLE);
            holder.talk_itemtitle_textviewtimeid.setText(ChatUtils.formatDate(chatMessage.getDates()));
        } else {
            holder.talk_itemtitle_textviewtimeid.setVisibility(View.GONE);
        }
        // For any way other than 1 or 2 neither setter runs, so the row keeps the layout and
        // content of whatever message it last showed.
        switch (chatMessage.getWay()) {
            case 1: // received
                setReceivedView(holder, chatMessage);
                break;
            case 2: // sent
                setSendView(holder, chatMessage);
                break;
            default:
                break;
        }

        return convertView;
    }

    /**
     * Shows the sent layout and fills it by message type. Each handled type sets the visibility of
     * all four content views, so a row recycled from another type is fully reset.
     */
    private void setSendView(ViewHolder holder, ChatMessage chatMessage) {
         holder.myView.setVisibility(View.VISIBLE);
         holder.receivedView.setVisibility(View.GONE);

         holder.myHeadView.setImageUrl(myFacepic, mImageLoader);
         // The type string must parse as an integer or Integer.parseInt throws
         // NumberFormatException; numbers other than 0, 1 and 2 leave the content views unchanged.
         switch (Integer.parseInt(chatMessage.getType())) {
             case 0: // text
                 holder.myImgView.setVisibility(View.GONE);
                 holder.myTextView.setVisibility(View.VISIBLE);
                 holder.content_right_myw.setVisibility(View.GONE);
                 holder.rela_right_radio.setVisibility(View.GONE);
                 Log.e("","chatMessage.getMessage()  ==  "+chatMessage.getMessage());
                 Log.e("","chatMessage.getMessage()  ==  "+eUtil.parseTextEmotion1(chatMessage.getMessage()));
                 // The message runs through parseTextEmotion1 first, then through
                 // parseTextToEmotion, and the result becomes the text.
                 holder.myTextView.setText(eUtil.parseTextToEmotion(eUtil.parseTextEmotion1(chatMessage.getMessage())));
                 break;
             case 1: // image
                 boolean flag = true;
                 holder.myImgView.setVisibility(View.VISIBLE);
                 
                 holder.content_right_myw.setVisibility(View.VISIBLE);
                 
                 holder.myTextView.setVisibility(View.GONE);
                 holder.rela_right_radio.setVisibility(View.GONE);
                 holder.myImgView.setTag(chatMessage);
                 // This second setTag replaces the ChatMessage tag set just before it. The tag
                 // ends as the message string, which the click handler casts to String and passes
                 // to ImageShower as formatpic.
                 holder.myImgView.setTag(chatMessage.getMessage());
                 holder.myImgView.setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View v) {
                         final String formatpic=(String)v.getTag();
                         Intent intent = new Intent(mContext, ImageShower.class);
                         intent.putExtra("formatpic",formatpic);
                         mContext.startActivity(intent);
                     }
                 });
                 android.util.Log.e("", "chatMessage.getMessage() =11== "+chatMessage.getMessage());
                // A sent image message holds either a local file path or a remote URL. An existing
                // file is decoded locally; anything else is loaded through the ImageLoader.
                File file = new File(chatMessage.getMessage());
                if (file.exists()) {
                    android.util.Log.e("", "chatMessage.getMessage() =22== "+chatMessage.getMessage());
                    // Clearing the URL first drops any network load still attached to this
                    // recycled view, so it cannot later replace the local bitmap.
                    holder.myImgView.setImageUrl(null, mImageLoader);
                    try {
                        // The file is reduced by revitionImageSize, then passed to
                        // createFramedPhoto with 480, 480 and 16. The resulting bitmap becomes
                        // both the background and the image.
                        Bitmap resizeBitmap = CommenUtils.revitionImageSize(chatMessage.getMessage());
                        Bitmap resizebitmap = CommenUtils.createFramedPhoto(480, 480, resizeBitmap, 16);
                        if (flag) {
                            holder.myImgView.setBackgroundDrawable(new BitmapDrawable(resizebitmap));
                        }
                        holder.myImgView.setImageBitmap(resizebitmap);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    android.util.Log.e("", "chatMessage.getMessage() =33== "+chatMessage.getMessage());
                    holder.myImgView.setImageUrl(chatMessage.getMessage(), mImageLoader);
                }
            
                break;
            case 2: // voice
                holder.myImgView.setVisibility(View.GONE);
                holder.myTextView.setVisibility(View.GONE);
                holder.content_right_myw.setVisibility(View.GONE);
                holder.rela_right_radio.setVisibility(View.VISIBLE);
                holder.rela_right_radio.setTag(chatMessage);
                // The count is shown followed by a double-quote mark; for example, 12 is displayed
                // as 12".
                int count=chatMessage.getAudiotime();
                holder.right_radio4.setText(count+"\"");
                break;
            default:
                break;
        }
    }

    /**
     * Mirrors setSendView for the left-hand layout. Unlike the sent side, images are always loaded
     * as URLs, with no local file check.
     */
    private void setReceivedView(ViewHolder holder, ChatMessage chatMessage) {
        holder.myView.setVisibility(View.GONE);
        holder.receivedView.setVisibility(View.VISIBLE);
        
        // Overwrites whatever setFacepic stored with this message's sender avatar.
        facepic=chatMessage.getSenderAvatar();
        holder.receivedHeadView.setImageUrl(facepic, mImageLoader);
        switch (Integer.parseInt(chatMessage.getType())) {
            case 0: // text
            
                holder.receivedImgView.setVisibility(View.GONE);
                holder.receivedTextView.setVisibility(View.VISIBLE);
                holder.content_left_myw.setVisibility(View.GONE);
                holder.rela_left_radio.setVisibility(View.GONE);
                holder.receivedTextView.setText(eUtil.parseTextToEmotion(eUtil.parseTextEmotion1(chatMessage.getMessage())));
                break;
            case 1: // image
            	holder.receivedImgView.setTag(chatMessage);
                holder.receivedImgView.setVisibility(View.VISIBLE);
                
                holder.content_left_myw.setVisibility(View.VISIBLE);
                holder.receivedTextView.setVisibility(View.GONE);
                holder.rela_left_radio.setVisibility(View.GONE);

                // Replaces the ChatMessage tag with the message string that the click handler
                // reads.
                holder.receivedImgView.setTag(chatMessage.getMessage());
                holder.receivedImgView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final String formatpic=(String)v.getTag();
                         Intent intent = new Intent(mContext, ImageShower.class);
                         intent.putExtra("formatpic",formatpic);
                         mContext.startActivity(intent);
                    }
                });
                
                holder.receivedImgView.setImageUrl(chatMessage.getMessage(), mImageLoader);
                break;
            case 2: // voice
                holder.receivedImgView.setVisibility(View.GONE);
                holder.receivedTextView.setVisibility(View.GONE);
                holder.content_left_myw.setVisibility(View.GONE);
                holder.rela_left_radio.setVisibility(View.VISIBLE);
                holder.rela_left_radio.setTag(chatMessage);
                int count=chatMessage.getAudiotime();
                holder.left_radio4.setText(count+"\"");
                break;
            default:
                break;
        }
    }

    /**
     * Holds a row's views, found once after inflation. The received and sent groups both live in
     * every row and are switched by visibility.
     */
    public class ViewHolder {
        NetworkImageView receivedHeadView;
        NetworkImageView myHeadView;
        TextView receivedTextView;
        TextView myTextView;
        NetworkImageView receivedImgView;
        NetworkImageView myImgView;
        View receivedView;
        View myView;
        RelativeLayout content_right_myw;
        RelativeLayout content_left_myw;
        RelativeLayout rela_left_radio;
        ImageView left_radio2;
        ImageView left_radio3;
        TextView left_radio4;
        RelativeLayout rela_right_radio;
        ImageView right_radio2;
        ImageView right_radio3;
        TextView right_radio4;
		TextView talk_itemtitle_textviewtimeid;
    }

    /**
     * Decodes a local file into a Bitmap. Returns null when the file is missing (the
     * FileNotFoundException is printed) or when BitmapFactory cannot decode it; the stream is
     * closed in either case.
     */
    public static Bitmap getLoacalBitmap(String url) {
        Bitmap bitmap=null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(url);
             bitmap  = BitmapFactory.decodeStream(fis);  ///把流转化为Bitmap图片        
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }
    
    /**
     * Call before rows are bound so sent rows show myFacepic; facepic is replaced as soon as any
     * received row binds.
     */
    public void setFacepic(String facepic,String myFacepic) {
        this.facepic = facepic;
        this.myFacepic = myFacepic;
    }
}
