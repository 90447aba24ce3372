/*
 * Singleton DAO for Friend rows in the components database, fronted by an in-memory map from jid
 * to a cloned Friend. A lookup by jid fills the cache on a miss, and a full query puts every
 * returned row in it. Saves, label updates and deletes change the cache only after the database
 * reports a row changed. Cached entries are clones, so later edits to a caller's own object do not
 * reach the cache, but a cache hit hands out the cached object itself. The map is not
 * synchronized.
 */
package com.lorvelix.components.chance.db.dao;

import android.content.ContentValues;

import com.lorvelix.components.chance.db.entity.Friend;
import com.lorvelix.components.common.db.ComponentsUserDBHelper;
import com.lorvelix.db.base.SqlBuilder;
import com.lorvelix.utils.LogUtil;

import java.util.HashMap;
import java.util.List;

public class FriendDAO extends BaseDAO {

    private static final String TABLE_NAME = Friend.class.getSimpleName();
    private HashMap<String, Friend> mCache = new HashMap<String, Friend>();


    /**
     * The holder defers creating the singleton until getInstance first runs, and the JVM
     * initializes the holder class only once.
     */
    private static class INSTANCE_HOLDER{
        static FriendDAO INSTANCE = new FriendDAO();
    }

    public static FriendDAO getInstance(){
        return INSTANCE_HOLDER.INSTANCE;
    }

    private FriendDAO() {
    }

    public Friend queryFriendByJid(String jid){
        Friend friend;
        // A miss that finds no row caches nothing, so each later lookup of an unknown jid queries
        // the database again.
        if(mCache.containsKey(jid)){
            friend = mCache.get(jid);
        }else{
            friend = ComponentsUserDBHelper.getInstance().queryTopOne(Friend.class, "jid=?", new String[]{jid});
            addToCache(friend);
        }
        return friend;
    }

    private void addToCache(Friend friend){
        if(friend != null){
            mCache.put(friend.jid, friend.clone());
        }
    }

    public List<Friend> queryAllFriends(){
        List<Friend> friends = ComponentsUserDBHelper.getInstance().queryAll(Friend.class, null);
        addToCache(friends);
        return friends;
    }

    private void addToCache(List<Friend> friends){
        if(friends != null){
            for(int i=0; i< friends.size(); i++){
                Friend friend = friends.get(i);
                mCache.put(friend.jid, friend.clone());
            }
        }
    }

    public boolean updateLabels(String jid, String lables){
        boolean result = false;
        ContentValues contentValues = new ContentValues();
        // Null labels are stored in the database as an empty string, while the cached friend is
        // given null.
        if (lables != null) {
            contentValues.put("lables", lables);
        } else {
            contentValues.put("lables", "");
        }
        if (ComponentsUserDBHelper.getInstance().update(TABLE_NAME, contentValues, "jid=?", new String[]{jid}) > 0) {
            Friend friend = mCache.get(jid);
            if (friend != null) {
                friend.lables = lables;
            }
            result = true;
        }
        return result;
    }

    public boolean saveOrUpdate(List<Friend> friends){
        boolean result = false;
        if(friends != null){
            for(int i=0; i< friends.size(); i++){
                this.saveOrUpdate(friends.get(i));
            }
            result = true;
        }
        return result;
    }

    public long saveOrUpdate(Friend friend){
        // The id stays 0 on the update path; only an insert returns the new row id.
        long id = 0;
        // Existence is checked through the cache first, so a cached friend counts as present
        // without a database query.
        if(queryFriendByJid(friend.jid) != null){
            LogUtil.verbose(TABLE_NAME, "Friend [jid =" + friend.jid + "] execute update.");
            if(ComponentsUserDBHelper.getInstance().update(TABLE_NAME, SqlBuilder.getContentValuesByObj(friend),
                    "jid=?", new String[]{friend.jid}) > 0){
                this.addToCache(friend);
            }
        }else{
            LogUtil.verbose(TABLE_NAME, "Friend [jid =" + friend.jid + "] execute insert.");
            id = ComponentsUserDBHelper.getInstance().saveBindId(friend);
            if(id > 0){
                this.addToCache(friend);
            }
        }
        return id;
    }

    public boolean deleteFriends(List<String> jids){
        // Always returns true; each delete's result is dropped.
        for(int i=0; i< jids.size(); i++){
            this.deleteFriend(jids.get(i));
        }
        return true;
    }

    public boolean deleteFriend(String jid){
        boolean result = false;
        if(ComponentsUserDBHelper.getInstance().delete(TABLE_NAME, "jid=?", new String[]{jid}) > 0){
            mCache.remove(jid);
            result = true;
        }
        return result;
    }

    public static final int N_FLAG_MSG_RECEIVE = 0x12;
}
