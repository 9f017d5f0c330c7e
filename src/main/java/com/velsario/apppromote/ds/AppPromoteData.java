package com.velsario.apppromote.ds;

import java.io.Serializable;

/**
 * One promotion as the promotion service sends it. The icons are the host app's drawable ids; the
 * rest comes from the service.
 */
public class AppPromoteData implements Serializable {

	private static final long serialVersionUID = 1L;

	private int icon;
	private int largeIcon;
	private String promotionPackage;
	private String action;
	private String title;
	private String message;
	private String actionURL;
	private String campaignName;
	private String promotionId;
	private byte[] iconImage;

	public int getIcon() {
		return icon;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public void setLargeIcon(int largeIcon) {
		this.largeIcon = largeIcon;
	}

	public String getPromotionPackage() {
		return promotionPackage;
	}

	public void setPromotionPackage(String promotionPackage) {
		this.promotionPackage = promotionPackage;
	}

	/**
	 * One of "promotion", "usage" or "rating".
	 */
	public String getAction() {
		return action;
	}

	public String getTitle() {
		return title;
	}

	public String getMessage() {
		return message;
	}

	public String getActionURL() {
		return actionURL;
	}

	public String getCampaignName() {
		return campaignName;
	}

	public String getPromotionId() {
		return promotionId;
	}

	public byte[] getIconImage() {
		return iconImage;
	}
}
