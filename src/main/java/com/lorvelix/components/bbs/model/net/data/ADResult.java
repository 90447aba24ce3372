/*
 * Holds the ads Gson parses from the "list" array and shows them as one list item. Its view type
 * comes only from the first ad's ad_type.
 */
package com.lorvelix.components.bbs.model.net.data;

import com.lorvelix.components.common.controller.adapter.IItemData;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * ad result
 * 
 */
public class ADResult implements IItemData {
    
    /**
     * Gson fills this from the "list" array, and getDataType reads only its first element.
     */
    @SerializedName("list")
    public ArrayList<AD> mADs;

    /**
     * One ad, whose type is one of the three constants below.
     */
    public class AD {
        public final static int TYPE_HTML = 0;
        public final static int TYPE_PIC = 1;
        public final static int TYPE_TXT = 2;

        @SerializedName("ad_type")
        public int type;// 0-网页类型，1-图片类型，2-纯文本类型

        @SerializedName("ad_key")
        public String adKey;// 广告key

        @SerializedName("ad_code")
        public String adCode;// 广告id

        @SerializedName("click_url")
        public String clickUrl;// 点击url

        @SerializedName("pic")
        public String pic;// 图片url 或者文字

        @SerializedName("title")
        public String title;// 广告上的内容

        @SerializedName("share_url")
        public String shareUrl;
    }

    // item view types: 105 html ad, 108 picture ad, 107 text ad
    @Override
    public int getDataType() {
        // Starts at 105, so an empty list or an unknown ad_type such as 3 gets the html ad view
        // type. A first ad with type 1 gives 108 instead.
        int type = 105;
        if (mADs.size() > 0) {
            switch (mADs.get(0).type) {
                case AD.TYPE_HTML:
                    type = 105;
                    break;
                case AD.TYPE_PIC:
                    type = 108;
                    break;
                case AD.TYPE_TXT:
                    type = 107;
                    break;
                default:
                    break;
            }
        }
        return type;
    }
    
}
