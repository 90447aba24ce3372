/*
 * Keeps the logged-in user and their profile in static fields, each loaded lazily from the
 * database on first access. A user whose jid is "-1" is the guest: logout installs one,
 * refreshUserInfo swaps it for a stored user once one exists, and isGuest tests for it. logout
 * also closes the database, drops the connection and clears the mail box cache.
 */
package com.lorvelix.model;

import com.lorvelix.connection.ConnectManager;
import com.lorvelix.db.IMDBHelper;
import com.lorvelix.db.model.UpdateFlag;
import com.lorvelix.db.model.User;
import com.lorvelix.db.model.UserInfo;

public class CurrentUser {
    
    private static User user; // 当前登录的user
    private static UserInfo userInfo; // 当前登录user的信息

    /**
     * Reads the stored current user only while the field is null; once set, the same object is
     * returned until logout or refreshUserInfo replaces it.
     */
    public static User getUser() {
        if (user == null) {
            user = User.getCurUser();
        }
        
        return user;
    }

    public static User getInstance() {
        return getUser();
    }

    public static UserInfo getUserInfo() {
        // The profile is cached after the first non-null lookup, so later changes show only after
        // refreshUserInfo.
        if (userInfo == null && getUser() != null) {
            userInfo = UserInfo.queryUserInfoByJid(getUser().jid);
        }
        return userInfo;
    }
    
    public static UserInfo refreshUserInfo() {
    	// Reads the field directly rather than through getUser, so before any user is loaded the
    	// current userInfo is returned unchanged.
    	if(user!= null){
    		if("-1".equals(user.jid) && User.getCurUser() != null){
    			user = User.getCurUser();
    		}
    		
    		if(user == null) {
    			return null;
	    	}
    		
    		userInfo = UserInfo.queryUserInfoByJid(user.jid);
    	}
        return userInfo;
    }

    public static void logout() {
        // The logout status is recorded under the departing jid before the database is closed.
        if(getUser() != null) {
            UpdateFlag.initLogoutStatus(getUser().jid);
            if(IMDBHelper.getInstance() != null) {
                IMDBHelper.getInstance().closeDB();
            }
        }
        if(ConnectManager.getInstance().connection != null) {
            ConnectManager.getInstance().connection.disconnect();
            ConnectManager.getInstance().connection = null;
        }
        MailBoxCache.getInstance().clearCache();
        User.delCurUser();
        setGuestUser();
        // Resetting the profile makes the next getUserInfo query by the guest's jid instead of
        // returning the old user's data.
        userInfo = null;
    }
    
    public static void setGuestUser(){
    	user = new User();
     	user.jid = "-1";
     	user.pwd = "GUEST_PASSWORD_PLACEHOLDER";
    }
    
    public static boolean isGuest(){
    	if(getUser() != null && "-1".equals(user.jid))
    		return true;
    	else 
    		return false;
    }
}
