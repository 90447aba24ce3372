/*
 * Gson result describing an upload: the HTTP verb and URL to send the file to, the headers to add,
 * and the resource path.
 */
package com.lorvelix.components.bbs.model.net.data;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class UploadFileMd5Result {

    @SerializedName("verb")
    public String verb;

    @SerializedName("upload_url")
    public String upload_url;

    @SerializedName("res_path")
    public String res_path;
    
    @SerializedName("headers")
    public HashMap<String, String> headers;

	/**
	 * Prints all four fields, with the header names and values coming from HashMap's toString.
	 */
	@Override
	public String toString() {
		return "UploadFileMd5Result [verb=" + verb + ", upload_url="
				+ upload_url + ", res_path=" + res_path + ", headers="
				+ headers + "]";
	}
   

}
