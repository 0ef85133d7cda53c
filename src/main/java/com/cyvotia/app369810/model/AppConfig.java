/*
 * Holds the application settings that ConfigLoader reads from the config JSON: identity, host,
 * ads, login, theme, modules and social keys. Most setters are protected, and the class is final,
 * so only code in this package can change those fields; the social, version and user setters are
 * public. Fields whose optional key is missing keep the initial values declared here.
 */
package com.cyvotia.app369810.model;

import java.util.Map;

public final class AppConfig {
	
	/**
	 * ConfigLoader sets this to the first entry of modules in insertion order; it stays null when
	 * there are no modules.
	 */
	private ModuleInfo primaryModule;
	private ThemeStyle theme;
	private String displayName;
	private int appId;
	/**
	 * Starts as an empty string rather than null; loadConfig overwrites it with the trimmed build
	 * pk.
	 */
	private String buildId = "";
	/**
	 * Filled from TelephonyManager.getDeviceId before the config stream is read.
	 */
	private String deviceId;
	private String host;
	private String adType;
	private String adTag;
	/**
	 * Stays false when the configuration has no usable login value.
	 */
	private boolean login;
	private String user;
	private String loginUrl;
	private String splashUrl;
	private String appUrl;
	private boolean allowUntrustedSslCertificates;
	/**
	 * Raw map from each module's url to its ModuleInfo, in the order the modules appear in the
	 * JSON.
	 */
	private Map modules;
	private String socializeConsumerKey;
	private String socializeConsumerSecret;
	private String thirdPartyKey;
	/**
	 * Defaults to true, but loadConfig sets it to false when socialize_enabled is absent or null.
	 */
	private boolean socializeEnabled = true;
	private String version;
	
	public AppConfig() { }

	public final ThemeStyle getTheme() {
		return theme;
	}

	protected final void setTheme(ThemeStyle theme) {
		this.theme = theme;
	}

	public final ModuleInfo getPrimaryModule() {
		return primaryModule;
	}

	protected final void setPrimaryModule(ModuleInfo primaryModule) {
		this.primaryModule = primaryModule;
	}

	public final String getDisplayName() {
		return displayName;
	}

	protected final void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public final int getAppId() {
		return appId;
	}

	protected final void setAppId(int appId) {
		this.appId = appId;
	}

	public final String getBuildId() {
		return buildId;
	}

	protected final void setBuildId(String buildId) {
		this.buildId = buildId;
	}

	public final String getDeviceId() {
		return deviceId;
	}
	
	protected final void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public final String getHost() {
		return host;
	}
	
	protected final void setHost(String host) {
		this.host = host;
	}

	public final String getAdType() {
		return adType;
	}

	protected final void setAdType(String aAdType) {
		adType = aAdType;
	}

	public final String getAdTag() {
		return adTag;
	}

	protected final void setAdTag(String aAdTag) {
		adTag = aAdTag;
	}
	
	/**
	 * Autoboxes the primitive, so it never returns null.
	 */
	public final Boolean getLogin() {
		return login;
	}

	protected final void setLogin(boolean aLogin) {
		login = aLogin;
	}
	
	public final String getLoginUrl() {
		return loginUrl;
	}

	protected final void setLoginUrl(String aLoginUrl) {
		loginUrl = aLoginUrl;
	}

	/**
	 * Like getLogin, this boxes a primitive that stays false unless the application JSON supplies
	 * a boolean.
	 */
	public final Boolean getAllowUntrustedSslCertificates() {
		return allowUntrustedSslCertificates;
	}

	protected final void setAllowUntrustedSslCertificates(boolean value) {
		allowUntrustedSslCertificates = value;
	}

	public final Map getModules() {
		return modules;
	}
	
	protected final void setModules(Map modules) {
		this.modules = modules;
	}
	
	public final String getSplashUrl() {
		return splashUrl;
	}

	protected final void setSplashUrl(String aSplashUrl) {
		splashUrl = aSplashUrl;
	}

	/** The address the share text names for the app. */
	public final String getAppUrl() {
		return appUrl;
	}

	protected final void setAppUrl(String anAppUrl) {
		appUrl = anAppUrl;
	}
	
	public final String getSocializeConsumerKey() {
		return socializeConsumerKey;
	}

	public final void setSocializeConsumerKey(String aSocializeConsumerKey) {
		socializeConsumerKey = aSocializeConsumerKey;
	}

	public final String getSocializeConsumerSecret() {
		return socializeConsumerSecret;
	}

	public final void setSocializeConsumerSecret(String aSocializeConsumerSecret) {
		socializeConsumerSecret = aSocializeConsumerSecret;
	}

	public final String getThirdPartyKey() {
		return thirdPartyKey;
	}

	public final void setThirdPartyKey(String thirdPartyKey) {
		this.thirdPartyKey = thirdPartyKey;
	}

	public final boolean getSocializeEnabled() {
		return socializeEnabled;
	}

	public final void setSocializeEnabled(boolean socializeEnabled) {
		this.socializeEnabled = socializeEnabled;
	}

	public final String getVersion() {
		return version;
	}

	public final void setVersion(String version) {
		this.version = version;
	}
	
	public final String getUser() {
		return user;
	}

	public final void setUser(String user) {
		this.user = user;
	}
}
