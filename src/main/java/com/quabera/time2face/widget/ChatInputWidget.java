/*
 * Builds its children from layout_chat_sender and routes the send, emoticon, image, voice and
 * text-field clicks through onClick, which switches between the emoticon panel, the keyboard and
 * voice mode. In voice mode the talk button's touches drive startRecording and stopRecording. A
 * press starts an AMR recording into the app's files folder. A release within reach that lasted at
 * least a second sends the file through the listener; every other end deletes it. mRecorder is
 * non-null only while a recording runs.
 */
package com.quabera.time2face.widget;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.quabera.time2face.R;
import com.quabera.time2face.entity.Emotion;
import com.quabera.time2face.utils.EmotionUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The chat input bar: a text field with an emoticon panel and a send button, an image button, and
 * a voice mode whose "hold to talk" button records with MediaRecorder while pressed (sliding up
 * and letting go cancels). Emoticons are typed as their tags ("[face1_018]", shown as images) and
 * sent under their readable names ("[微笑]").
 */
public class ChatInputWidget extends LinearLayout implements View.OnClickListener {

	public interface OnSendMessageListener {
		void onSendTextMessage(View view, String content);

		/** A finished recording of at least one second: its path, file and length in seconds. */
		void onSendRecMessage(String path, File recFile, int time);

		void onSelectLocalImage(View view);
	}

	private final EditText mInput;
	private final Button mVoice;
	private final Button mTalk;
	private final GridView mEmotions;
	private OnSendMessageListener mListener;
	private EmotionUtil mEmotionUtil;
	private MediaRecorder mRecorder;
	private File mRecFile;
	/**
	 * Taken from elapsedRealtime, so wall-clock changes do not alter the measured length.
	 */
	private long mRecStart;

	public ChatInputWidget(Context context) {
		this(context, null);
	}

