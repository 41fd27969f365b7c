package uk.co.senab.photoview;

/**
 * 核心资源句柄
 */
public final class R {
	/**
	 * String资源的定义
	 */
	public static final class string {

		public static final int app_name = 0x7F0A0046; //应用程序名称
	};

	/**
	 * layout资源的定义
	 */
	public static final class layout {
		public static final int main = 0x7F03007D; //主页面
	};
}
