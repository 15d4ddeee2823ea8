/** Stand-in for the Alibaba push SDK (not served by any registry): a pushed message as MessageReceiver.onMessage gets it. */
package com.alibaba.sdk.android.push.notification;

public class CPushMessage {
    private String messageId;
    private String title;
    private String content;

    public String getMessageId() {
        return messageId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
