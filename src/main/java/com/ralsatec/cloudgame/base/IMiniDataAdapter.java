package com.ralsatec.cloudgame.base;

/**
 * @描述: 用户数据适配器-基类
 * 主要用于小程序侧数据类型转换
 * UP:上行Up，指执行耗时操作完成后通知小程序给小程序的数据
 * Down：下行，指调用者调用的
 * Def：默认，指本地数据
 */
public interface IMiniDataAdapter<UP, Down, Def> {
    /**
     * Def is the local form; UP goes to the remote side, Down arrives from it.
     */
    UP convertToRemoteData(Def localData);

    Def convertToLocalData(Down remoteData);
}
