package com.torsato.listener;

/**
 * 切换账号回调，与登录回调相同
 */
public interface ISwitchAccountListener extends ILoginListener {
}
