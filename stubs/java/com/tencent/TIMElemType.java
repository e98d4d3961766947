// Stand-in for the Tencent IM SDK (TIM): a local, in-process IM service with no network.
package com.tencent;

public enum TIMElemType {
    Text, Face, Image, Sound, File, Video, Custom, GroupTips, GroupSystem
}
