/*
 * Builds a user profile from a qd_mailer reply. After the base class takes the mailer, the
 * constructor copies the result code and walks the reply's key/value attribute list. It decodes
 * each known key into a public field, using StringCodec for text and IntValue for numbers.
 * Attributes may come in any order and any subset, so a field keeps its Java default (null, 0 or
 * false) unless its key appears. Keys the parser does not know are logged and dropped, and the
 * class is Serializable so a filled instance can be kept or passed on as a plain value object.
 */
package com.lorvelix.protocol.model;

import com.lorvelix.protocol.codec.IntValue;
import com.lorvelix.protocol.codec.StringCodec;
import com.lorvelix.utils.LogUtil;

import java.io.Serializable;
import java.util.List;

import qd.protocol.messages.qd_get_user_res;
import qd.protocol.messages.qd_kv;
import qd.protocol.messages.qd_mailer;

public class GetUserResp extends MsgResp implements Serializable {
    private static final long serialVersionUID = -366879569057722666L;

    private static final String TAG = "GetUserResp";

	/**
	 * Text fields are filled by StringCodec.decode from the matching attribute and stay null when
	 * the reply omits the key.
	 */
	public String mGender;
	public String mBirthday;
	public String mNickname;
	public String mAvatar;
	public String mEmail;
	public String mPlatform;
	public String mAppVersion;
	public String mDeviceId;
	public String mDeviceType;
	public String mDeviceToken;
	public String mJid;
	public String mPhone;
	/**
	 * Numeric attributes declared as Integer stay null when their key is absent, while those
	 * declared as int (mDiamond, mMute, mStar, mComContact) read as 0, so only the Integer ones
	 * can tell an absent key from a zero.
	 */
	public Integer mVip;
	public Integer mShowPreview; // show_preview
	public String mRelationship;// 关系
    public boolean mIsBuddy = false; // 是否是好友
	public String mLables/*个人标签*/, mBio/*个性签名*/,
			mMood/*心情*/, mVocation/*职业*/, mCompany/*公司*/, mEducation /*教育*/,
			mHometown /*家乡*/, mPosition /*职位*/;

    public String mBackground;

    public int mDiamond;

    public Integer mState;

    //用户的个人简介视频
    public String mVcr;

    public int mMute;//是否屏蔽他

    public int mStar;//是否特别关注他

    public String mSchool;

    public Integer mSchoolId;

    public String mLivingAt;//现居

    public int mComContact;//共同的联系人数目

	public Integer ret;

    public String mStatus;//我的状态

    public Integer mStatusTime;//设置我的状态的时间

    public Integer mScore;//我的个人魅力积分

    public Integer mAvatarCount;//头像墙得点赞数

    public Integer mPrefMessage;//是否允许陌生人给我发消息

    public Integer mPrefStoryComment;//是否允许陌生人评论我

    public Integer mPrefStoryView;//是否允许陌生人查看我的私密日志和照片

    public Integer mPrefStoryStranger;//是否允许陌生人看我的所有动态

    public String mVipType;

    public String mVipJid;

