/*
 * Parses the common fields through BaseResult, then verifyCode. optString yields an empty string,
 * not null, when the key is absent.
 */
package com.ralsatec.global.h.b.verify;

import com.ralsatec.global.domain.BaseResult;

import org.json.JSONObject;

public class VerifyCodeResult extends BaseResult
{
    public String verifyCode;

    public String getVerifyCode()
    {
        return verifyCode;
    }

    @Override
    public void parseJson(JSONObject json)
    {
        super.parseJson(json);

        this.verifyCode = json.optString("verifyCode");
    }
}
