/*
 * Integer codes for text, audio and image messages and for F_TIP, grouped as constants.
 */
package com.lorvelix.components.chance.engine;

public class CMsgType {

    public static final int TXT = 1000010;
    public static final int AUDIO = 1000011;
    public static final int IMAGE = 1000012;

    public static final int F_TIP = 1100000;

}
