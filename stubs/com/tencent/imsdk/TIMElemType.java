// Stand-in for the Tencent IM SDK (com.tencent.imsdk): the kinds of message element.
package com.tencent.imsdk;

public enum TIMElemType {
    Text, Image, Sound, Custom, GroupTips
}
