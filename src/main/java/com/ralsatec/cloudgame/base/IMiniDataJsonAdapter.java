/*
 * Fixes the local data type of the mini data adapter to JSONObject, which is converted to and from
 * the remote types.
 */
package com.ralsatec.cloudgame.base;

import org.json.JSONObject;

/**
 * @描述: 用户数据适配器-以Json为底层数据传递的载体接口
 */
public interface IMiniDataJsonAdapter<UP, Down> extends IMiniDataAdapter<UP, Down, JSONObject> {
    UP convertToRemoteData(JSONObject localData);

    JSONObject convertToLocalData(Down remoteData);
}
