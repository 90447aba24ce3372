/*
 * Serializable data object for one GIF entry that also renders part of its state as a JSONObject.
 * It holds an id, type, url, md5, client id, a list of themes and a fav flag. It offers a no-arg
 * constructor, a copy constructor and plain getters and setters.
 */
package com.lorvelix.model.gif;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class QdGif implements Serializable{

	private static final long serialVersionUID = 8738398360269667432L;
	/**
	 * Starts at -1 until setId is called, so -1 marks an entry that has no id yet.
	 */
	private long id = -1L;
	private int type;
	private String url;
	private String md5;
	private long client_id;
	private ArrayList<QdThemes> themes;
	private int fav=0;

	public QdGif() {

	}

	/**
	 * copy made
	 * 
	 * @param qdGif
	 */
	public QdGif(QdGif qdGif) {
		// Copies every field except themes, so the copy's themes stays null until setThemes is
		// called.
		this.id = qdGif.id;
		this.type = qdGif.type;
		this.url = qdGif.url;
		this.client_id = qdGif.client_id;
		this.md5 = qdGif.md5;
		this.fav=qdGif.fav;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public long getClient_id() {
		return client_id;
	}

	public void setClient_id(long client_id) {
		this.client_id = client_id;
	}

	public ArrayList<QdThemes> getThemes() {
		return themes;
	}

	public void setThemes(ArrayList<QdThemes> themes) {
		this.themes = themes;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	/**
	 * Writes only id, type, url, client_id and themes; md5 and fav are left out of the JSON.
	 */
	public JSONObject toJson() {
		JSONObject object = new JSONObject();
		try {
			object.put("id", id);
			object.put("type", type);
			object.put("url", url);
			object.put("client_id", client_id);
			object.put("themes", themes);
		} catch (JSONException e) {
			// A JSONException is printed and swallowed, so the caller gets whatever keys were put
			// before the failure.
			e.printStackTrace();
		}

		return object;
	}

	public String getMd5() {
		return md5;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	public int getFav() {
		return fav;
	}

	public void setFav(int fav) {
		this.fav = fav;
	}

}
