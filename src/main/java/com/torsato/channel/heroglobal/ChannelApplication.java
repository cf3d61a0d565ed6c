package com.torsato.channel.heroglobal;

/**
 *  在 AndroidManifest.xml 添加
 <application
 android:name="com.torsato.channel.heroglobal.ChannelApplication"
 ...>  </application>
 */

public class ChannelApplication extends com.ralsatec.channel.ultraglobal.ChannelApplication {

}
