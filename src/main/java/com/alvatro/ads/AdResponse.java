package com.alvatro.ads;

import android.content.Context;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One ad from the ad server's JSON answer: a banner (parseBannerAd), a rich media banner
 * (parseRichMediaAd) or a full-screen rich media ad (load). The banner type, error code and error
 * message are read under the keys AdView reads them with.
 */
final class AdResponse {

	private final JSONObject json;
	private String bannerType;
	private int refreshTime;
	private int widthDp;
	private int heightDp;
	private int templateId;
	private String template;
	private String imageUrl;
	private String richMediaContent;
	private boolean mraid;
	private int contentType;
	private String content;
	private String format;
	private String bannerId;
	private String textStyle;
	private String divText;
	private String linkText;
	private String clickAction;
	private String clickUrl;
	private String actionValue;
	private String shareSubject;
	private boolean skipClickRedirect;
	private String statusUrl;
	private boolean statusReporting;
	/**
	 * Events already reported; read and written only under this object's lock, by the two methods
	 * below.
	 */
	private final Set<Integer> reportedStatus = new HashSet<Integer>();
	private String[] impressionNotifiers;
	private String[] clickNotifiers;
	private String closeParam;

	AdResponse(Context context, JSONObject json) {
		this.json = json;
	}

	void parseBannerAd() throws JSONException {
		// getString throws JSONException when the banner type is missing; every other field falls
		// back to a default.
		bannerType = json.getString(AdView.bannerTypeKey());
		parseCommon();
		imageUrl = json.optString("image_url", "");
		contentType = json.optInt("content_type", 0);
		content = json.optString("content", "");
		// A template ad shows its template as the banner's HTML.
		if (templateId > 0 && content.isEmpty()) {
			content = template;
			contentType = Math.max(contentType, 1);
		}
		format = json.optString("format", "");
		bannerId = json.optString("banner_id", "");
		textStyle = json.optString("text_style", "");
		divText = json.optString("div_text", "");
		linkText = json.optString("link_text", "");
		clickAction = json.optString("click_action", "");
		clickUrl = json.optString("click_url", "");
		actionValue = json.optString("action_value", "");
		shareSubject = json.optString("share_subject", "");
		skipClickRedirect = json.optBoolean("skip_click_redirect", false);
	}

	void parseRichMediaAd() throws JSONException {
		bannerType = json.getString(AdView.bannerTypeKey());
		parseCommon();
	}

	// A full-screen ad; an answer without one throws, its error code and message then tell why.
	void load() throws IOException {
		parseCommon();
		// With both parts empty there is no ad; the error code and message come from the same
		// answer.
		if (richMediaContent.isEmpty() && template.isEmpty()) {
			throw new IOException("No ad in response: " + getErrorMessage());
		}
	}

	/**
	 * Fields shared by every ad kind. Missing keys give 0, false or an empty string, and null for
	 * the notifier arrays.
	 */
	private void parseCommon() {
		refreshTime = json.optInt("refresh", 0);
		widthDp = json.optInt("width", 0);
		heightDp = json.optInt("height", 0);
		templateId = json.optInt("template_id", 0);
		template = json.optString("template", "");
		richMediaContent = json.optString("rich_media", "");
		mraid = json.optBoolean("mraid", false);
		statusUrl = json.optString("status_url", "");
		statusReporting = json.optBoolean("status_reporting", false);
		impressionNotifiers = ConfigStore.getStringArray("impression_urls", json);
		clickNotifiers = ConfigStore.getStringArray("click_urls", json);
		closeParam = json.optString("close_url", "");
	}

	String getBannerType() {
		return bannerType;
	}

	int getRefreshTime() {
		return refreshTime;
	}

	int getWidthDp() {
		return widthDp;
	}

	int getHeightDp() {
		return heightDp;
	}

	int getTemplateId() {
		return templateId;
	}

	String getTemplate() {
		return template;
	}

	String getImageUrl() {
		return imageUrl;
	}

	/**
	 * Same value as getImageUrl.
	 */
	String getImageSource() {
		return imageUrl;
	}

	String getRichMediaContent() {
		return richMediaContent;
	}

	// Rich media that needs the stored script: banners (isReferrerRequired) and full-screen ads
	// (isMraid).
	boolean isReferrerRequired() {
		return mraid;
	}

	boolean isMraid() {
		return mraid;
	}

	int getContentType() {
		return contentType;
	}

	String getContent() {
		return content;
	}

	String getFormat() {
		return format;
	}

	String getBannerId() {
		return bannerId;
	}

	String getTextStyle() {
		return textStyle;
	}

	String getDivText() {
		return divText;
	}

	String getLinkText() {
		return linkText;
	}

	String getClickAction() {
		return clickAction;
	}

	String getClickUrl() {
		return clickUrl;
	}

	String getActionValue() {
		return actionValue;
	}

	String getShareSubject() {
		return shareSubject;
	}

	boolean skipsClickRedirect() {
		return skipClickRedirect;
	}

	boolean isStatusReportingEnabled() {
		return statusReporting;
	}

	// The address that reports the event (13 click, 14 impression, 89 error) to the ad server;
	// null once the event is reported or when the ad has no status address.
	synchronized String getStatusUrl(int event) {
		if (statusUrl.isEmpty() || reportedStatus.contains(event)) {
			return null;
		}
		// Adds the event as a query parameter: a?b=1 with event 13 gives a?b=1&event=13, and a
		// gives a?event=13.
		return statusUrl + (statusUrl.contains("?") ? "&" : "?") + "event=" + event;
	}

	/**
	 * Until this is called for an event, getStatusUrl keeps returning its address.
	 */
	synchronized void markStatusReported(int event) {
		reportedStatus.add(event);
	}

	String[] getImpressionNotifiers() {
		return impressionNotifiers;
	}

	/**
	 * Replaces the list parseCommon read from the answer.
	 */
	void setImpressionNotifiers(String[] notifiers) {
		impressionNotifiers = notifiers;
	}

	String[] getClickNotifiers() {
		return clickNotifiers;
	}

	void setClickNotifiers(String[] notifiers) {
		clickNotifiers = notifiers;
	}

	// The address that is told when the ad is closed; empty when there is none.
	String getCloseParam() {
		return closeParam;
	}

	int getErrorCode() {
		return json.optInt(AdView.errorCodeKey(), 0);
	}

	String getErrorMessage() {
		return json.optString(AdView.errorMessageKey(), "");
	}
}
