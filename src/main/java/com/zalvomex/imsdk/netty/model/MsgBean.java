/*
 * One message as stored per chat by ChatMessageManager and filled by Gson from server JSON. Only
 * localFilePath and meSend are changed afterwards: the manager sets meSend when storing, and
 * localFilePath once a file is saved.
 */
package com.zalvomex.imsdk.netty.model;

/**
 * One chat message as the local store keeps it; file messages carry the file's name, size and
 * server path, and once downloaded its local path.
 */
public class MsgBean {

    /**
     * fp identifies the message inside a chat: ChatMessageManager.getMessage and the delete call
     * match on it.
     */
    private String fp;
    /**
     * The server's message id, which recall and ack send instead of fp.
     */
    private String sMsgId;
    private String chatId;
    private String fromUid;
    private int msgType;
    private String content;
    private String fileName;
    private long fileSize;
    private String filePath;
    /**
     * Null until updateLocalFilePath records where the file was saved, so null means not
     * downloaded.
     */
    private String localFilePath;
    private long time;
    /**
     * Set locally: true when fromUid equals the synced user's id, and always true for copies
     * returned by send and recall.
     */
    private boolean meSend;

    public String getFp() {
        return fp;
    }

    public String getsMsgId() {
        return sMsgId;
    }

    public String getChatId() {
        return chatId;
    }

    public String getFromUid() {
        return fromUid;
    }

    public int getMsgType() {
        return msgType;
    }

    public String getContent() {
        return content;
    }

    public String getFileName() {
        return fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getLocalFilePath() {
        return localFilePath;
    }

    public void setLocalFilePath(String localFilePath) {
        this.localFilePath = localFilePath;
    }

    public long getTime() {
        return time;
    }

    public boolean isMeSend() {
        return meSend;
    }

    public void setMeSend(boolean meSend) {
        this.meSend = meSend;
    }
}
