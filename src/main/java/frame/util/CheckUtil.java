package frame.util;

import android.text.TextUtils;
import android.widget.TextView;

import java.util.regex.Pattern;

/** Input checks for forms. */
public class CheckUtil {

	private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
	private static final Pattern HANZI = Pattern.compile("[\\u4e00-\\u9fa5]");

	/** True if the view is null or its text is empty or blank. */
	public static boolean isTextViewEmpty(TextView view) {
		return view == null || view.getText() == null || TextUtils.isEmpty(view.getText().toString().trim());
	}

	/** True if the text is a mainland mobile number: 11 digits starting with 1. */
	public static boolean checkPhoneNumber(String phone) {
		return phone != null && PHONE.matcher(phone.trim()).matches();
	}

	/** True if the text contains a Chinese character. */
	public static boolean checkHanzi(String text) {
		return text != null && HANZI.matcher(text).find();
	}
}
