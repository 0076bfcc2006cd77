// Stand-in for the YiJie channel SDK (sign-in and billing service): the signed-in account.
package com.snowfish.cn.ganga.helper;

public class SFOnlineUser {
	private final String channelUserId;
	private final String channelId;
	private final String token;

	public SFOnlineUser(String channelUserId, String channelId, String token) {
		this.channelUserId = channelUserId;
		this.channelId = channelId;
		this.token = token;
	}

	public String getChannelUserId() {
		return channelUserId;
	}

	public String getChannelId() {
		return channelId;
	}

	public String getToken() {
		return token;
	}
}