	public GetUserResp(qd_mailer mailer) {
		super(mailer);
		// The result code is read before the attribute loop, so it is set even when the attribute
		// list is empty.
		qd_get_user_res res = mailer.response_set.qd_get_user;
		ret = res.qd_result;
		List<qd_kv> kvs = res.user_attributes;
		// Each entry is tested against the key chain in turn; if the same key arrives twice, the
		// later entry overwrites the field set by the earlier one.
		for (int i = 0; i < kvs.size(); i++) {
			qd_kv kv = kvs.get(i);
			if ("gender".equals(kv.qd_key)) {
				mGender = StringCodec.decode(kv.qd_value);
			} else if ("birthday".equals(kv.qd_key)) {
				mBirthday = StringCodec.decode(kv.qd_value);
			} else if ("nickname".equals(kv.qd_key)) {
				mNickname = StringCodec.decode(kv.qd_value);
			} else if ("avatar".equals(kv.qd_key)) {
				mAvatar = StringCodec.decode(kv.qd_value);
			} else if ("email".equals(kv.qd_key)) {
				mEmail = StringCodec.decode(kv.qd_value);
			} else if ("platform".equals(kv.qd_key)) {
				mPlatform = StringCodec.decode(kv.qd_value);
			} else if ("app_version".equals(kv.qd_key)) {
				mAppVersion = StringCodec.decode(kv.qd_value);
			} else if ("device_id".equals(kv.qd_key)) {
				mDeviceId = StringCodec.decode(kv.qd_value);
			} else if ("device_type".equals(kv.qd_key)) {
				mDeviceType = StringCodec.decode(kv.qd_value);
			} else if ("device_token".equals(kv.qd_key)) {
				mDeviceToken = StringCodec.decode(kv.qd_value);
			} else if ("jid".equals(kv.qd_key)) {
				mJid = StringCodec.decode(kv.qd_value);
			} else if ("cellphone".equals(kv.qd_key)) {
				mPhone = StringCodec.decode(kv.qd_value);
			} else if ("vip".equals(kv.qd_key)) {
				mVip = IntValue.readFrom(kv.qd_value);
			} else if ("show_preview".equals(kv.qd_key)) {
                // show_preview is decoded only when its payload has exactly four bytes; a null or
                // differently sized value falls back to 1 instead of failing, so once this key is
                // seen mShowPreview is never null.
                if(kv.qd_value != null && kv.qd_value.toByteArray().length == 4) {
                    IntValue value = new IntValue();
                    value.decode(kv.qd_value.toByteArray(), 0);
                    mShowPreview = value.getValue();
                } else {
                    mShowPreview = 1;
                }
			}
            else if ("is_buddy".equals(kv.qd_key)) {
				// is_buddy becomes true only for a decoded value above zero, so 0 and negative
				// values both read as not a buddy.
				mIsBuddy = IntValue.readFrom(kv.qd_value) > 0;
			} else if ("relationship".equals(kv.qd_key)) {
				mRelationship = StringCodec.decode(kv.qd_value);
			} else if ("labels".equals(kv.qd_key)) {
				// The wire key is labels, but the value is stored in mLables.
				mLables = StringCodec.decode(kv.qd_value);
			} else if ("bio".equals(kv.qd_key)) {
				mBio = StringCodec.decode(kv.qd_value);
			} else if ("mood".equals(kv.qd_key)) {
				mMood = StringCodec.decode(kv.qd_value);
			} else if ("vocation".equals(kv.qd_key)) {
				mVocation = StringCodec.decode(kv.qd_value);
			} else if ("company".equals(kv.qd_key)) {
				mCompany = StringCodec.decode(kv.qd_value);
			} else if ("education".equals(kv.qd_key)) {
				mEducation = StringCodec.decode(kv.qd_value);
			} else if ("hometown".equals(kv.qd_key)) {
				mHometown = StringCodec.decode(kv.qd_value);
			} else if ("position".equals(kv.qd_key)) {
				mPosition = StringCodec.decode(kv.qd_value);
			} else if ("common_contact".equals(kv.qd_key)) {
				mComContact = IntValue.readFrom(kv.qd_value);
            }
            else if ("background".equals(kv.qd_key)) {//背景墙
                mBackground = StringCodec.decode(kv.qd_value);
            }
            else if("diamond".equals(kv.qd_key)) {
                mDiamond = IntValue.readFrom(kv.qd_value);
            }
            else if("state".equals(kv.qd_key)) {
                mState = IntValue.readFrom(kv.qd_value);
            }
            else if("vcr".equals(kv.qd_key)) {
                mVcr = StringCodec.decode(kv.qd_value);
            }
            else if( "mute".equals(kv.qd_key)) {
                mMute = IntValue.readFrom(kv.qd_value);
            }else if("star".equals(kv.qd_key)) {
                mStar = IntValue.readFrom(kv.qd_value);
            } else if("school".equals(kv.qd_key)) {
                mSchool = StringCodec.decode(kv.qd_value);
            }else if("school_id".equals(kv.qd_key)) {
                mSchoolId = IntValue.readFrom(kv.qd_value);
            }else if("living_at".equals(kv.qd_key)) {
                mLivingAt = StringCodec.decode(kv.qd_value);
            }
            else if( "status".equals(kv.qd_key) ){
                mStatus = StringCodec.decode(kv.qd_value);
            }
            else if( "status_time".equals(kv.qd_key) ){
                mStatusTime = IntValue.readFrom(kv.qd_value);
            }
            else if( "score".equals(kv.qd_key) ){
                mScore = IntValue.readFrom(kv.qd_value);
            }
            else if( "avatar_count".equals(kv.qd_key) ){
                mAvatarCount = IntValue.readFrom(kv.qd_value);
            }
            else if("pref_message".equals(kv.qd_key)) {
                // The four pref_ keys pass -1 as the fallback to readFromOrDefault, unlike the
                // other numeric keys, which call readFrom.
                mPrefMessage = IntValue.readFromOrDefault(kv.qd_value, -1);
            }else if("pref_story_comment".equals(kv.qd_key)) {
                mPrefStoryComment = IntValue.readFromOrDefault(kv.qd_value, -1);
            }else if("pref_story_view".equals(kv.qd_key)) {
                mPrefStoryView = IntValue.readFromOrDefault(kv.qd_value, -1);
            }else if("pref_story_stranger".equals(kv.qd_key)) {
                mPrefStoryStranger = IntValue.readFromOrDefault(kv.qd_value, -1);
            }
            else if("vip_type".equals(kv.qd_key)){
                mVipType = StringCodec.decode(kv.qd_value);
            }
            else if("vip_jid".equals(kv.qd_key)){
                mVipJid = StringCodec.decode(kv.qd_value);
            }
            else {
                // Unmatched keys are only logged at verbose level with the raw value appended, so
                // a new attribute needs its own branch above this one.
                LogUtil.v(TAG,"unparse kv [ key:"+kv.qd_key+",value:"+kv.qd_value);
            }
		}

	}
}
