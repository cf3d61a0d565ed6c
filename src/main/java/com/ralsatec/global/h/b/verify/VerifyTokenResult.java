/*
 * Parses the common fields through BaseResult, then verifyToken. org.json optString gives an empty
 * string when the key is missing.
 */
package com.ralsatec.global.h.b.verify;

import com.ralsatec.global.domain.BaseResult;

import org.json.JSONObject;

public class VerifyTokenResult extends BaseResult
{
    public String verifyToken;

    public String getVerifyToken()
    {
        return verifyToken;
    }

    @Override
    public void parseJson(JSONObject json)
    {
        super.parseJson(json);

        this.verifyToken = json.optString("verifyToken");
    }
}
