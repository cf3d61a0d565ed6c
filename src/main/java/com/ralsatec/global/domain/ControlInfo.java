/*
 * Carries the server's int switches and help details: the "control" object supplies the switches
 * and the "helpInfo" object supplies contact text and agreement links. It can be built two ways.
 * The static fromJson skips BaseResult parsing and returns null without a control object. The
 * instance parseJson reads the shared result fields first. Both paths then push the three
 * agreement links into the Global singleton, so parsing has a side effect beyond this object.
 * toJson writes the same keys back, letting a saved copy be fed to either parser again.
 */
package com.ralsatec.global.domain;

import com.ralsatec.global.global.Global;

import org.json.JSONObject;

/**
 * 控制参数
 */
public class ControlInfo extends BaseResult {
	/**
	 * Every int switch below is copied from the control object; each defaults to 0 when its key is
	 * absent, except showHelpDialog, which defaults to 1.
	 */
	public int qkLogin;
	/** 是否开启FBX登录 **/
	public int fbLogin;
	/** 是否开启GoogleX登录 **/
	public int googleLogin;
	/** 是否开启GooglePlayX登录 **/
	public int googlePlayLogin;
	/** 是否开启TwitterX登录 **/
	public int twitterLogin;
	/** 是否开启LineX登录 **/
	public int lineLogin;
	/** 是否开启HuaweiX登录 **/
	public int huaweiLogin;
	/** 是否开启OppoX登录 **/
	public int oppoLogin;
	/** 是否开启unameX登录 **/
	public int unameLogin;
	/** 是否开启GameWithX登录 **/
	public int gameWithLogin;
	public int emailLogin;
	public int floatLoginSwitch;
	/** 客服电话 **/
	public String tel;
	/** 客服邮箱 **/
	public String email;
	/** 用户协议 **/
	public String userAgrUrl;
	/** 隐私政策协议 **/
	public String privacyAgrUrl;
	/** 规则协议 **/
	public String ruleAgrUrl;
	/** facebook打开链接 **/
	public String facebook;
	/**
	 * Like the other helpInfo strings, this stays null when the response has no helpInfo object
	 * and becomes an empty string when only this key is missing.
	 */
	public String logoutUrl;

	public int showLoginBind;
	public int extLogin;
	/** 是否显示注册提示 **/
	public int showRegisterTip;
	// 是否展示帮助框
	public int showHelpDialog;

	// 是否展示用户协议政策
	public int showAgr;
	/** 是否显示一键登录 **/
	public int qkSwitch;

	// 是否强制绑定邮箱
	public int mailIsForceBind;

	/**
	 * These are read from unbind_flag and show_mail_bind_center; toString prints unbindFlag under
	 * the label enableUnbind.
	 */
	public int unbindFlag;
	public int showMailBindCenter;

	/**
	 * Reads only the nested objects, so code, msg and any error object in obj are not captured. A
	 * response without "control" yields null and leaves Global untouched, even when helpInfo is
	 * present.
	 */
	public static ControlInfo fromJson(JSONObject obj) {
		JSONObject controlObj = obj.optJSONObject("control");
		if (controlObj == null) {
			return null;
		}
		ControlInfo control = new ControlInfo();
		control.qkLogin = controlObj.optInt("qk_login", 0);
		control.fbLogin = controlObj.optInt("fb_login", 0);
		control.googleLogin = controlObj.optInt("google_login", 0);
		// The key mixes cases, googlePlay_login, unlike the lowercase keys around it; toJson
		// writes the same spelling, so the two must change together.
		control.googlePlayLogin = controlObj.optInt("googlePlay_login", 0);
		control.twitterLogin = controlObj.optInt("twitter_login", 0);
		control.lineLogin = controlObj.optInt("line_login", 0);
		control.huaweiLogin = controlObj.optInt("huawei_login", 0);
		control.oppoLogin = controlObj.optInt("oppo_login", 0);
		control.unameLogin = controlObj.optInt("uname_login", 0);
		// The key is all lowercase, gamewith_login, while the field is gameWithLogin.
		control.gameWithLogin = controlObj.optInt("gamewith_login", 0);
		control.emailLogin = controlObj.optInt("email_login", 0);
		control.showLoginBind = controlObj.optInt("show_login_bind", 0);
		control.floatLoginSwitch = controlObj.optInt("float_login_switch", 0);
		control.extLogin = controlObj.optInt("ext_login", 0);
		control.showRegisterTip = controlObj.optInt("show_register_tip", 0);
		// This is the one switch whose default is 1, so omitting show_help_dialog gives 1, not 0.
		control.showHelpDialog = controlObj.optInt("show_help_dialog", 1);
		control.showAgr=controlObj.optInt("show_agr", 0);

		control.qkSwitch = controlObj.optInt("qk_switch", 0);

		control.mailIsForceBind = controlObj.optInt("mail_is_force_bind", 0);
		control.showMailBindCenter = controlObj.optInt("show_mail_bind_center", 0);
		control.unbindFlag = controlObj.optInt("unbind_flag", 0);

		// helpInfo is a sibling of control at the top level of obj, not nested inside it.
		JSONObject helpInfo = obj.optJSONObject("helpInfo");
		if (helpInfo != null) {
			control.tel = helpInfo.optString("tel", "");
            control.email = helpInfo.optString("email", "");
            control.userAgrUrl = helpInfo.optString("userAgrUrl", "");
            control.privacyAgrUrl = helpInfo.optString("privacyAgrUrl", "");
            control.ruleAgrUrl = helpInfo.optString("ruleAgrUrl", "");
            control.facebook = helpInfo.optString("facebook", "");
			control.logoutUrl = helpInfo.optString("logoutUrl", "");
		}

		// This runs even without helpInfo; in that case the three links on this fresh instance are
		// null, and those nulls are passed to Global.
		Global global = Global.getInstance();
		global.setUserAgrUrl(control.userAgrUrl);
		global.setPrivacyAgrUrl(control.privacyAgrUrl);
		global.setRuleAgrUrl(control.ruleAgrUrl);
		return control;
	}
	
