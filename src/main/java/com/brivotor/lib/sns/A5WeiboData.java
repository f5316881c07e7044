/*
 * A mutable holder for OAuth2 token-exchange parameters and the token fields returned. Every field
 * is a string that starts empty, except grant_type, which starts as "authorization_code". Each
 * setter stores an empty string in place of null.
 */
package com.brivotor.lib.sns;

public class A5WeiboData {
	public String client_id 			= "";			//申请应用时分配的AppKey
	public String client_secret			= "";			//申请应用时分配的AppSecret。
	public String grant_type 			= "authorization_code";	//表示使用authorization_code模式，固定参数，授权码模式。
	public String code 					= "";			//通过oauth2/authorize获取的code
	public String redirect_uri    		= "";			//必须与oauth2/authorize中的redirect_uri保持一致。
	public String access_token    		= "";			//用于调用access_token，接口获取授权后的access token。
	/**
	 * Kept as text and not parsed, so callers must convert it to a number themselves.
	 */
	public String expires_in      		= ""; 				//access_token的生命周期，单位是秒数。
	public String openid                = "";
	
	
	/**
	 * The same null-to-empty pattern repeats in every setter below.
	 */
	public void setClient_id(String client_id) {
		if(client_id == null) {
			this.client_id = "";
		}else {
			this.client_id = client_id;
		}
	}
	public void setClient_secret(String client_secret) {
		if(client_secret == null) {
			this.client_secret = "";
		}else {
			this.client_secret = client_secret;
		}
	}
	/**
	 * Passing null gives an empty grant type, not the "authorization_code" default.
	 */
	public void setGrant_type(String grant_type) {
		if(grant_type == null) {
			this.grant_type = "";
		}else {
			this.grant_type = grant_type;
		}
	}
	public void setCode(String code) {
		if(code == null) {
			this.code = "";
		}else {
			this.code = code;
		}
	}
	public void setRedirect_uri(String redirect_uri) {
		if(redirect_uri == null) {
			this.redirect_uri = "";
		}else {
			this.redirect_uri = redirect_uri;
		}
	}
	public void setAccess_token(String access_token) {
		if(access_token == null) {
			this.access_token = "";
		}else {
			this.access_token = access_token;
		}
	}
	public void setExpires_in(String expires_in) {
		if(expires_in == null) {
			this.expires_in = "";
		}else {
			this.expires_in = expires_in;
		}
	}
	public void setOpenid(String openid) {
		if(openid == null) {
			this.openid = "";
		}else {
			this.openid = openid;
		}
	}
	@Override
	public String toString() {
		// Lists every field in declaration order, client_secret and access_token included.
		return "A5WeiboData [client_id=" + client_id + ", client_secret="
				+ client_secret + ", grant_type=" + grant_type + ", code="
				+ code + ", redirect_uri=" + redirect_uri + ", access_token="
				+ access_token + ", expires_in=" + expires_in + ", openid="
				+ openid + "]";
	}

	
}
