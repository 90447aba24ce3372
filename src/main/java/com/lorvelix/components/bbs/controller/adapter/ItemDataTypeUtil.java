/*
 * Holds the integer row codes shared by list items and their holders, and picks the code for a
 * post or a comment from its fields.
 */
package com.lorvelix.components.bbs.controller.adapter;

import com.lorvelix.components.bbs.model.net.data.Comment;
import com.lorvelix.components.bbs.model.net.data.Subject;

public class ItemDataTypeUtil {

    /**
     * The two negative codes stay apart from the 100 to 108 range used for posts, replies and ads.
     */
    public static final int TYPE_ACTIVITIES = -101;
    public static final int TYPE_EMPTY = -102;

    public static final int TYPE_BBS_NORMAL = 100;
    public static final int TYPE_BBS_VOTE_PIC = 101;
    public static final int TYPE_BBS_VOTE_NORMAL = 102;
    public static final int TYPE_BBS_REPLY = 103;
    public static final int TYPE_BBS_DELETE_REPLY = 104;
    public static final int TYPE_WEB_AD = 105;
    public static final int TYPE_BBS_IMG = 106;

    public static final int TYPE_TXT_AD = 107;
    public static final int TYPE_PIC_AD = 108;


    /**
     * Type 0 gives TYPE_BBS_IMG when pics has at least one entry, else TYPE_BBS_NORMAL. Type 1
     * reads only the first option, so options must hold at least one entry. Any other type or
     * optionType keeps 100; for example, type 1 with optionType 2 gives 100.
     */
    public static int getTypeBySubject(Subject subject) {
        int type = TYPE_BBS_NORMAL;
        // subject type 0: plain post, 1: vote
        if (subject.type == 0) {
            if (subject.pics != null && subject.pics.size() > 0) {
                type = TYPE_BBS_IMG;
            } else {
                type = TYPE_BBS_NORMAL;
            }
        } else if (subject.type == 1) {
            if (subject.options.get(0).optionType == 0) {
                type = TYPE_BBS_VOTE_NORMAL;
            } else if (subject.options.get(0).optionType == 1) {
                type = TYPE_BBS_VOTE_PIC;
            }
        }
        return type;
    }

    /**
     * auditState 0 gives 103, and every other value, negatives included, gives 104.
     */
    public static int getTYPEByComment(Comment comment) {
        if (comment.auditState == 0) {
            return TYPE_BBS_REPLY;
        } else {
            return TYPE_BBS_DELETE_REPLY;
        }
    }
}
