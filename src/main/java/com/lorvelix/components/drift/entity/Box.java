package com.lorvelix.components.drift.entity;

/**
 * 瓶子实体
 */
public class Box {
    /**
     * Holds one bottle's details. The status fields are plain ints with no meanings defined here.
     */
    public BoxInfo boxinfo;
    public int next_status; //瓶子的最终状态
    public int current_status;//瓶子的当前状态
    public int empty_hint;//提示
}
