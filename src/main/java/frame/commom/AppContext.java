/*
 * Holds process-wide static state: a current Context and two flags.
 */
package frame.commom;

import android.content.Context;

public class AppContext {
	public static Context curContext;
	public static boolean isRegoneOrRegtwo = false;
	public static boolean isAddfriendOrRegone = false;
}
