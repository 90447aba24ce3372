/*
 * Serializable response with reason and result strings and four user lists, read and written
 * through plain getters and setters. Each list stays null until its setter runs or deserialization
 * fills it.
 */
package com.lorvelix.entity;

import java.io.Serializable;
import java.util.List;

public class FriendStateRes implements Serializable{

	private static final long serialVersionUID = 1167099516046538884L;
	private String reason;
	private String result;
	/**
	 * The setters store the given list references and the getters return them, so callers share
	 * the same list objects.
	 */
	private List<User> recent_act;
    private List<User> recent_news;
	private List<User> in_trav;
	private List<User> friends_bd;
	
	public String getReason() {
		return reason;
	}
	public void setReason(String reason) {
		this.reason = reason;
	}
	public String getResult() {
		return result;
	}
	public void setResult(String result) {
		this.result = result;
	}
	public List<User> getRecent_act() {
		return recent_act;
	}
	public void setRecent_act(List<User> recent_act) {
		this.recent_act = recent_act;
	}
	public List<User> getIn_trav() {
		return in_trav;
	}
	public void setIn_trav(List<User> in_trav) {
		this.in_trav = in_trav;
	}
	public List<User> getFriends_bd() {
		return friends_bd;
	}
	public void setFriends_bd(List<User> friends_bd) {
		this.friends_bd = friends_bd;
	}

    public List<User> getRecent_news() {
        return recent_news;
    }

    public void setRecent_news(List<User> recent_news) {
        this.recent_news = recent_news;
    }
}
