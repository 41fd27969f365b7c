package frame.http;

import frame.http.bean.HttpResultBean;

public interface IHttpCallBack {

	/**
	 * 用来处理Http数据返回的成功消息ThreadMessage。
	 * @param result Http结果封装类型
	 * @param ThreadMessage
	 */
	public void successHC(HttpResultBean result, int ThreadMessage);

	/**
	 * 用来处理Http数据返回的成功消息ThreadMessage。<br>
	 * 这个方法处在网络线程中，所以在这里不操作UI线程的东西。
	 * @param result Http结果封装类型
	 * @param ThreadMessage
	 */
	public void successInThreadHC(HttpResultBean result, int ThreadMessage);
	
	/**
	 * 用来处理Http数据返回的null消息ThreadMessage。
	 * @param ThreadMessage
	 */
	public void nullResultHC(int ThreadMessage);
	
	/**
	 * 用来处理Http数据返回的null消息ThreadMessage。<br>
	 * 这个方法处在网络线程中，所以在这里不操作UI线程的东西。
	 * @param ThreadMessage
	 */
	public void nullResultInThreadHC(int ThreadMessage);
	
	/**
	 * 用这个借口的通知来产生仿造的服务器返回数据,这个只用在进一步开发阶段进行测试。<br>
	 *@param ThreadMessage
	 */
	public void testDataHC(int ThreadMessage);

}
