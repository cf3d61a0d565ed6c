/*
 * Implements LINE login. init reads the channel ID from the config map. login either reuses a
 * token cached per game ID or launches the LINE login activity. onActivityResult turns that
 * activity's result into a success, cancel or failure on the listener that login saved, so login
 * must run before the result arrives. A successful result also caches the new token, so the next
 * login skips the LINE screen. Only the profile scope is requested.
 */
package com.ralsatec.global.third.line;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.linecorp.linesdk.Scope;
import com.linecorp.linesdk.api.LineApiClient;
import com.linecorp.linesdk.auth.LineAuthenticationParams;
import com.linecorp.linesdk.auth.LineLoginApi;
import com.linecorp.linesdk.auth.LineLoginResult;
import com.ralsatec.global.global.Global;
import com.ralsatec.global.third.BaseThird;
import com.ralsatec.global.third.ThirdChannel;
import com.ralsatec.global.third.domain.LoginResult;
import com.ralsatec.global.third.interfaces.OnLoginListener;
import com.ralsatec.global.utils.ConfigUtil;
import com.ralsatec.global.utils.Logger;

import java.util.Arrays;
import java.util.Map;

/**
 * Line 三方实现
 */
public class ThirdLine extends BaseThird
{

    /**
     * Tags the startActivityForResult call in login so onActivityResult can pick out the LINE
     * result among others the host activity forwards.
     */
    private static final int REQUEST_CODE = 373615;

    private static final String TAG = "hgsdk.plugin." + ThirdLine.class.getSimpleName();

    // Line 客户端
    private static LineApiClient lineApiClient;

    // 登录回调
    private OnLoginListener mLoginListener;

    /**------SDK接入Line需配置渠道ID-------**/
    private String mChannelId;

    public ThirdLine(Activity activity)
    {
        super(activity);
    }

    @Override
    public ThirdChannel getChannel() {
        return ThirdChannel.LINE;
    }


    @Override
    public void init(Map<String, Object> config) {

        Logger.d(TAG, "line init");

        if (config != null) {
            // 从配置表获取Line渠道ID
            mChannelId = (String) config.get("LINE_CHANNEL_ID");
            Logger.d(TAG, "line init channel id:" + mChannelId);
            if (TextUtils.isEmpty(mChannelId)) {
                Logger.e("未配置[LINE_CHANNEL_ID]");
            }
        }
    }

    @Override
    public boolean isSessionValid() {
        // Always returns false, whatever token is cached.
        return false;
    }

    @Override
    public void login(OnLoginListener listener) {

        Logger.d(TAG, "line login");

        // Kept in a field because onActivityResult later reads this listener to deliver the
        // result.
        this.mLoginListener = listener;

        try
        {
            //读取用户缓存
            String savedLineToken = ConfigUtil.getLineToken(mActivity, Global.getInstance().getGameId());

            // A cached token short-circuits the flow: success is reported at once with only the
            // access token set, and no uid or username. With a null listener, the LINE screen is
            // launched even when a token exists.
            if(!TextUtils.isEmpty(savedLineToken) && mLoginListener != null)
            {
                Logger.d(TAG, "line login...if");
                LoginResult loginResult = new LoginResult(this.getChannel());
                loginResult.setAccessToken(savedLineToken);
                mLoginListener.onLoginSucceed(this.getChannel(), loginResult);
            }
            else
            {
                Logger.d(TAG, "line login...invoke");
                LineAuthenticationParams params = new LineAuthenticationParams.Builder()
                        .scopes(Arrays.asList(Scope.PROFILE))
                        .build();

                // Launch the Line Login activity for login.
                Intent loginIntent = LineLoginApi.getLoginIntent(mActivity, mChannelId, params);

                // The result comes back only if the host activity forwards its onActivityResult to
                // this object with the same request code.
                mActivity.startActivityForResult(loginIntent, REQUEST_CODE);
            }
        }
        catch (Exception e)
        {
            // Any exception is printed and reported to the listener as a failure.
            e.printStackTrace();
            if(mLoginListener != null)
            {
                mLoginListener.onLoginFailed(this.getChannel(), e.toString());
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        Logger.d(TAG, "line onActivityResult requestCode:" + requestCode);

        // Any other request code only logs an error and leaves the listener untouched.
        switch (requestCode) {
            case REQUEST_CODE:

                LineLoginResult result = LineLoginApi.getLoginResultFromIntent(data);

                switch (result.getResponseCode())
                {
                    // The token is cached under the current game ID before the listener is called,
                    // so a later login takes the cached path.
                    case SUCCESS:

                        //Save Token
                        String accessToken = result.getLineCredential().getAccessToken().getTokenString();

                        Logger.d(TAG, "onActivityResult accessToken received");

                        //保存Line Token
                        ConfigUtil.saveLineToken(mActivity, Global.getInstance().getGameId(), accessToken);

                        if(this.mLoginListener != null)
                        {
                            // Unlike the cached path, this result also carries the LINE user ID
                            // and display name from the profile.
                            LoginResult loginResult = new LoginResult(ThirdLine.this.getChannel());
                            loginResult.setAccessToken(accessToken);
                            loginResult.setUid(result.getLineProfile().getUserId());
                            loginResult.setUsername(result.getLineProfile().getDisplayName());

                            this.mLoginListener.onLoginSucceed(ThirdLine.this.getChannel(), loginResult);
                        }

                        break;

                    case CANCEL:

                        Logger.d(TAG, "LINE Login Canceled by user.");

                        if(this.mLoginListener != null)
                        {
                            this.mLoginListener.onLoginCancel(ThirdLine.this.getChannel());
                        }
                        break;

                    default:
                        // Every response code other than SUCCESS and CANCEL lands here, and the
                        // text of the SDK's error data becomes the failure message.
                        Logger.d(TAG, "Login FAILED:"+result.getErrorData().toString());

                        if(this.mLoginListener != null)
                        {
                            this.mLoginListener.onLoginFailed(ThirdLine.this.getChannel(), result.getErrorData().toString());
                        }
                        break;
                }

                break;

            default:
                Logger.e("ERROR", "Unsupported Request");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        Logger.d(TAG, "line onDestroy");
    }
}
