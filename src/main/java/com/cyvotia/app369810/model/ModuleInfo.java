/*
 * Plain holder for one module entry built by ConfigLoader.parseModules: its name, url, type, icon
 * file name, and optional CSS and JavaScript snippets.
 */
package com.cyvotia.app369810.model;

public final class ModuleInfo {
	private String name;
	/**
	 * Only the last path segment of the configured icon value, not a full path.
	 */
	private String iconName;
	/**
	 * Also the key under which the module is stored in the AppConfig module map.
	 */
	private String url;
	private String type;
	private String cssSnippet;
	private String jsSnippet;

	public final String getName() {
		return name;
	}
	
	public final String getIconName() {
		return iconName;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final void setIconName(String iconName) {
		this.iconName = iconName;
	}

	public final String getUrl() {
		return url;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	public final String getType() {
		return type;
	}

	public final void setType(String type) {
		this.type = type;
	}

	public final String getCssSnippet() {
		return cssSnippet;
	}

	public final void setCssSnippet(String cssSnippet) {
		this.cssSnippet = cssSnippet;
	}

	public final String getJsSnippet() {
		return jsSnippet;
	}

	public final void setJsSnippet(String jsSnippet) {
		this.jsSnippet = jsSnippet;
	}
}
