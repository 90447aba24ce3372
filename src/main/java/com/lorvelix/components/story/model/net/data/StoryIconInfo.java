package com.lorvelix.components.story.model.net.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Paster icons, in sections.
 */
public class StoryIconInfo {
    @SerializedName("list")
    public List<IconList> list;

    public static class IconList {
        @SerializedName("text")
        public String text;
        @SerializedName("btn_default")
        public String btnDefault;
        @SerializedName("btn_press")
        public String btnPress;
        @SerializedName("icon_list")
        public List<String> iconList;
    }
}
