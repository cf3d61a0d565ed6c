package com.ralsatec.global.utils;

import static org.junit.Assert.assertEquals;

import android.util.Base64;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RequestEncodingTest {

    @Test
    public void signSortsKeysSkipsSignAndAppendsKey() {
        Map<String, Object> params = new HashMap<>();
        params.put("b", 2);
        params.put("a", "x");
        params.put("sign", "old");
        assertEquals(SignUtils.digest("MD5", "a=x&b=2&key"), SignUtils.signMap("key", params));
        assertEquals(SignUtils.signMap("key", params), SignUtils.signParams("key", "a", "x", "b", "2", "sign", "old"));
    }

    @Test
    public void encodedParamsDecodeBackAfterUndoingTheSwaps() throws Exception {
        Map<String, Object> params = new HashMap<>();
        params.put("account", "player-with-a-long-name@example.org");
        params.put("password", "secret-password-1234");
        String data = JsonParamEncoder.encodeParams(params);
        char[] chars = JsonParamEncoder.swapChars(data.toCharArray(), 1, 33, 10, 42, 18, 50, 19, 51);
        JSONObject json = new JSONObject(new String(Base64.decode(new String(chars), Base64.URL_SAFE)));
        assertEquals("player-with-a-long-name@example.org", json.getString("account"));
        assertEquals("secret-password-1234", json.getString("password"));
    }
}
