package com.renvario.control.entity;

/**
 * One text of a captive portal page (e.g. its message) in one language.
 */
public class CaptivePortalContent {

	private String lang;
	private String contentType;
	private String content;

	public CaptivePortalContent(String lang, String contentType, String content) {
		this.lang = lang;
		this.contentType = contentType;
		this.content = content;
	}

	public String getLang() { return lang; }

	public String getContentType() { return contentType; }

	public String getContent() { return content; }
}
