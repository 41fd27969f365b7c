package frame.imgtools;

import android.widget.ImageView;

/**
 * ImageLoader的bean类需要的实现接口，以便对这个bean进行改造，进行图片加载等工作。
 */
public interface ImgBean {
	/**
	 * 返回一个图片的资源网址。以便imageloader进行网上图片加载工作。
	 */
	public String[] getImageDownUrl();

	/**
	 * 设置这个图片在本地加载了以后，在view中显示出来。
	 */
	public void setCover(ImageView localImage);
}