	public ChatInputWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		inflate(context, R.layout.layout_chat_sender, this);
		mInput = (EditText) findViewById(R.id.chat_et_input);
		mVoice = (Button) findViewById(R.id.chat_btn_voice);
		mTalk = (Button) findViewById(R.id.chat_btn_talk);
		mEmotions = (GridView) findViewById(R.id.chat_grid_emotion);
		mVoice.setOnClickListener(this);
		findViewById(R.id.chat_btn_emotion).setOnClickListener(this);
		findViewById(R.id.chat_btn_image).setOnClickListener(this);
		findViewById(R.id.chat_btn_send).setOnClickListener(this);
		mInput.setOnClickListener(this);
		mTalk.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return onTalkTouch(event);
			}
		});
		// The layout editor preview skips loading emoticons.
		if (!isInEditMode()) {
			setUpEmotions(context);
		}
	}

	public void setOnSendMessageListener(OnSendMessageListener listener) {
		mListener = listener;
	}

	/** Closes the emoticon panel and the soft keyboard. */
	public void hideAll() {
		mEmotions.setVisibility(View.GONE);
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mInput.getWindowToken(), 0);
	}

	private void setUpEmotions(Context context) {
		mEmotionUtil = EmotionUtil.getInstance(context);
		List<Emotion> loaded = mEmotionUtil.getEmotion("emotion0");
		// A null emoticon list shows an empty panel.
		final List<Emotion> emotions = loaded != null ? loaded : new ArrayList<Emotion>();
		mEmotions.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return emotions.size();
			}

			@Override
			public Object getItem(int position) {
				return emotions.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ImageView image = convertView != null ? (ImageView) convertView
						: new ImageView(parent.getContext());
				image.setImageBitmap(emotions.get(position).getBitmap());
				return image;
			}
		});
		mEmotions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// With no cursor, getSelectionStart is -1, so the emoticon goes in at 0.
				int at = Math.max(0, mInput.getSelectionStart());
				mInput.getText().insert(at,
						mEmotionUtil.parseTextToEmotion(emotions.get(position).getName()));
			}
		});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.chat_btn_send) {
			// Whitespace-only input sends nothing. The field is cleared only after a send, so it
			// keeps its text when no listener is set.
			String text = mInput.getText().toString().trim();
			if (text.length() > 0 && mListener != null) {
				mListener.onSendTextMessage(v, mEmotionUtil != null
						? mEmotionUtil.parseTextEmotion(text) : text);
				mInput.setText("");
			}
		} else if (id == R.id.chat_btn_emotion) {
			// Visibility is read before hideAll closes the panel, so a second tap only closes it.
			boolean show = mEmotions.getVisibility() != View.VISIBLE;
			hideAll();
			if (show) {
				// Opening the panel leaves voice mode so the text field is shown.
				setVoiceMode(false);
				mEmotions.setVisibility(View.VISIBLE);
			}
		} else if (id == R.id.chat_btn_image) {
			hideAll();
			if (mListener != null) {
				mListener.onSelectLocalImage(v);
			}
		} else if (id == R.id.chat_btn_voice) {
			hideAll();
			// Each tap flips between the talk button and the text field.
			setVoiceMode(mTalk.getVisibility() != View.VISIBLE);
		} else if (id == R.id.chat_et_input) {
			mEmotions.setVisibility(View.GONE);
		}
	}

	private void setVoiceMode(boolean voice) {
		mTalk.setVisibility(voice ? View.VISIBLE : View.GONE);
		mInput.setVisibility(voice ? View.GONE : View.VISIBLE);
		mVoice.setText(voice ? "键盘" : "语音");
	}

	private boolean onTalkTouch(MotionEvent event) {
		// getY is relative to the button; e.g. with a 100 px tall button, the finger counts as
		// outside once it is more than 100 px above the top.
		boolean outside = event.getY() < -mTalk.getHeight();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// If recording cannot start, the label stays and later events find mRecorder null.
			if (startRecording()) {
				mTalk.setText("松开 结束");
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (mRecorder != null) {
				mTalk.setText(outside ? "松开手指，取消发送" : "松开 结束");
			}
			break;
		case MotionEvent.ACTION_UP:
			// A release past that limit cancels; any other release sends.
			stopRecording(!outside);
			break;
		case MotionEvent.ACTION_CANCEL:
			stopRecording(false);
			break;
		default:
			break;
		}
		// Consuming every event keeps MOVE and UP coming to the button.
		return true;
	}

	private boolean startRecording() {
		Context context = getContext();
		// On API 23 and up without RECORD_AUDIO, the permission is requested when the context is
		// an Activity, and this press records nothing.
		if (Build.VERSION.SDK_INT >= 23 && context.checkSelfPermission(
				Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
			if (context instanceof Activity) {
				((Activity) context).requestPermissions(
						new String[] { Manifest.permission.RECORD_AUDIO }, 0);
			}
			return false;
		}
		File dir = new File(context.getFilesDir(), "voice");
		dir.mkdirs();
		// The millisecond timestamp gives each recording a new file.
		mRecFile = new File(dir, "rec_" + System.currentTimeMillis() + ".amr");
		mRecorder = new MediaRecorder();
		try {
			mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			mRecorder.setOutputFile(mRecFile.getAbsolutePath());
			mRecorder.prepare();
			mRecorder.start();
			mRecStart = SystemClock.elapsedRealtime();
			return true;
		} catch (Exception e) {
			// On failure the recorder is released and the file deleted, leaving mRecorder null.
			mRecorder.release();
			mRecorder = null;
			mRecFile.delete();
			Toast.makeText(context, "无法录音", Toast.LENGTH_SHORT).show();
			return false;
		}
	}

	/** Stops a running recording and hands it to the listener if send and it lasted a second. */
	private void stopRecording(boolean send) {
		// The label is reset even when no recording ran.
		mTalk.setText("按住 说话");
		if (mRecorder == null) {
			return;
		}
		long millis = SystemClock.elapsedRealtime() - mRecStart;
		try {
			mRecorder.stop();
		} catch (RuntimeException e) {
			send = false; // nothing was recorded
		}
		mRecorder.release();
		mRecorder = null;
		// E.g. 999 ms is too short; a cancelled recording gets no toast, since send is already
		// false.
		if (send && millis < 1000) {
			Toast.makeText(getContext(), "录音时间太短", Toast.LENGTH_SHORT).show();
			send = false;
		}
		if (send && mListener != null) {
			// Seconds are rounded to the nearest: 1499 ms → 1, 1500 ms → 2.
			mListener.onSendRecMessage(mRecFile.getAbsolutePath(), mRecFile,
					(int) ((millis + 500) / 1000));
		} else {
			// The file is deleted on every path that does not send, including when no listener is
			// set.
			mRecFile.delete();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Detaching during a recording stops and releases the recorder and discards the file.
		stopRecording(false);
		super.onDetachedFromWindow();
	}
}
