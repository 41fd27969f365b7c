/*
 * Exercises ChatActivity between the signed-in Ann and Bob, who has his own chat connection from
 * chatAs. setUp signs both up, walks Ann from Splash through Login to Home, and connects her chat
 * with connectChat. The val object of every chat message Bob receives goes into toBob, so a test
 * learns what Ann sent by reading that list. Chat screens are built through openChat, which keeps
 * each controller in chats so that tearDown can pause, stop and destroy them before the
 * connections are closed. Tests call runChatService before, or inside, their waits on toBob so
 * that queued sends go out.
 */
package com.quabera.time2face.activities.chat;

import static com.quabera.time2face.TestSupport.assertOpens;
import static com.quabera.time2face.TestSupport.chatAs;
import static com.quabera.time2face.TestSupport.connectChat;
import static com.quabera.time2face.TestSupport.freshServer;
import static com.quabera.time2face.TestSupport.nextScreen;
import static com.quabera.time2face.TestSupport.open;
import static com.quabera.time2face.TestSupport.runChatService;
import static com.quabera.time2face.TestSupport.sendChat;
import static com.quabera.time2face.TestSupport.signInThroughLogin;
import static com.quabera.time2face.TestSupport.signUp;
import static com.quabera.time2face.TestSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.SQLException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.ShadowAlertDialog;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.quabera.time2face.R;
import com.quabera.time2face.activities.ChatPhotoDialogActivity;
import com.quabera.time2face.activities.HomeActivity;
import com.quabera.time2face.activities.PersonalHomePageActivity;
import com.quabera.time2face.activities.SplashActivity;
import com.quabera.time2face.activities.photo.RegisterAddPhotoActivity;
import com.quabera.time2face.entity.AppointEntity;
import com.quabera.time2face.xmpp.XmppManager;

import standin.StandInServer;