	/**
	 * Getters return the parsed values unchanged; nothing recomputes them, so another parseJson
	 * call is needed to refresh them.
	 */
	public int getExtLogin() {
		return this.extLogin;
	}

	public int getEmailLogin() {
		return this.emailLogin;
	}

	public int getUnbindFlag() {
		return unbindFlag;
	}

	public String getFacebook() {
		return this.facebook;
	}

	public int getFbLogin() {
		return this.fbLogin;
	}

	public int getGameWithLogin() {
		return this.gameWithLogin;
	}

	public int getGoogleLogin() {
		return this.googleLogin;
	}

	public String getEmail() {
		return this.email;
	}

	public int getHuaweiLogin() {
		return this.huaweiLogin;
	}

	public int getLineLogin() {
		return this.lineLogin;
	}

	public String getLogoutUrl() {
		return this.logoutUrl;
	}

	public int getMailIsForceBind() {
		return this.mailIsForceBind;
	}

	public int getOppoLogin() {
		return this.oppoLogin;
	}

	public int getGooglePlayLogin() {
		return this.googlePlayLogin;
	}

	public String getPrivacyAgrUrl() {
		return this.privacyAgrUrl;
	}
	public String getUserAgrUrl() {
		return this.userAgrUrl;
	}

	public int getQkLogin() {
		return this.qkLogin;
	}

	public int getQkSwitch() {
		return this.qkSwitch;
	}

	public String getRuleAgrUrl() {
		return this.ruleAgrUrl;
	}

	public int getShowHelpDialog() {
		return this.showHelpDialog;
	}

	public int getShowLoginBind() {
		return showLoginBind;
	}

	public int getFloatLoginSwitch()
	{
		return this.floatLoginSwitch;
	}

	public int getShowMailBindCenter() {
		return this.showMailBindCenter;
	}

	public int getShowAgr() {
		return this.showAgr;
	}
	public int getShowRegisterTip() {
		return showRegisterTip;
	}

	public String getTel() {
		return this.tel;
	}

	public int getTwitterLogin() {
		return this.twitterLogin;
	}

	public int getUnameLogin() {
		return this.unameLogin;
	}

	/**
	 * Mirrors fromJson but fills this instance and first runs BaseResult.parseJson, so code, msg
	 * and error details are kept.
	 */
	@Override
	public void parseJson(JSONObject obj) {
		super.parseJson(obj);
		JSONObject controlObj = obj.optJSONObject("control");
		// Returning here skips both helpInfo and the Global update, so the earlier Global values
		// remain.
		if (controlObj == null) {
			return;
		}
		this.qkLogin = controlObj.optInt("qk_login", 0);
		this.fbLogin = controlObj.optInt("fb_login", 0);
		this.googleLogin = controlObj.optInt("google_login", 0);
		this.googlePlayLogin = controlObj.optInt("googlePlay_login", 0);
		this.twitterLogin = controlObj.optInt("twitter_login", 0);
		this.lineLogin = controlObj.optInt("line_login", 0);
		this.huaweiLogin = controlObj.optInt("huawei_login", 0);
		this.oppoLogin = controlObj.optInt("oppo_login", 0);
		this.unameLogin = controlObj.optInt("uname_login", 0);
		this.gameWithLogin = controlObj.optInt("gamewith_login", 0);
		this.emailLogin = controlObj.optInt("email_login", 0);
		this.showLoginBind = controlObj.optInt("show_login_bind", 0);
		this.floatLoginSwitch = controlObj.optInt("float_login_switch", 0);
		this.extLogin = controlObj.optInt("ext_login", 0);
		this.showRegisterTip = controlObj.optInt("show_register_tip", 0);
		this.showHelpDialog = controlObj.optInt("show_help_dialog", 1);
		this.showAgr = controlObj.optInt("show_agr", 0);
		this.qkSwitch = controlObj.optInt("qk_switch", 0);
		this.mailIsForceBind = controlObj.optInt("mail_is_force_bind", 0);
		this.showMailBindCenter = controlObj.optInt("show_mail_bind_center", 0);
		this.unbindFlag = controlObj.optInt("unbind_flag", 0);

		JSONObject helpInfo = obj.optJSONObject("helpInfo");
		// Without helpInfo, the string fields keep whatever they held before, which is null on a
		// new instance.
		if (helpInfo != null) {
            this.tel = helpInfo.optString("tel", "");
            this.email = helpInfo.optString("email", "");
			this.userAgrUrl = helpInfo.optString("userAgrUrl", "");
            this.privacyAgrUrl = helpInfo.optString("privacyAgrUrl", "");
            this.ruleAgrUrl = helpInfo.optString("ruleAgrUrl", "");
            this.facebook = helpInfo.optString("facebook", "");
			this.logoutUrl = helpInfo.optString("logoutUrl", "");
		}

		// Each call overwrites the Global links, so the most recent parse wins.
		Global global = Global.getInstance();
		global.setUserAgrUrl(this.userAgrUrl);
		global.setPrivacyAgrUrl(this.privacyAgrUrl);
		global.setRuleAgrUrl(this.ruleAgrUrl);
	}

