/*
 * Contract for views that show a voted state, a vote display switch, a vote percentage and a vote
 * color.
 */
package com.lorvelix.components.bbs.view;

public interface IVote {
    /**
     * 设置是否是投票状态
     */
    void setVoted(boolean voted);

    /**
     * 是否可以显示投票
     */
    void setVoteDisplay(boolean close);

    /**
     * 设置投票的百分比
     *
     */
    void setVoteRate(int rate);

    /**
     * 获取投票的颜色
     */
    int getVoteColor();
}
