/*
 * Builds the request that updates the user's own profile attributes and encodes it into an
 * encrypted frame. Each constructor fills one group of fields and leaves the rest null, -1 or 0.
 * encode turns every set field into a key/value entry, with strings as UTF-8 and numbers through
 * IntValue. Entries follow the fixed order in encode, not the constructor's order. The list
 * becomes user_attributes of the request, which encodeReq wraps in a logged mailer before it is
 * serialized, encrypted with the current RC4 key and passed through addLen.
 */
package com.lorvelix.protocol.model;

import app.io.ByteString;

import com.lorvelix.protocol.codec.IntValue;
import com.lorvelix.protocol.codec.MessageCrypto;
import com.lorvelix.protocol.base.Protocol;
import com.lorvelix.protocol.base.RC4Key;

import java.util.ArrayList;
import java.util.List;

import qd.protocol.messages.qd_kv;
import qd.protocol.messages.qd_mailer;
import qd.protocol.messages.qd_request;
import qd.protocol.messages.qd_update_user_req;

public class UpdateUserReq extends MsgReq {
    private static final String TAG = UpdateUserReq.class.getSimpleName();

    private String mNick;
    private String mAvatar;
    private String mGender;
    private String mBirthday;
    private String mMood;
    private String mBio;
    private String mRelaShip;// 情感状况
    private String mCompany;
    private String mVocation;
    private String mEducation;
    private String mHometown;
    private String mLabels;
    private String mInviteCode;//邀请码。

    /**
     * -1 means unset for these six flags, and encode sends a flag only when it is zero or more.
     */
    private int mShowPreview = -1;
    private int mMute = -1;
    private int mPrefMessage = -1;
    private int mPrefStoryComment = -1;
    private int mPrefStoryView = -1;
    private int mPrefStoryStranger = -1;


    private String mSchool;
    /**
     * Starts at 0 and is sent only when greater than zero, so a school id of 0 or below is never
     * sent.
     */
    private int mSchoolId;
    private String mVcr;
    private String mBgUrl;//个人中心的背景墙

    /**
     * 更新用户信息
     */
    public UpdateUserReq(String nick, String avatar, String mood, String birthday, String bio,
                         String relationship, String vocation, String company, String education, String hometown) {
        // Sets ten text fields; gender, labels, invite code and the rest stay null, and every
        // numeric flag keeps its unset value. Only non-null arguments are sent. Note the parameter
        // order: mood comes before birthday, and vocation before company.
        super(100003, null, null, null, null);
        this.mNick = nick;
        this.mAvatar = avatar;
        this.mBirthday = birthday;
        this.mMood = mood;
        this.mBio = bio;
        this.mRelaShip = relationship;
        this.mVocation = vocation;
        this.mCompany = company;
        this.mEducation = education;
        this.mHometown = hometown;
    }


    /**
     * set prefer message
     */
    public UpdateUserReq(int preference, int preferStoryComment, int preferStoryView, int preferStoryStranger) {
        // The four values are sent under pref_message, pref_story_comment, pref_story_view and
        // pref_story_stranger, and -1 for any of them leaves it out. Example: (1, -1, 0, -1) sends
        // pref_message 1 and pref_story_view 0 only.
        super(100003, null, null, null, null);
        mPrefMessage = preference;
        mPrefStoryComment = preferStoryComment;
        mPrefStoryStranger = preferStoryStranger;
        mPrefStoryView = preferStoryView;

    }

    public UpdateUserReq(String nick, String gender, String avatar, String birthday, String inviteCode) {
        // Fills the entries sent under nickname, gender, avatar, birthday and invitation_code; any
        // argument passed as null is left out.
        super(100003, null, null, null, null);
        this.mNick = nick;
        this.mGender = gender;
        this.mAvatar = avatar;
        this.mBirthday = birthday;
        this.mInviteCode = inviteCode;
    }


