/*
 * Pairs a bottle's info with an integer defeat value.
 */
package com.lorvelix.components.drift.entity;

public class RankInfo {
    public int defeat;
    public BoxInfo boxinfo;
}
