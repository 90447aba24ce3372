package com.lorvelix.network.http.data.req;

/**
 * Body of POST api/user/property; fields left null are not sent.
 */
public class UserProperty {
    public AvatarReq avatar;
    public String status;

    public static class AvatarReq {
        public String avatar;
        public int avatar_state;
        public int img_w;
        public int img_h;
        public int type;
    }
}
