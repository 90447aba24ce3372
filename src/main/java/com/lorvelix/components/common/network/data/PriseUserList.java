package com.lorvelix.components.common.network.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PriseUserList {
    @SerializedName("users")
    public List<ComponentUserInfo> users;
}
