package com.torlarex.dudu.mDuduCommonBridge;

public final class R {
    private R() {
    }
}
