/*
 * Holds one process-wide set of notification channels, each built with a numeric code, plus named
 * aliases that hold those same channel objects. Callers reach everything through getInstance and
 * then send on or observe a field directly. Because an alias and its numbered field are one
 * object, either name reaches the same observers. Several aliases share one channel, and the
 * public fields have no locking of their own.
 */
package com.lorvelix.core;

import com.lorvelix.utils.NotifierChannel;

public class NotifierRegistry {
    private static NotifierRegistry instance;

    private NotifierRegistry() {

    }

    /**
     * Lazily creates the single instance; the method lock makes concurrent first calls build it
     * only once, and every later call takes that same lock.
     */
    public static synchronized NotifierRegistry getInstance() {
        if (instance == null) {
            instance = new NotifierRegistry();
        }
        return instance;
    }

    /**
     * Public mutable value starting at 0; nothing in this class reads or guards it, so callers
     * share it without any lock.
     */
    public int state = 0;

    /**
     * All channels are created eagerly when the singleton is built, so each exists from the first
     * getInstance call on.
     */
    public NotifierChannel notifier4166 = new NotifierChannel(4166);
    public NotifierChannel notifier4167 = new NotifierChannel(4167);
    public NotifierChannel notifier4168 = new NotifierChannel(4168);
    /**
     * Named field for code 256; the dispatcher announces a kickout on it with a null payload.
     */
    public NotifierChannel kickoutNotifier = new NotifierChannel(256);

    public NotifierChannel notifier257 = new NotifierChannel(257);
    public NotifierChannel notifier258 = new NotifierChannel(258);
    public NotifierChannel notifier259 = new NotifierChannel(259);
    public NotifierChannel notifier260 = new NotifierChannel(260);
    public NotifierChannel notifier273 = new NotifierChannel(273);
    public NotifierChannel notifier262 = new NotifierChannel(262);
    public NotifierChannel notifier263 = new NotifierChannel(263);
    public NotifierChannel notifier265 = new NotifierChannel(265);
    public NotifierChannel notifier264 = new NotifierChannel(264);
    public NotifierChannel notifier4103 = new NotifierChannel(4103);
    public NotifierChannel notifier4114 = new NotifierChannel(4114);
    public NotifierChannel notifier4113 = new NotifierChannel(4113);
    public NotifierChannel notifier4115 = new NotifierChannel(4115);
    public NotifierChannel notifier4116 = new NotifierChannel(4116);
    public NotifierChannel notifier272 = new NotifierChannel(272);
    public NotifierChannel notifier4117 = new NotifierChannel(4117);
    public NotifierChannel notifier4118 = new NotifierChannel(4118);
    public NotifierChannel notifier4119 = new NotifierChannel(4119);
    public NotifierChannel notifier4120 = new NotifierChannel(4120);
    public NotifierChannel notifier4121 = new NotifierChannel(4121);
    public NotifierChannel notifier4128 = new NotifierChannel(4128);
    public NotifierChannel notifier4130 = new NotifierChannel(4130);
    public NotifierChannel notifier4133 = new NotifierChannel(4133);
    public NotifierChannel notifier4134 = new NotifierChannel(4134);
    public NotifierChannel notifier4135 = new NotifierChannel(4135);
    public NotifierChannel notifier4136 = new NotifierChannel(4136);
    public NotifierChannel notifier4162 = new NotifierChannel(4162);
    /**
     * Named field for code 274; the dispatcher sends buddy online-state JSON on it.
     */
    public NotifierChannel buddyNotifier = new NotifierChannel(274);
    public NotifierChannel notifier4144 = new NotifierChannel(4144);
    public NotifierChannel notifier4169 = new NotifierChannel(4169);
    public NotifierChannel notifier275 = new NotifierChannel(275);
    public NotifierChannel notifier4145 = new NotifierChannel(4145);
    public NotifierChannel notifier276 = new NotifierChannel(276);
    public NotifierChannel notifier277 = new NotifierChannel(277);

