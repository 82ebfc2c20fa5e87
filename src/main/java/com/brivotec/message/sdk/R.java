package com.brivotec.message.sdk;

public final class R {
}
