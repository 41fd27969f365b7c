// The start command: runs the app under Robolectric (its host here) with the stand-in server in-process.
// mvn -B test -Dtest=StartProgram -Dsurefire.failIfNoSpecifiedTests=false [-Dstart.user=PHONE -Dstart.password=PW]
package standin;

import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quabera.time2face.R;
import com.quabera.time2face.utils.Constant;
import com.quabera.time2face.utils.Md5Util;

/**
 * Launches the manifest's launcher activity as a fresh install, follows the screens it opens (the guide,
 * Splash, Login) and, given a user name and password, makes that user through the stand-in's own sign-up
 * calls, signs in and reaches Home. Prints each screen reached: the activity and its visible texts.
 */
@RunWith(RobolectricTestRunner.class)
public class StartProgram {

	private Dialog lastDialog;

	@Test
	public void run() throws Exception {
		StandInServer.start();
		String user = System.getProperty("start.user");
		String password = System.getProperty("start.password");
		if (user != null && password != null) {
			signUp(user, password, "新用户");
		}
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity screen = open(launcher);
		ViewPager guide = (ViewPager) screen.findViewById(R.id.viewpager);
		if (guide != null && guide.isShown()) {
			for (int page = 1; page < guide.getAdapter().getCount(); page++) {
				guide.setCurrentItem(page);
				System.out.println("   guide page " + (page + 1));
			}
			guide.getChildAt(guide.getChildCount() - 1).performClick();
		}
		while ((screen = next()) != null) {
			if (screen.findViewById(R.id.btn_login) != null && user != null) {
				((TextView) screen.findViewById(R.id.username_et2)).setText(user);
				((TextView) screen.findViewById(R.id.pwd_et2)).setText(password);
				System.out.println("   signing in as " + user);
				screen.findViewById(R.id.btn_login).performClick();
				user = null;
			}
		}
	}

	/** The next screen the app starts, once it has started one (the app waits on the server and timers). */
	private Activity next() throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			showDialog();
			Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (intent != null && intent.getComponent() != null) {
				return open(intent);
			}
			Thread.sleep(10);
		}
		return null;
	}

	private Activity open(Intent intent) throws ClassNotFoundException {
		@SuppressWarnings("unchecked")
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("== " + type.getSimpleName() + ": " + texts(activity.getWindow().getDecorView()));
		return activity;
	}

	private void showDialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog != lastDialog && dialog.isShowing()) {
			lastDialog = dialog;
			System.out.println("   dialog: " + texts(dialog.getWindow().getDecorView()));
		}
	}

	static String texts(View view) {
		List<String> texts = new ArrayList<String>();
		collect(view, texts);
		return String.join(" | ", texts);
	}

	private static void collect(View view, List<String> texts) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.toString().trim().length() > 0) {
				texts.add(text.toString().trim());
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	/** Makes a user through the stand-in's own sign-up calls (doreg2, doreg3); returns doreg3's reply. */
	public static String signUp(String phone, String password, String nickname) throws Exception {
		HttpURLConnection reg2 = post("api/doreg2.php", null, "application/x-www-form-urlencoded");
		reg2.getOutputStream().write(("username=" + phone + "&password=" + password).getBytes("UTF-8"));
		read(reg2);
		String session = null;
		String cookie = reg2.getHeaderField("Set-Cookie");
		if (cookie != null && cookie.startsWith("PHPSESSID=")) {
			session = cookie.substring("PHPSESSID=".length()).split(";")[0];
		}
		HttpEntity form = MultipartEntityBuilder.create()
				.addTextBody("nickname", nickname, ContentType.create("text/plain", "UTF-8"))
				.addTextBody("sex", "1").addTextBody("password", Md5Util.md5(password))
				.addBinaryBody("file", new byte[] { 1, 2, 3 }, ContentType.create("image/jpeg"), "face.jpg").build();
		HttpURLConnection reg3 = post("api/doreg3.php", session, form.getContentType().getValue());
		form.writeTo(reg3.getOutputStream());
		String reply = read(reg3);
		if (!reply.contains("\"code\":200")) {
			throw new IllegalStateException("sign-up refused: " + reply);
		}
		return reply;
	}

	private static HttpURLConnection post(String path, String session, String type) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(Constant.URL + path).openConnection();
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", type);
		if (session != null) {
			conn.setRequestProperty("Cookie", "PHPSESSID=" + session);
		}
		return conn;
	}

	private static String read(HttpURLConnection conn) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		conn.getInputStream().transferTo(out);
		return out.toString("UTF-8");
	}
}
