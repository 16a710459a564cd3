// Stand-in for the Zopim live-chat service (not served here): init only keeps the account key.
package com.zopim.android.sdk.api;

public class ZopimChat {
    public static String accountKey;

    public static void init(String key) {
        accountKey = key;
    }
}