	/**
	 * Labels in this text differ from the field names and JSON keys; for example, accountLogin
	 * shows extLogin and hmsLogin shows huaweiLogin. Search by field name when matching output to
	 * code.
	 */
	@Override
	public String toString() {
		return "HelpInfo{quLogin=" +
				qkLogin +
				", fbLogin=" +
				fbLogin +
				", googleLogin=" +
				googleLogin + ", playGameLogin=" + googlePlayLogin +
				", twitterLogin=" + twitterLogin + ", lineLogin=" + lineLogin + ", hmsLogin=" + huaweiLogin + ", oppoLogin=" +
				oppoLogin + ", unameLogin=" + unameLogin + ", showLoginBind=" + showLoginBind + ", accountLogin=" + extLogin +
				", showHelpDialog=" + showHelpDialog + ", showRegister=" + showRegisterTip + ", showProtocol=" + showAgr +
				", gameWithLogin=" + gameWithLogin + ", emailLogin=" + emailLogin + ", showLoginSwitch=" + floatLoginSwitch +  ", enableUnbind=" + unbindFlag +
				", mailIsForceBind=" + mailIsForceBind + ", showMailBindCenter=" + showMailBindCenter + ", quickLoginSwitch=" + qkSwitch +
				", tellNumber='" + tel + '\'' +
				", email='" + email + '\'' +
				", userAgrUrl='" + userAgrUrl + '\'' +
				", privacyAgrUrl='" + privacyAgrUrl + '\'' +
				", ruleAgrUrl='" + ruleAgrUrl + '\'' +
				", facebook='" + facebook + '\'' +
				", logoutUrl='" + logoutUrl + '\'' +
				'}';
	}

	/**
	 * Rebuilds the two-object layout that both parsers read, so fromJson(toJson()) returns an
	 * instance with the same switch values.
	 */
	public JSONObject toJson() {
		JSONObject obj = new JSONObject();
		JSONObject specificOb = new JSONObject();
		JSONObject helpInfoOb = new JSONObject();
		try {
			specificOb.put("qk_login", this.qkLogin);
            specificOb.put("show_register_tip", this.showRegisterTip);
            specificOb.put("qk_switch", this.qkSwitch);
            specificOb.put("oppo_login", this.oppoLogin);
            specificOb.put("huawei_login", this.huaweiLogin);
            specificOb.put("ext_login", this.extLogin);
            specificOb.put("show_login_bind", this.showLoginBind);
            specificOb.put("uname_login", this.unameLogin);
            specificOb.put("show_help_dialog", this.showHelpDialog);
            specificOb.put("twitter_login", this.twitterLogin);
            specificOb.put("line_login", this.lineLogin);
            specificOb.put("show_agr", this.showAgr);
            specificOb.put("google_login", this.googleLogin);
            specificOb.put("googlePlay_login", this.googlePlayLogin);
            specificOb.put("fb_login", this.fbLogin);
            specificOb.put("float_login_switch", this.floatLoginSwitch);
            specificOb.put("gamewith_login", this.gameWithLogin);
            specificOb.put("email_login", this.emailLogin);
			specificOb.put("mail_is_force_bind", this.mailIsForceBind);
			specificOb.put("show_mail_bind_center", this.showMailBindCenter);
			specificOb.put("unbind_flag",this.unbindFlag);

			// In org.json, putting a null value removes the key, so a null string field is absent
			// here and reads back as an empty string.
			helpInfoOb.put("tel", this.tel);
			helpInfoOb.put("email", this.email);
			helpInfoOb.put("userAgrUrl", this.userAgrUrl);
			helpInfoOb.put("privacyAgrUrl", this.privacyAgrUrl);
			helpInfoOb.put("ruleAgrUrl", this.ruleAgrUrl);
			helpInfoOb.put("facebook", this.facebook);
			helpInfoOb.put("logoutUrl", this.logoutUrl);
			obj.put("control", specificOb);
			obj.put("helpInfo", helpInfoOb);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj;
	}
}