/** Chat with another user, who answers through their own connection to the chat server. */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

	/**
	 * Kept so the failed-upload test can stop it and the report test can read the complaints it
	 * received.
	 */
	private StandInServer server;
	private String bobId;
	/**
	 * Bob's own connection to the chat server. What he sends from it reaches Ann's chat screen.
	 */
	private XMPPTCPConnection bob;
	/**
	 * Written by the connection's listener and read by the test thread, which is why it is a
	 * copy-on-write list.
	 */
	private final List<JSONObject> toBob = new CopyOnWriteArrayList<>();
	/**
	 * Every chat screen a test built, in order. Index 0 is the first one, and one test drives its
	 * lifecycle by hand.
	 */
	private final List<ActivityController<ChatActivity>> chats = new ArrayList<>();

	@Before
	public void setUp() throws Exception {
		server = freshServer();
		OpenHelperManager.setHelper(null); // the app's shared database helper still holds an earlier test's files
		signUp("13900000021", "secret1", "Ann");
		bobId = signUp("13900000022", "secret2", "Bob").getJSONArray("val").getJSONObject(0).getString("userid");
		open(SplashActivity.class, null); // the program's start, on to Login
		// The Login intent from Splash is taken off the queue, so later nextScreen calls see only
		// what the tests start.
		nextScreen();
		open(HomeActivity.class, signInThroughLogin("13900000021", "secret1"));
		connectChat();
		bob = chatAs(bobId);
		// Each chat message body is JSON, and only its val object is kept. content, chattype,
		// fromuserid and audiotime are read from it.
		bob.addPacketListener(p -> toBob.add(JSON.parseObject(((Message) p).getBody()).getJSONObject("val")),
				new MessageTypeFilter(Message.Type.chat));
	}

	@After
	public void tearDown() throws Exception {
		for (ActivityController<ChatActivity> chat : chats) {
			chat.pause().stop().destroy(); // leaving it: the open peer no longer mutes notifications
		}
		bob.disconnect();
		// Ends the app's side of the chat through the XmppManager instance, after Bob's connection
		// is closed.
		XmppManager.getInstance().destory();
	}

	/** From Bob's page: Talk, send a text with an emoticon, Bob answers, the answer shows and is copied. */
	@Test
	public void textGoesBothWaysAndARowIsCopied() throws Exception {
		// The profile screen is opened for Bob by his user id.
		Intent page = new Intent().putExtra("user_id", bobId);
		PersonalHomePageActivity profile = open(PersonalHomePageActivity.class, page);
		// The talk button shows only once the profile has loaded, so the test waits for it.
		waitUntil(() -> profile.findViewById(R.id.btn_talk).isShown());
		nextScreen(); // the first visit's instructions
		profile.findViewById(R.id.btn_talk).performClick();
		Intent talk = nextScreen();
		assertOpens(ChatActivity.class, talk);
		ChatActivity chat = openChat(talk);

		TextView input = (TextView) chat.findViewById(R.id.chat_et_input);
		// [face1_018] is an emoticon code. Bob must receive it replaced by the bracketed name
		// checked below, with the plain text around it kept.
		input.setText("你好[face1_018]");
		chat.findViewById(R.id.chat_btn_send).performClick();
		runChatService();
		waitUntil(() -> toBob.size() == 1);
		assertEquals("你好[微笑]", toBob.get(0).getString("content"));
		// chattype 0 marks text. In the tests below an image goes as 1 and a voice clip as 2.
		assertEquals("0", toBob.get(0).getString("chattype"));

		// Bob replies to the fromuserid that Ann's message carried, as a text of chattype 0.
		sendChat(bob, toBob.get(0).getString("fromuserid"), "0", "明天见");
		ListView list = (ListView) chat.findViewById(R.id.chat_list_view);
		waitUntil(() -> list.getAdapter().getCount() == 3); // the header, mine, Bob's
		// Long-pressing position 2, Bob's row, and taking the dialog's first item copies his text.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 2, 2);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("明天见", clipboard.getText().toString());
		NotificationManager notifications = (NotificationManager) chat.getSystemService(Context.NOTIFICATION_SERVICE);
		assertTrue(shadowOf(notifications).getAllNotifications().isEmpty()); // the chat was open

		// A second chat screen opened with the same intent must load the same three rows from
		// stored history.
		ListView history = (ListView) openChat(talk).findViewById(R.id.chat_list_view);
		assertEquals(3, history.getAdapter().getCount());
	}

	/** An album image and a voice clip: each shows at once, is uploaded, and Bob gets its URL as chattype 1/2. */
	@Test
	@Config(shadows = Mic.class)
	public void anImageAndAVoiceClipGoAsUploadedUrls() throws Exception {
		// Opening with a data extra that holds Bob's entity, instead of a user_id, skips the
		// profile screen.
		ChatActivity chat = openChat(new Intent().putExtra("data", bob()));
		ListView list = (ListView) chat.findViewById(R.id.chat_list_view);

		Intent pick = openAlbum(chat);
		// The album returns PICKED, which openAlbum has tied to the photo file.
		shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(PICKED));
		assertEquals(2, list.getAdapter().getCount()); // the header and the image, shown at once
		// The upload ends at an unknown time, so the service is run on every poll until Bob has
		// one message.
		waitUntil(() -> { runChatService(); return toBob.size() == 1; });
		assertEquals("1", toBob.get(0).getString("chattype"));
		// content is the uploaded file's URL, and downloading it must give back the photo's exact
		// bytes.
		assertArrayEquals(Files.readAllBytes(photo.toPath()), download(toBob.get(0).getString("content")));

		// Holding for three seconds gives an audiotime of "3".
		recordVoice(chat);
		assertEquals(3, list.getAdapter().getCount());
		waitUntil(() -> { runChatService(); return toBob.size() == 2; });
		assertEquals("2", toBob.get(1).getString("chattype"));
		assertEquals("3", toBob.get(1).getString("audiotime"));
		// These are the bytes Mic wrote when the recording stopped.
		assertArrayEquals(Mic.VOICE, download(toBob.get(1).getString("content")));
	}

	/** A voice clip and an image whose uploads both end before the chat runs again: each goes with its own URL. */
	@Test
	@Config(shadows = Mic.class)
	public void twoUploadsEndingTogetherEachSendTheirOwnFile() throws Exception {
		ChatActivity chat = openChat(new Intent().putExtra("data", bob()));
		// The voice clip is started first and the image second, and neither is sent on before the
		// loop below.
		recordVoice(chat);
		shadowOf(chat).receiveResult(openAlbum(chat), Activity.RESULT_OK, new Intent().setData(PICKED));
		// The activity's private handler is read by reflection to see the messages the uploads
		// post to it.
		Field field = ChatActivity.class.getDeclaredField("handler");
		field.setAccessible(true);
		Handler handler = (Handler) field.get(chat);
		long end = System.currentTimeMillis() + 15000;
		// Waits in real time, up to 15 seconds, until messages 1111 and 1333 are both queued. The
		// main looper is not idled meanwhile, so both are handled in the same later pass.
		while (!handler.hasMessages(1111) || !handler.hasMessages(1333)) { // both uploads have posted
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(10);
		}
		waitUntil(() -> { runChatService(); return toBob.size() == 2; });
		// The two messages can arrive in either order, so each is matched by its chattype: 2 must
		// carry the voice bytes and any other value the photo's bytes.
		for (JSONObject sent : toBob) {
			byte[] file = sent.getString("chattype").equals("2") ? Mic.VOICE : Files.readAllBytes(photo.toPath());
			assertArrayEquals(file, download(sent.getString("content")));
		}
	}

	/** An image whose upload can't reach the server: the user is told, and nothing goes to Bob. */
	@Test
	public void anImageThatCannotBeUploadedIsReportedNotSent() throws Exception {
		ChatActivity chat = openChat(new Intent().putExtra("data", bob()));
		// With the server stopped before the pick, the upload cannot succeed.
		server.stop();
		shadowOf(chat).receiveResult(openAlbum(chat), Activity.RESULT_OK, new Intent().setData(PICKED));
		waitUntil(() -> "发送失败".equals(ShadowToast.getTextOfLatestToast()));
		// The service is still run, so an empty toBob means nothing was queued, not just that
		// nothing was sent yet.
		runChatService();
		assertTrue(toBob.isEmpty());
	}

	/** Back from the album the image is sent; away again, Bob writes: the next return shows his message. */
	@Test
	public void aMessageThatCameWhileAwayShowsOnReturnAfterAnImage() throws Exception {
		ChatActivity chat = openChat(new Intent().putExtra("data", bob()));
		// The controller of the chat just opened, used to drive its lifecycle step by step.
		ActivityController<ChatActivity> screen = chats.get(0);
		Intent pick = openAlbum(chat);
		screen.pause().stop().restart(); // the album was on top
		// The result arrives after restart and before resume, the same order Android follows when
		// returning from an activity started for a result.
		shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(PICKED));
		screen.resume();
		waitUntil(() -> { runChatService(); return toBob.size() == 1; });
		// The chat is stopped before Bob writes, so his message cannot be shown while it arrives.
		screen.pause().stop();
		sendChat(bob, toBob.get(0).getString("fromuserid"), "0", "收到了");
		// Two stored messages, the image and Bob's, show that his reply was saved while the screen
		// was away.
		waitUntil(() -> { try { return chat.getDBHelper().getChatMessageDao().countOf() == 2; } catch (SQLException e) { throw new RuntimeException(e); } });
		// Coming back restarts and resumes the screen, which must then show the stored reply.
		screen.restart().resume();
		ListView list = (ListView) chat.findViewById(R.id.chat_list_view);
		assertEquals(3, list.getAdapter().getCount()); // the header, the image, Bob's
	}

	/** The title menu's report: a reason, its photo, OK → the complaint and photo reach the server. */
	@Test
	public void reportingBobSendsAComplaintWithAPhoto() throws Exception {
		ChatActivity chat = openChat(new Intent().putExtra("data", bob()));
		chat.findViewById(R.id.tv_title_view_right).performClick();
		// The title's right button opens a popup that is added as a window, and the last view the
		// window manager holds is that popup.
		List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(chat.getWindowManager())).getViews();
		windows.get(windows.size() - 1).findViewById(R.id.mypicture_popformine_tv8).performClick();
		Intent report = nextScreen();
		assertOpens(ChatPhotoDialogActivity.class, report);
		ChatPhotoDialogActivity dialog = open(ChatPhotoDialogActivity.class, report);
		// mypicture_jubaobt2 must start RegisterAddPhotoActivity for a result, and it leads to
		// complaint type "4" below.
		dialog.findViewById(R.id.mypicture_jubaobt2).performClick();
		Intent photoScreen = shadowOf(dialog).getNextStartedActivityForResult().intent;
		assertEquals(RegisterAddPhotoActivity.class.getName(), photoScreen.getComponent().getClassName());
		// A three-byte file in the app's files directory serves as the proof photo, and its bytes
		// are compared after upload.
		File photo = new File(dialog.getFilesDir(), "proof.jpg");
		Files.write(photo.toPath(), new byte[] { 1, 2, 3 });
		// The photo screen hands the file back as a string uri in the image_uri extra.
		shadowOf(dialog).receiveResult(photoScreen, Activity.RESULT_OK,
				new Intent().putExtra("image_uri", Uri.fromFile(photo).toString()));
		dialog.findViewById(R.id.mypicture_jubaobtok_id).performClick();
		// Sending the complaint finishes the dialog, so the test waits for that before checking
		// the toast and the server.
		waitUntil(dialog::isFinishing);
		assertEquals("发起成功！", ShadowToast.getTextOfLatestToast());
		// The first complaint the server recorded, as a map from field name to value.
		Map<String, String> complaint = server.complaints().get(0);
		assertEquals(bobId, complaint.get("complaintuserid"));
		assertEquals("4", complaint.get("type"));
		assertArrayEquals(new byte[] { 1, 2, 3 }, download(complaint.get("file")));
	}

	/**
	 * A content uri that resolves only through the cursor and stream that openAlbum registers for
	 * it.
	 */
	private static final Uri PICKED = Uri.parse("content://album/photos/7");
	/**
	 * Set by each openAlbum call, and compared with the uploaded bytes.
	 */
	private File photo;

	/** Taps the chat's image button; the album holds one photo, PICKED. Returns the album's request. */
	private Intent openAlbum(ChatActivity chat) throws IOException {
		photo = new File(chat.getFilesDir(), "photo.png");
		// Copies a real PNG from the app's emoticon assets, so the upload carries an actual image
		// file.
		Files.copy(Path.of("src/main/assets/emotion0/face1_001.png"), photo.toPath());
		// moveToFirst always succeeds. The size column answers with the file's length, and every
		// other column answers with the file's path.
		shadowOf(chat.getContentResolver()).setCursor(PICKED, new BaseCursor() {
			public boolean moveToFirst() { return true; }
			public int getColumnIndex(String column) { return column.equals(MediaStore.Images.Media.SIZE) ? 0 : 1; }
			public int getColumnIndexOrThrow(String column) { return getColumnIndex(column); }
			public long getLong(int column) { return photo.length(); }
			public String getString(int column) { return photo.getPath(); }
		});
		// Reading PICKED's content gives the photo's bytes. The stream can be read once, and each
		// openAlbum call registers a new one.
		shadowOf(chat.getContentResolver()).registerInputStream(PICKED, new FileInputStream(photo));
		chat.findViewById(R.id.chat_btn_image).performClick();
		Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		return pick;
	}

	/** Holds the talk button for three seconds. */
	private static void recordVoice(ChatActivity chat) {
		// Recording needs RECORD_AUDIO, so it is granted on the application before the button is
		// touched.
		shadowOf(chat.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
		// The voice button switches the input over to the hold-to-talk button.
		chat.findViewById(R.id.chat_btn_voice).performClick();
		View talk = chat.findViewById(R.id.chat_btn_talk);
		talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		// Moving the main looper's clock forward three seconds between down and up is what gives
		// the clip its audiotime of 3.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
	}

	private ChatActivity openChat(Intent intent) {
		// setup() takes the activity through create, start and resume, and its controller is kept
		// for tearDown and for tests that drive it.
		chats.add(Robolectric.buildActivity(ChatActivity.class, intent).setup());
		return chats.get(chats.size() - 1).get();
	}

	/**
	 * The peer entity passed as the data extra, carrying Bob's id and nickname.
	 */
	private AppointEntity bob() {
		AppointEntity peer = new AppointEntity();
		peer.setUserid(bobId);
		peer.setNickname("Bob");
		return peer;
	}

	private static byte[] download(String url) throws Exception {
		// Fetches the URL with java.net and returns the whole body.
		try (InputStream in = new URL(url).openStream()) {
			return in.readAllBytes();
		}
	}

	/** The microphone: a recording leaves these bytes in its output file. */
	@Implements(MediaRecorder.class)
	public static class Mic extends ShadowMediaRecorder {
		/**
		 * Written to the recorder's output path on stop, and compared with what Bob's message
		 * points to.
		 */
		static final byte[] VOICE = "#!AMR\nvoice".getBytes();

		@Implementation
		protected void stop() {
			// The regular shadow stop runs first and the file is written after it, so the output
			// file holds these bytes once stop returns.
			super.stop();
			try {
				Files.write(Path.of(getOutputPath()), VOICE);
			} catch (IOException e) {
				// Wrapped as unchecked because stop() cannot declare IOException.
				throw new UncheckedIOException(e);
			}
		}
	}
}
