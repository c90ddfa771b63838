package com.ydtx.rhsdk;

import com.ydtx.rhsdk.verify.URealNameInfo;
import com.ydtx.rhsdk.verify.UToken;

/**
 * Stand-in for the sign-in SDK's callbacks (not rebuilt).
 */
public interface IYDActivitySDKListener {

    void onSwitchAccount();

    void onSwitchAccount(String accessToken);

    void onRealNameResult(URealNameInfo realNameInfo);

    void onAuthResult(UToken token);

    void onLoginResult(String response);

    void onLogout();

    void onResult(int stateCode, String resultInfo);

    void onCancelQuitResult();

    void onSureQuitResult();
}
