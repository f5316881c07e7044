/*
 * Constant endpoint URLs grouped by service, each group giving the authorization, token-exchange,
 * text-post and picture-post addresses.
 */
package com.brivotor.lib.sns;

public class A5WeiboUrlManager {
	class Sina{
		public static final String authorize = "https://api.weibo.com/oauth2/authorize"; 					//获取Code
		public static final String access_token = "https://api.weibo.com/oauth2/access_token";				// 获取 Access Token
		public static final String send         = "https://api.weibo.com/2/statuses/update.json";           //发送消息
		/**
		 * The picture counterpart of send, served from a separate upload host.
		 */
		public static final String send2         = "https://upload.api.weibo.com/2/statuses/upload.json"; 
		
	}

	class Tencent{
		public static final String authorize    = "https://open.t.qq.com/cgi-bin/oauth2/authorize"; 					//获取Code
		public static final String access_token = "https://open.t.qq.com/cgi-bin/oauth2/access_token";     // 获取 Access Token
		public static final String send         = "https://open.t.qq.com/api/t/add"; 
		/**
		 * Picture counterpart of send in this group, on the same host.
		 */
		public static final String send2         = "https://open.t.qq.com/api/t/add_pic";
	}
	
}