    public UpdateUserReq(String labels, String bgUrl) {
        // labels is sent under the key labels and bgUrl under the key background, each only when
        // it is not null.
        super(100003, null, null, null, null);
        this.mLabels = labels;
        this.mBgUrl = bgUrl;
    }

    public UpdateUserReq(String vcr) {
        super(100003, null, null, null, null);
        // Only the vcr entry can be sent, and only when the string is not null.
        this.mVcr = vcr;
    }

    public UpdateUserReq(int show, int mute) {
        super(100003, null, null, null, null);
        // show goes out under show_preview and mute under mute, and a negative value for either
        // leaves that entry out.
        this.mShowPreview = show;
        this.mMute = mute;
    }

    /**
     * update school Id
     */
    public UpdateUserReq(int schoolId, String school) {
        // The school name is sent whenever it is not null, independently of the id, which must be
        // above zero to be sent.
        super(100003, null, null, null, null);
        this.mSchool = school;
        this.mSchoolId = schoolId;
    }

    @Override
    public byte[] encode() {
        // The list is attached once, after all entries are added, so user_attributes receives an
        // empty list when no field is set.
        List<qd_kv> kvs = new ArrayList<qd_kv>();
        if (mNick != null) {
            qd_kv nick = new qd_kv.Builder().qd_key("nickname").
                    qd_value(ByteString.encodeUtf8(mNick)).build();
            kvs.add(nick);
        }

        if (mLabels!=null){
            qd_kv labels = new qd_kv.Builder().qd_key("labels").
                    qd_value(ByteString.encodeUtf8(mLabels)).build();
            kvs.add(labels);
        }

        if (mGender != null) {
            qd_kv gender = new qd_kv.Builder().qd_key("gender").
                    qd_value(ByteString.encodeUtf8(mGender)).build();
            kvs.add(gender);
        }

        if (mAvatar != null) {
            qd_kv avatar = new qd_kv.Builder().qd_key("avatar").
                    qd_value(ByteString.encodeUtf8(mAvatar)).build();
            kvs.add(avatar);
        }

        if (mBirthday != null) {
            qd_kv birthday = new qd_kv.Builder().qd_key("birthday").
                    qd_value(ByteString.encodeUtf8(mBirthday)).build();
            kvs.add(birthday);
        }

        if (mMood != null) {

            qd_kv mood = new qd_kv.Builder().qd_key("mood").
                    qd_value(ByteString.encodeUtf8(mMood)).build();

            kvs.add(mood);
        }

        if (mBio != null) {

            qd_kv bio = new qd_kv.Builder().qd_key("bio").
                    qd_value(ByteString.encodeUtf8(mBio)).build();

            kvs.add(bio);
        }

        // The key differs from the field name: mRelaShip is sent as relationship.
        if (mRelaShip != null) {

            qd_kv relationship = new qd_kv.Builder().qd_key("relationship").
                    qd_value(ByteString.encodeUtf8(mRelaShip)).build();

            kvs.add(relationship);
        }

        if (mVocation != null) {

            qd_kv vocation = new qd_kv.Builder().qd_key("vocation").
                    qd_value(ByteString.encodeUtf8(mVocation)).build();

            kvs.add(vocation);
        }

        if (mCompany != null) {

            qd_kv company = new qd_kv.Builder().qd_key("company").
                    qd_value(ByteString.encodeUtf8(mCompany)).build();

            kvs.add(company);
        }

        if (mEducation != null) {

            qd_kv education = new qd_kv.Builder().qd_key("education").
                    qd_value(ByteString.encodeUtf8(mEducation)).build();

            kvs.add(education);
        }

        if (mHometown != null) {

            qd_kv hometown = new qd_kv.Builder().qd_key("hometown").
                    qd_value(ByteString.encodeUtf8(mHometown)).build();

            kvs.add(hometown);
        }

        // The key differs from the field name: mBgUrl is sent as background.
        if (mBgUrl != null) {
            qd_kv backgroudUrl = new qd_kv.Builder().qd_key("background").
                    qd_value(ByteString.encodeUtf8(mBgUrl)).build();
            kvs.add(backgroudUrl);
        }

        if (mVcr != null) {
            qd_kv allowVcr = new qd_kv.Builder().qd_key("vcr").
                    qd_value(ByteString.encodeUtf8(mVcr)).build();
            kvs.add(allowVcr);
        }

        if (mShowPreview >= 0) {
            IntValue intValue = new IntValue(mShowPreview);
            qd_kv showPreview = new qd_kv.Builder().qd_key("show_preview").
                    qd_value(ByteString.of(intValue.toBytes())).build();
            kvs.add(showPreview);
        }
        if (mMute >= 0) {
            IntValue intValue = new IntValue(mMute);
            qd_kv showPreview = new qd_kv.Builder().qd_key("mute").
                    qd_value(ByteString.of(intValue.toBytes())).build();
            kvs.add(showPreview);
        }

        // The check is greater than zero rather than zero or more, because the unset value of this
        // id is 0, not -1.
        if (mSchoolId > 0) {
            IntValue intValue = new IntValue(mSchoolId);
            qd_kv schoolId = new qd_kv.Builder().qd_key("school_id").
                    qd_value(ByteString.of(intValue.toBytes())).build();
            kvs.add(schoolId);
        }

        if (mSchool != null) {
            qd_kv school = new qd_kv.Builder().qd_key("school").
                    qd_value(ByteString.encodeUtf8(mSchool)).build();
            kvs.add(school);
        }

        // The key differs from the field name: mInviteCode is sent as invitation_code.
        if (mInviteCode != null) {
            qd_kv inviteCode = new qd_kv.Builder().qd_key("invitation_code").
                    qd_value(ByteString.encodeUtf8(mInviteCode)).build();
            kvs.add(inviteCode);
        }

        if (mPrefMessage >= 0) {
            IntValue intValue = new IntValue(mPrefMessage);
            qd_kv preferMessage = new qd_kv.Builder().qd_key("pref_message").
                    qd_value(ByteString.of(intValue.toBytes())).build();
            kvs.add(preferMessage);
        }

        if (mPrefStoryComment >= 0) {
            IntValue intValue = new IntValue(mPrefStoryComment);
            qd_kv preferComment = new qd_kv.Builder().qd_key("pref_story_comment").
                    qd_value(ByteString.of(intValue.toBytes())).build();
            kvs.add(preferComment);
        }

        if (mPrefStoryView >= 0) {
            IntValue intValue = new IntValue(mPrefStoryView);
            qd_kv preferStoryView = new qd_kv.Builder().qd_key("pref_story_view").
                    qd_value(ByteString.of(intValue.toBytes())).build();
            kvs.add(preferStoryView);
        }

        if (mPrefStoryStranger >= 0) {
            IntValue intValue = new IntValue(mPrefStoryStranger);
            qd_kv preferStoryStranger = new qd_kv.Builder().qd_key("pref_story_stranger").
                    qd_value(ByteString.of(intValue.toBytes())).build();
            kvs.add(preferStoryStranger);
        }

        qd_update_user_req req = new qd_update_user_req.Builder().user_attributes(kvs).build();

        qd_request request = new qd_request.Builder().qd_update_user(req).build();
        // encodeReq builds and logs the mailer, then the generated adapter serializes it, and
        // encryption reads RC4Key's current key at call time.
        return addLen(MessageCrypto.encrypt(qd_mailer.ADAPTER.encode(encodeReq(TAG, request)), RC4Key.getInstance().curKey));
    }

    @Override
    protected qd_mailer encodeReq(String tag, qd_request req) {
        qd_mailer mailer = Protocol.composeQdMailer(serialId, req, msgType, senderId, senderType, receiverId, receiverType, serviceId);
        // The full mailer text, including every attribute, is logged unless msgType is 100019.
        if (msgType != 100019) {
            dumpReqStr(tag, mailer.toString());
        }
        return mailer;
    }

}
