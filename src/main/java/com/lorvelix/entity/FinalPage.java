package com.lorvelix.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One picture page handed to the image pager: where it came from (from, mailType 0 single / 1 group),
 * its urls, and the message flags the pager's menus depend on (1 = yes for the int flags).
 */
public class FinalPage implements Parcelable {
    private int mode;
    private int from;
    private int isComment;
    private int enableComment;
    private String url;
    private String thumbUrl;
    private int avatatId;
    public int isMySelf;
    public String jid;
    private long msgRid;
    private int mailType;
    public int readDestory;
    private int isThum;
    private int isPrivate;
    private String jsonStr;
    private String jsonStr1;
    private String gid;

    public FinalPage() {
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public int getIsComment() {
        return isComment;
    }

    public void setIsComment(int isComment) {
        this.isComment = isComment;
    }

    public int getEnableComment() {
        return enableComment;
    }

    public void setEnableComment(int enableComment) {
        this.enableComment = enableComment;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public int getAvatatId() {
        return avatatId;
    }

    public void setAvatatId(int avatatId) {
        this.avatatId = avatatId;
    }

    public int getIsMySelf() {
        return isMySelf;
    }

    public void setIsMySelf(int isMySelf) {
        this.isMySelf = isMySelf;
    }

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public long getMsgRid() {
        return msgRid;
    }

    public void setMsgRid(long msgRid) {
        this.msgRid = msgRid;
    }

    public int getMailType() {
        return mailType;
    }

    public void setMailType(int mailType) {
        this.mailType = mailType;
    }

    public int getReadDestory() {
        return readDestory;
    }

    public void setReadDestory(int readDestory) {
        this.readDestory = readDestory;
    }

    public int getIsThum() {
        return isThum;
    }

    public void setIsThum(int isThum) {
        this.isThum = isThum;
    }

    public int getIsPrivate() {
        return isPrivate;
    }

    public void setIsPrivate(int isPrivate) {
        this.isPrivate = isPrivate;
    }

    public String getJsonStr() {
        return jsonStr;
    }

    public void setJsonStr(String jsonStr) {
        this.jsonStr = jsonStr;
    }

    public void setJsonStr1(String jsonStr1) {
        this.jsonStr1 = jsonStr1;
    }

    public String getGid() {
        return gid;
    }

    protected FinalPage(Parcel in) {
        mode = in.readInt();
        from = in.readInt();
        isComment = in.readInt();
        enableComment = in.readInt();
        url = in.readString();
        thumbUrl = in.readString();
        avatatId = in.readInt();
        isMySelf = in.readInt();
        jid = in.readString();
        msgRid = in.readLong();
        mailType = in.readInt();
        readDestory = in.readInt();
        isThum = in.readInt();
        isPrivate = in.readInt();
        jsonStr = in.readString();
        jsonStr1 = in.readString();
        gid = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mode);
        dest.writeInt(from);
        dest.writeInt(isComment);
        dest.writeInt(enableComment);
        dest.writeString(url);
        dest.writeString(thumbUrl);
        dest.writeInt(avatatId);
        dest.writeInt(isMySelf);
        dest.writeString(jid);
        dest.writeLong(msgRid);
        dest.writeInt(mailType);
        dest.writeInt(readDestory);
        dest.writeInt(isThum);
        dest.writeInt(isPrivate);
        dest.writeString(jsonStr);
        dest.writeString(jsonStr1);
        dest.writeString(gid);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FinalPage> CREATOR = new Creator<FinalPage>() {
        @Override
        public FinalPage createFromParcel(Parcel in) {
            return new FinalPage(in);
        }

        @Override
        public FinalPage[] newArray(int size) {
            return new FinalPage[size];
        }
    };
}
