package com.lorvelix.network.http.data.domain;

/**
 * One avatar of a user's avatar history.
 */
public class AvatarInfo {
    public String avatar;
    public int avatar_id;
}
