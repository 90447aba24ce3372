/*
 * Holds basic profile fields of one user, all as plain strings.
 */
package com.lorvelix.components.chance.entity;

/**
 * 用户信息
 */
public class UserInfo {
    public String nickname;
    public String jid;
    public String birthday;
    public String gender;
    public String avatar;
}
