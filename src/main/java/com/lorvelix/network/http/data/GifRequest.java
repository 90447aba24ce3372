/*
 * Manages a user's emoji GIFs and themes on the IM server through one im/gif endpoint, telling
 * operations apart by an op code. Codes 20001 to 20004 add, remove, update and list gifs, and
 * 20006 to 20009 add, remove and list themes and fetch a theme's gifs. The constructor fixes URL,
 * POST, path and the RC4 flag with the default key once, so every method only builds a body, sets
 * the listener and submits this object to SimpleHttpClient. Write operations wrap op and payload
 * in an inner object that is RC4-processed with the current user's pwd and sent Base64-encoded as
 * cryp. List and fetch calls send op in the clear.
 */
package com.lorvelix.network.http.data;

import com.lorvelix.callback.RequestListener2;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.model.gif.QdGif;
import com.lorvelix.model.gif.QdThemes;
import com.lorvelix.network.http.SimpleHttpClient;
import com.lorvelix.network.http.request.HttpRequest;
import com.lorvelix.protocol.base.Protocol;
import com.lorvelix.qdapp.ServerUrls;
import com.lorvelix.utils.Base64Encoder;
import com.lorvelix.utils.ByteConverter;
import com.lorvelix.utils.Rc4Cipher;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 表情相关的网络请求
 */
public class GifRequest extends BaseRequest {

    private static final String CLASS_SIMPLE_NAME = GifRequest.class.getSimpleName();

    /**
     * These settings stay on the instance, so calling several methods on one GifRequest reuses the
     * same endpoint and key; only the body and listener change per call.
     */
    public GifRequest() {
        setRequestUrl(ServerUrls.getImUrl());
        setRequestMethod(HttpRequest.RequestMethod.HTTP_POST);
        setRequestUrlPrefix("im/gif");
        setIsRc4(true);
        setRc4Key(Protocol.getDefaultKey());
    }

    public void addGifs(String ujid, ArrayList<QdGif> gifs, RequestListener2 listener) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("ujid", ujid);
            // Only ujid stays in plaintext; op and the gifs list go into this inner object, so op
            // is not visible in the outer body.
            JSONObject tmp = new JSONObject();
            tmp.put("op", 20001);
            Gson gson = new Gson();
            // Gson serializes the list to a JSON array string, which is reparsed into an org.json
            // JSONArray so that it nests as an array rather than as a quoted string.
            String gifs_str = gson.toJson(gifs);
            tmp.put("gifs", new JSONArray(gifs_str));

            byte[] input = ByteConverter.toBytes(tmp.toString());
            // The inner JSON text is turned into bytes, run through Rc4Cipher keyed with
            // CurrentUser's pwd, and Base64-encoded into cryp; a JSONException here or earlier
            // leaves cryp out, but the request is still sent.
            byte[] output = Rc4Cipher.decrypt(input, CurrentUser.getUser().pwd);
            obj.put("cryp", Base64Encoder.encode(output));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        setRequestBody(obj.toString());
        setOnNetworkListener(listener);
        SimpleHttpClient.getInstance().execute(this);
    }


    /**
     * Same layout as addGifs, with op 20002.
     */
    public void removeGifs(String ujid, ArrayList<QdGif> gifs, RequestListener2 listener) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("ujid", ujid);
            JSONObject tmp = new JSONObject();
            tmp.put("op", 20002);
            Gson gson = new Gson();
            String gifs_str = gson.toJson(gifs);
            tmp.put("gifs", new JSONArray(gifs_str));

            byte[] input = ByteConverter.toBytes(tmp.toString());
            byte[] output = Rc4Cipher.decrypt(input, CurrentUser.getUser().pwd);
            obj.put("cryp", Base64Encoder.encode(output));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        setRequestBody(obj.toString());
        setOnNetworkListener(listener);
        SimpleHttpClient.getInstance().execute(this);
    }

    /**
     * Same layout as addGifs, with op 20003.
     */
    public void updateGifs(String ujid, ArrayList<QdGif> gifs, RequestListener2 listener) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("ujid", ujid);
            JSONObject tmp = new JSONObject();
            tmp.put("op", 20003);
            Gson gson = new Gson();
            String gifs_str = gson.toJson(gifs);
            tmp.put("gifs", new JSONArray(gifs_str));

            byte[] input = ByteConverter.toBytes(tmp.toString());
            byte[] output = Rc4Cipher.decrypt(input, CurrentUser.getUser().pwd);
            obj.put("cryp", Base64Encoder.encode(output));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setRequestBody(obj.toString());
        setOnNetworkListener(listener);
        SimpleHttpClient.getInstance().execute(this);
    }

    /**
     * Listing puts op 20004 directly in the outer body next to ujid, with no cryp.
     */
    public void listGifs(String ujid, RequestListener2 listener) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("ujid", ujid);
            obj.put("op", 20004);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setRequestBody(obj.toString());
        setOnNetworkListener(listener);
        SimpleHttpClient.getInstance().execute(this);
    }

    //主题
    public void addThemes(String ujid, ArrayList<QdThemes> themes, RequestListener2 listener) {
        // Themes follow the gif pattern, with op 20006 and a themes array inside the encrypted
        // inner object.
        JSONObject obj = new JSONObject();
        try {
            obj.put("ujid", ujid);
            JSONObject tmp = new JSONObject();
            tmp.put("op", 20006);
            Gson gson = new Gson();
            String themes_str = gson.toJson(themes);
            tmp.put("themes", new JSONArray(themes_str));

            byte[] input = ByteConverter.toBytes(tmp.toString());
            byte[] output = Rc4Cipher.decrypt(input, CurrentUser.getUser().pwd);
            obj.put("cryp", Base64Encoder.encode(output));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        setRequestBody(obj.toString());
        setOnNetworkListener(listener);
        SimpleHttpClient.getInstance().execute(this);
    }

    /**
     * Same encrypted layout, with op 20007.
     */
    public void removeThemes(String ujid, ArrayList<QdThemes> themes, RequestListener2 listener) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("ujid", ujid);
            JSONObject tmp = new JSONObject();
            tmp.put("op", 20007);
            Gson gson = new Gson();
            String themes_str = gson.toJson(themes);
            tmp.put("themes", new JSONArray(themes_str));

            byte[] input = ByteConverter.toBytes(tmp.toString());
            byte[] output = Rc4Cipher.decrypt(input, CurrentUser.getUser().pwd);
            obj.put("cryp", Base64Encoder.encode(output));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        setRequestBody(obj.toString());
        setOnNetworkListener(listener);
        SimpleHttpClient.getInstance().execute(this);
    }

    /**
     * Sends op 20008 and the caller's type value in the clear.
     */
    public void listThemes(String ujid, int type, RequestListener2 listener) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("ujid", ujid);
            obj.put("op", 20008);
            obj.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setRequestBody(obj.toString());
        setOnNetworkListener(listener);
        SimpleHttpClient.getInstance().execute(this);
    }

    /**
     * Sends op 20009 in the clear; the theme object is Gson-serialized and reparsed into a nested
     * JSONObject under theme.
     */
    public void fetchThemeGifs(String ujid, QdThemes thems, int page, int size, RequestListener2 listener) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("ujid", ujid);
            obj.put("op", 20009);
            Gson gson = new Gson();
            String thems_str = gson.toJson(thems);
            obj.put("theme", new JSONObject(thems_str));
            obj.put("limit", page);
            obj.put("offset", size);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setRequestBody(obj.toString());
        setOnNetworkListener(listener);
        SimpleHttpClient.getInstance().execute(this);
    }


}
