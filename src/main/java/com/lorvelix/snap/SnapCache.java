/*
 * Process-wide cache for received burn-after-reading records and their download tasks, each kept
 * in a uuid-keyed map and mirrored in the database. Records expire once the current time in
 * seconds minus start_time reaches keep_time. Removing a record also sets its message status to 9,
 * sends a notification and deletes the captured file. loadRecords fills the map from stored rows,
 * and clearExpired is then called to drop entries as they age.
 */
package com.lorvelix.snap;

import com.lorvelix.core.NotifierRegistry;
import com.lorvelix.entity.SnapDownNotify;
import com.lorvelix.group.SnapshotSender;
import com.lorvelix.db.model.QdGroupMsg;
import com.lorvelix.db.model.QdOneMsg;
import com.lorvelix.db.model.SnapCaptureMsg;
import com.lorvelix.db.model.SnapDownTask;
import com.lorvelix.db.model.SnapRecord;
import com.lorvelix.utils.FileUtils;
import com.lorvelix.utils.JsonUtils;
import com.lorvelix.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 阅后即焚 缓存
 */
public class SnapCache {

    private static SnapCache instance;
    private HashMap<String, SnapRecord> records;    // 接收到的阅后即焚的消息
    private HashMap<String, SnapDownTask> downTasks;   // 下载的任务

    private SnapCache(){
        records = new HashMap<String, SnapRecord>();
        downTasks = new HashMap<String, SnapDownTask>();
    }

    /**
     * Locks on the class so that only one instance is ever created.
     */
    public static SnapCache getInstance(){
        synchronized (SnapCache.class){
            if(instance==null){
                instance = new SnapCache();
            }
            return instance;
        }
    }

    /**
     * Clears the map first, so a reload replaces the previous contents rather than merging with
     * them; an empty list returns false.
     */
    public boolean loadRecords(ArrayList<SnapRecord> list){
        records.clear();
        long now = System.currentTimeMillis()/1000;
        for(int i=0; i<list.size(); i++){
            SnapRecord record = list.get(i);
            // Times are in seconds: start_time 100 and keep_time 30 keeps the record at now 125
            // and deletes it at now 130.
            if(now-record.start_time<record.keep_time){
                records.put(record.uuid, record);
            }else{
                SnapRecord.delByUUID(record.uuid);
            }
        }
       return records.size()>0;
    }

    /**
     * Uses >=, the complement of the keep test in loadRecords, so a record expires exactly when
     * keep_time seconds have passed.
     */
    public synchronized boolean clearExpired(){
        long now = System.currentTimeMillis()/1000;
        if(records.size()>0){
            Iterator iterator = records.entrySet().iterator();
            SnapRecord record = null;
            // Expired uuids are collected first and removed afterwards, because removing from the
            // HashMap while iterating its entry set would throw ConcurrentModificationException.
            List<String> dellist = new ArrayList<String>();
            while (iterator.hasNext()) {
               record = (SnapRecord) ((Map.Entry) iterator.next()).getValue();
                if(now-record.start_time>=record.keep_time){
                    dellist.add(record.uuid);
                }
            }
            for(int i=0; i<dellist.size(); i++)
                removeRecord(dellist.get(i));
        }
        return records.size()>0;
    }

    /**
     * Updates the map and the database together; a record with an existing uuid replaces the old
     * one.
     */
    public synchronized void addRecord(SnapRecord record){
        records.put(record.uuid, record);
        SnapRecord.saveOrUpdate(record);
    }

    /**
     * Always deletes the database row, but status update, notification and file cleanup run only
     * when the uuid was in the map.
     */
    public void removeRecord(String uuid){
        SnapRecord record = records.remove(uuid);
        SnapRecord.delByUUID(uuid);
        if (null != record) {
            //更新该阅后即焚消息的状态
            SnapshotSender.getInstance().updateMsgStatus(record.type, 9, uuid, record.rowid);
            NotifierRegistry.getInstance().snapDownNotifier.sendNotify(new SnapDownNotify(record.type, record.rowid, uuid, 9));
            cleanupCapture(record.type, uuid);
        }
    }

    /**
     * Finds the message by uuid to learn its chat id and the file url in its JSON content, then
     * deletes the capture row and that file.
     */
    private void cleanupCapture(int type, String uuid) {
        String mailId = null;
        String filename = null;
        // Type 1 is looked up as a group message keyed by gid, and type 0 as a one-to-one message
        // keyed by jid; any other type, or a missing message, leaves filename null.
        if (type == 1) {
            QdGroupMsg groupMsg = QdGroupMsg.queryByUUID(uuid);
            if (groupMsg != null) {
                mailId = String.valueOf(groupMsg.gid);
                filename = JsonUtils.parse(groupMsg.content).optString("url");
            }
        } else if (type == 0) {
            QdOneMsg oneMsg = QdOneMsg.queryByUUID(uuid);
            if (oneMsg != null) {
                mailId = oneMsg.jid;
                filename = JsonUtils.parse(oneMsg.content).optString("url");
            }
        }

        // The capture row is deleted even when no message or file was found.
        SnapCaptureMsg.delete(uuid);
        if (filename != null) {
            boolean deleted = FileUtils.deleteFile(FileUtils.getChatDir(type, mailId)
                    + filename);
            LogUtil.verbose("WLTest", "type：" + type + ", mailId:" + mailId + ", filename:" + filename + ", deleted:" +  deleted);
        }
    }

    /**
     * A uuid already in the map is ignored, so the first task wins and is inserted into the
     * database only once.
     */
    public void addDownTask(SnapDownTask task){
        if(downTasks.get(task.uuid)==null){
            downTasks.put(task.uuid, task);
            SnapDownTask.insert(task);
        }
    }

    public void removeDownTask(String uuid){
        downTasks.remove(uuid);
        SnapDownTask.delByUUID(uuid);
    }

    /**
     * The uuid must already be in downTasks; otherwise getDownTask returns null, a
     * NullPointerException is thrown, and the database is not updated.
     */
    public void updateDownTaskState(String uuid, int state){
        getDownTask(uuid)._state = state;
        SnapDownTask.updateState(uuid, state);
    }

    public SnapDownTask getDownTask(String uuid){
        return downTasks.get(uuid);
    }

    public SnapRecord getRecord(String uuid){
        return records.get(uuid);
    }
}
