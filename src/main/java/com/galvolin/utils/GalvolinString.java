/*
 * Chinese display strings kept as constants. The bind and code flows and the user centre use them
 * directly, and the centre appends values to the labels that end in a colon.
 */
package com.galvolin.utils;

/**
 * The texts the platform shows.
 */
public class GalvolinString {

	/**
	 * Network messages: timeout, unknown error, network unavailable, and a loading notice.
	 */
	public static final String network_timed_out = "网络连接超时，请稍后重试";
	public static final String network_unknown_error = "网络错误";
	public static final String network_not_available = "网络不可用，请检查网络设置";
	public static final String network_loading_loading = "正在加载...";
	public static final String mobile_bind_faild = "手机绑定失败，请稍后重试";
	public static final String moblie_already_unbind = "手机号已解绑";
	public static final String reload = "重新获取";
	public static final String seconds = "秒";
	/**
	 * Notices for a successful bind and for a sent verification code.
	 */
	public static final String mobile_bind_success = "手机绑定成功";
	public static final String verify_code_sent = "验证码已发送";
	public static final String user_center_account = "账号：";
	public static final String user_center_mobile = "手机号：";
	public static final String mobile_not_bound = "未绑定";
	/**
	 * Button labels for binding and unbinding a number on the user centre.
	 */
	public static final String bind_mobile = "绑定手机";
	public static final String unbind_mobile = "解绑手机";
	public static final String exit_title = "退出游戏";
	public static final String exit_message = "确定要退出游戏吗？";
	public static final String confirm = "确定";
	public static final String cancel = "取消";
}