    public NotifierChannel notifier4148 = new NotifierChannel(4148);
    public NotifierChannel notifier4149 = new NotifierChannel(4149);
    public NotifierChannel notifier4150 = new NotifierChannel(4150);
    public NotifierChannel notifier4151 = new NotifierChannel(4151);
    public NotifierChannel notifier4152 = new NotifierChannel(4152);
    public NotifierChannel notifier4153 = new NotifierChannel(4153);
    public NotifierChannel notifier4160 = new NotifierChannel(4160);
    public NotifierChannel notifier4161 = new NotifierChannel(4161);
    public NotifierChannel notifier4163 = new NotifierChannel(4163);
    public NotifierChannel notifier4164 = new NotifierChannel(4164);
    public NotifierChannel notifier4165 = new NotifierChannel(4165);
    public NotifierChannel notifier4176 = new NotifierChannel(4176);
    public NotifierChannel notifier4129 = new NotifierChannel(4129);
    public NotifierChannel notifier4104 = new NotifierChannel(4104);
    public NotifierChannel notifier4105 = new NotifierChannel(4105);
    public NotifierChannel notifier1002 = new NotifierChannel(1002);
    public NotifierChannel notifier1003 = new NotifierChannel(1003);
    public NotifierChannel notifier4132 = new NotifierChannel(4132);

    /**
     * A second channel object built with the same code 4166 as notifier4166; it is not the same
     * object, and no alias below refers to it.
     */
    public NotifierChannel notifier4166Copy = new NotifierChannel(4166);

    /**
     * Event names used by callers. Each name is the channel of the code it is matched with, so an
     * observer of the numbered field receives what is sent under the name.
     */
    public NotifierChannel bbsNotifier = notifier4152;
    /**
     * notifier copies bbsNotifier, which already holds notifier4152, so the three names reach one
     * channel; this works because field initializers run top to bottom, so every alias must stay
     * below the field it copies.
     */
    public NotifierChannel notifier = bbsNotifier;
    public NotifierChannel buddyAddedNotifier = notifier257;
    public NotifierChannel mailBoxNotifier = notifier258;
    /**
     * mailBoxNotifier, mailBoxChangedNotifier and radarChatCountNotifier all hold notifier258, so
     * an observer added under any one of them receives what is sent under the other two.
     */
    public NotifierChannel mailBoxChangedNotifier = notifier258;
    public NotifierChannel radarChatCountNotifier = notifier258;
    public NotifierChannel newMsgNotifier = notifier260;
    public NotifierChannel oneMsgNotifier = notifier260;
    public NotifierChannel groupMsgNotifier = notifier262;
    public NotifierChannel groupNotifier = notifier263;
    /**
     * groupNotifier and groupListNotifier share notifier263, as buddyDeleteNotifier and
     * buddyRemovedNotifier share notifier4149 below, so observers cannot tell which name a sender
     * used.
     */
    public NotifierChannel groupListNotifier = notifier263;
    public NotifierChannel logoutNotifier = notifier265;
    public NotifierChannel cameraObservable = notifier4114;
    public NotifierChannel msgStatusNotifier = notifier4115;
    public NotifierChannel msgNumNotifier = notifier4134;
    public NotifierChannel userInfoNotifier = notifier4136;
    public NotifierChannel userOfflineNotifier = notifier4144;
    public NotifierChannel mediaObservable = notifier4145;
    public NotifierChannel gifSendNotifier = notifier4148;
    public NotifierChannel buddyDeleteNotifier = notifier4149;
    public NotifierChannel buddyRemovedNotifier = notifier4149;
    public NotifierChannel receiptNotifier = notifier4160;
    public NotifierChannel snapshotNotifier = notifier4162;
    public NotifierChannel snapDownNotifier = notifier4163;
    public NotifierChannel snapNotifier = notifier4164;
    public NotifierChannel chatBgNotifier = notifier4165;
    public NotifierChannel onlineStateTimeoutNotifier = notifier4169;
    public NotifierChannel downloadProgressNotifier = notifier4176;

}
