package com.lorvelix.components.story.model.net.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StoryPublishData {

    @SerializedName("res")
    public String res;//    o    String    资源路径
    @SerializedName("thumbnail")
    public String thumbnail;//  o    String    资源缩略图路径
    /**
     * This lists 2 for gif, while StoryInfo.isGif treats a gif as type 0 with extType "gif".
     */
    @SerializedName("type")
    public int type;//    o    Integer    0照片 1视频 2 gif
    @SerializedName("ext_type")
    public String extType;// o   String   说明type为0照片时具体gif还是普通图片
    @SerializedName("channels")
    public List<String> channels;// 频道id列表
}
