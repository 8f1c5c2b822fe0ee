/*
 * A plain holder: inflactBean fills only the two switches, every string starts null, and the other
 * fields are filled through their setters. The game ids have getters, but the server, role and
 * time fields have setters only, so nothing in this class reads them back.
 */
package com.teltario.model;

import android.content.Context;

import java.util.Properties;

/**
 * The SDK's configuration: switches from the properties asset, the game's ids from CYJHConfig, and
 * the last role the game reported.
 */
public class CYJHConfigBean {
	private int isOpenDebug;
	private int isTest;
	private String teltaRioVersion;
	private String chenYouGameId;
	private String chenYouChannel;
	private String chenYouSMChannel;
	private String chenYouBigAd;
	private String chenYouGameVersion;
	private String uniqueid;
	private String domainName;
	/**
	 * Server and role fields hold the last values set; each setter replaces the previous value
	 * with no merge.
	 */
	private String serverId;
	private String serverName;
	private String roleId;
	private String roleName;
	private String roleLevel;
	private String reincarnation;
	private String vipLevel;
	private String cTime;
	private String mTime;

	/**
	 * Reads the debug and test switches; a missing switch is 0.
	 */
	public static CYJHConfigBean inflactBean(Context context, Properties properties) {
		// A fresh bean, so each call gives a separate object and every string field stays null
		// until set.
		CYJHConfigBean bean = new CYJHConfigBean();
		// trim lets a value such as "1 " parse as 1; a value that is not an integer, such as
		// "yes", makes parseInt throw NumberFormatException out of inflactBean.
		bean.isOpenDebug = Integer.parseInt(properties.getProperty("isOpenDebug", "0").trim());
		bean.isTest = Integer.parseInt(properties.getProperty("isTest", "0").trim());
		return bean;
	}

	/**
	 * Returns the switch exactly as read; any integer may appear, not only 0 and 1.
	 */
	public int getIsOpenDebug() {
		return isOpenDebug;
	}

	public int getIsTest() {
		return isTest;
	}

	public String getTeltaRioVersion() {
		return teltaRioVersion;
	}

	public void setTeltaRioVersion(String teltaRioVersion) {
		this.teltaRioVersion = teltaRioVersion;
	}

	public String getChenYouGameId() {
		return chenYouGameId;
	}

	public void setChenYouGameId(String chenYouGameId) {
		this.chenYouGameId = chenYouGameId;
	}

	public String getChenYouChannel() {
		return chenYouChannel;
	}

	public void setChenYouChannel(String chenYouChannel) {
		this.chenYouChannel = chenYouChannel;
	}

	public String getChenYouSMChannel() {
		return chenYouSMChannel;
	}

	public void setChenYouSMChannel(String chenYouSMChannel) {
		this.chenYouSMChannel = chenYouSMChannel;
	}

	public String getChenYouBigAd() {
		return chenYouBigAd;
	}

	public void setChenYouBigAd(String chenYouBigAd) {
		this.chenYouBigAd = chenYouBigAd;
	}

	public String getChenYouGameVersion() {
		return chenYouGameVersion;
	}

	public void setChenYouGameVersion(String chenYouGameVersion) {
		this.chenYouGameVersion = chenYouGameVersion;
	}

	public String getUniqueid() {
		return uniqueid;
	}

	public void setUniqueid(String uniqueid) {
		this.uniqueid = uniqueid;
	}

	/**
	 * Null until setDomainName is called; the bean gives it no default.
	 */
	public String getDomainName() {
		return domainName;
	}

	public void setDomainName(String domainName) {
		this.domainName = domainName;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}

	public void setReincarnation(String reincarnation) {
		this.reincarnation = reincarnation;
	}

	public void setVipLevel(String vipLevel) {
		this.vipLevel = vipLevel;
	}

	/**
	 * Times are kept as the strings given, with no parsing or format check.
	 */
	public void setcTime(String cTime) {
		this.cTime = cTime;
	}

	public void setmTime(String mTime) {
		this.mTime = mTime;
	}
}
