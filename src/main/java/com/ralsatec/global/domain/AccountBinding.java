/*
 * Holds per-provider link flags and nicknames from a server response. parseJson first keeps the
 * whole response text in rawJson, lets BaseResult read the shared code, msg and error fields, then
 * fills one int flag and one nickname string per provider. Each flag becomes 0 and each nickname
 * an empty string when its key is absent, so none of these fields is null after parsing. The
 * getters only return the stored fields.
 */
package com.ralsatec.global.domain;

import org.json.JSONObject;

/**
 * 绑定状态
 */
public class AccountBinding extends BaseResult{
	public int emailBind;
	public String emailNickName;
	public int fbBind;
	public String fbNickName;
	public int googleBind;
	public String googleNickName;
	public int googlePlayBind;
	public String googlePlayNickName;
	public int huaweiBind;
	public String huaweiNickName;
	public int lineBind;
	public String lineNickName;
	public int mailBind;
	/**
	 * Unlike the other mail fields this is read as a string, so a numeric value in the response
	 * arrives as its text form: 1 becomes "1".
	 */
	public String mailChangeBind;
	public String mailNickName;
	public int oppoBind;
	public String oppoNickName;
	/**
	 * Exact text of the object passed to parseJson, so callers can still read keys this class does
	 * not map to a field.
	 */
	public String rawJson;
	public int twitterBind;
	public String twitterNickName;
	public int gameWithBind;
	public String gameWithNickName;

	public int getEmailBind() {
		return this.emailBind;
	}

	public String getEmailNickName() {
		return this.emailNickName;
	}

	public int getFbBind() {
		return this.fbBind;
	}

	public String getFbNickName() {
		return this.fbNickName;
	}

	public int getGameWithBind() {
		return this.gameWithBind;
	}

	public String getGameWithNickName() {
		return this.gameWithNickName;
	}

	public int getGoogleBind() {
		return this.googleBind;
	}

	public String getGoogleNickName() {
		return this.googleNickName;
	}

	public int getHuaweiBind() {
		return this.huaweiBind;
	}

	public String getHuaweiNickName() {
		return this.huaweiNickName;
	}

	public String getRawJson() {
		return this.rawJson;
	}

	public int getLineBind() {
		return this.lineBind;
	}

	public String getLineNickName() {
		return this.lineNickName;
	}

	public int getMailBind() {
		return this.mailBind;
	}

	public String getMailChangeBind() {
		return this.mailChangeBind;
	}

	public String getMailNickName() {
		return this.mailNickName;
	}

	public int getOppoBind() {
		return this.oppoBind;
	}

	public String getOppoNickName() {
		return this.oppoNickName;
	}

	public int getGooglePlayBind() {
		return this.googlePlayBind;
	}

	public String getGooglePlayNickName() {
		return this.googlePlayNickName;
	}

	public int getTwitterBind() {
		return this.twitterBind;
	}

	public String getTwitterNickName() {
		return this.twitterNickName;
	}

	@Override
	public void parseJson(JSONObject obj) {
		// Taken from the incoming object itself before any field is read, so it holds every key,
		// including ones the lines below ignore.
		this.rawJson = obj.toString();
		super.parseJson(obj);
		obj.optString("uid", "");
		this.fbBind = obj.optInt("fbBind", 0);
		this.fbNickName = obj.optString("fbNickName", "");
		this.googleBind = obj.optInt("googleBind", 0);
		this.googleNickName = obj.optString("googleNickName", "");
		this.googlePlayBind = obj.optInt("googlePlayBind", 0);
		this.googlePlayNickName = obj.optString("googlePlayNickName", "");
		this.twitterBind = obj.optInt("twitterBind", 0);
		this.twitterNickName = obj.optString("twitterNickName", "");
		this.lineBind = obj.optInt("lineBind", 0);
		this.lineNickName = obj.optString("lineNickName", "");
		this.huaweiBind = obj.optInt("huaweiBind", 0);
		this.huaweiNickName = obj.optString("huaweiNickName", "");
		this.oppoBind = obj.optInt("oppoBind", 0);
		this.oppoNickName = obj.optString("oppoNickName", "");
		this.gameWithBind = obj.optInt("gameWithBind", 0);
		this.gameWithNickName = obj.optString("gameWithNickName", "");
		// There is no explicit default here, but optInt still yields 0 when emailBind is missing
		// or not numeric, matching the other flags.
		this.emailBind = obj.optInt("emailBind");
		this.emailNickName = obj.optString("emailNickName", "");
		this.mailBind = obj.optInt("mailBind", 0);
		this.mailNickName = obj.optString("mailNickName", "");
		this.mailChangeBind = obj.optString("mailChangeBind", "");
	}
}
