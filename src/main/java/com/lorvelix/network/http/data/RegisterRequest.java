/*
 * Drives registration and account calls against the reg server: SMS and login vouchers, contact
 * vcard uploads, group contact changes, binding or changing a mobile, and invites. Every method
 * sets method, path, RC4 flag and key on this instance, builds a JSON body, attaches the listener
 * and submits itself to the SimpleHttpClient singleton. The two voucher calls use the default
 * protocol key. The vcard, group vcard and mobile calls take a key and extra headers from the
 * caller, and inviteUser takes regKey.
 */
package com.lorvelix.network.http.data;

import android.os.Build;

import com.lorvelix.callback.RequestListener2;
import com.lorvelix.network.http.SimpleHttpClient;
import com.lorvelix.network.http.request.HttpRequest;
import com.lorvelix.protocol.base.Protocol;
import com.lorvelix.qdapp.QDApplication;
import com.lorvelix.qdapp.ServerUrls;
import com.lorvelix.utils.LogUtil;
import com.lorvelix.utils.SystemUtils;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterRequest extends BaseRequest {

    public RegisterRequest() {
        setRequestUrl(ServerUrls.getRegUrl());
    }

    /**
     * digest goes under auth-type and authType under voucher-type, and the language is fixed to
     * zh_cn.
     */
    public boolean requestSmsVoucher(String phoneNum, String currentTime, String digest, String authType, String regType,
                                     RequestListener2 listener) {
        setRequestMethod(HttpRequest.RequestMethod.HTTP_POST);
        setRequestUrlPrefix("reg/20141130/sms-vouchers");
        setIsRc4(true);
        setRc4Key(Protocol.getDefaultKey());

        JSONObject obj = new JSONObject();
        try {
            obj.put("mobile", phoneNum);
            obj.put("time", currentTime);
            obj.put("auth-type", digest);
            obj.put("voucher-type", authType);
            obj.put("lang", "zh_cn");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        setRequestBody(obj.toString());

        setOnNetworkListener(listener);
        SimpleHttpClient.getInstance().execute(this);

        // Every call returns true, which reflects only that the request was handed to the client,
        // not the server's answer.
        return true;
    }

    public void requestVoucher(String phoneNum, String currentTime, String digest, String authType, String smsVoucher,
                               int timeout, RequestListener2 listener) {
        setRequestMethod(HttpRequest.RequestMethod.HTTP_POST);
        setRequestUrlPrefix("reg/20141130/vouchers");
        setIsRc4(true);
        setRc4Key(Protocol.getDefaultKey());
        // timeout is in seconds and is multiplied into milliseconds for the client, e.g. 30
        // becomes 30000, while the body sends the raw 30.
        setTimeout(timeout * 1000);

        JSONObject obj = new JSONObject();
        try {
            obj.put("mobile", phoneNum);
            obj.put("time", currentTime);
            obj.put("auth-type", digest);
            obj.put("voucher-type", authType);
            // sms-voucher is sent only when non-null, so one method covers calls both with and
            // without an SMS code.
            if (null != smsVoucher) {
                obj.put("sms-voucher", smsVoucher);
            }
            obj.put("timeout", timeout);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        setRequestBody(obj.toString());

        setOnNetworkListener(listener);
        SimpleHttpClient.getInstance().execute(this);
    }

    /**
     * Uploads the contact list string together with device details; the device id is read through
     * the application context.
     */
    public void requestVcard(String currentTime, String contactsListStr, Map<String, String> headers, String key,
                             RequestListener2 listener) {
        setRequestMethod(HttpRequest.RequestMethod.HTTP_POST);
        setRequestUrlPrefix("reg/20141130/vcards");
        setIsRc4(true);
        setRc4Key(key);
        setRequestHeaders(headers);

        JSONObject obj = new JSONObject();
        try {
            obj.put("time", currentTime);
            obj.put("contacts", contactsListStr);
            obj.put("device_id", SystemUtils.getDeviceId(QDApplication.getContext()));
            String manufacturer = Build.MANUFACTURER;
            if (manufacturer != null) {
                // Tabs in the manufacturer are replaced by spaces, while the model and release
                // text below have tabs removed outright; e.g. "A\tB" is sent here as "A B".
                manufacturer = manufacturer.replaceAll("\t", " ");
                obj.put("device_manu", manufacturer);
            }
            // The source field comes from the TD_CHANNEL_ID metadata entry and is left out when
            // absent, as are the three Build fields when null.
            String source = SystemUtils.getMetaDataValue("TD_CHANNEL_ID");
            if (source != null) {
                obj.put("source", source);
            }
            String name = Build.MODEL;
            if (name != null) {
                name = name.replaceAll("\t", "");
                obj.put("device_name", name);
            }
            String sdk = Build.VERSION.RELEASE;
            if (sdk != null) {
                sdk = sdk.replaceAll("\t", "");
                obj.put("device_sdk", sdk);
            }
            LogUtil.verbose("Test", obj.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        setRequestBody(obj.toString());

        setOnNetworkListener(listener);
        SimpleHttpClient.getInstance().execute(this);
    }

    /**
     * Either list may be null and is then left out, so a call may carry only additions, only
     * removals, or neither beside time and device_id.
     */
    public void requestGroupVcard(String currentTime, String contactsAdd, String contactsRemove,
                                  Map<String, String> headers, String key, RequestListener2 listener) {
        setRequestMethod(HttpRequest.RequestMethod.HTTP_POST);
        setRequestUrlPrefix("reg/20141130/gvcards");
        setIsRc4(true);
        setRc4Key(key);
        setRequestHeaders(headers);

        JSONObject obj = new JSONObject();
        try {
            obj.put("time", currentTime);
            if (null != contactsAdd) {
                obj.put("contacts_add", contactsAdd);
            }
            if (null != contactsRemove) {
                obj.put("contacts_del", contactsRemove);
            }
            obj.put("device_id", SystemUtils.getDeviceId(QDApplication.getContext()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        setRequestBody(obj.toString());

        setOnNetworkListener(listener);
        SimpleHttpClient.getInstance().execute(this);
    }

    public void updateMobile(String currentTime, String pwd, Map<String, String> headers, String key, boolean isBind,
                             RequestListener2 listener) {

        // POST is the default and is overwritten when isBind is false, so true sends POST and
        // false sends PUT to the same mobiles path.
        setRequestMethod(HttpRequest.RequestMethod.HTTP_POST);
        if (!isBind) {
            setRequestMethod(HttpRequest.RequestMethod.HTTP_PUT);
        }

        setRequestUrlPrefix("reg/20141130/mobiles");
        setIsRc4(true);
        setRc4Key(key);
        setRequestHeaders(headers);

        JSONObject obj = new JSONObject();
        try {
            obj.put("time", currentTime);
            // The password goes in the body, which is RC4-processed with the caller's key like the
            // vcard calls.
            obj.put("password", pwd);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        setRequestBody(obj.toString());

        setOnNetworkListener(listener);
        SimpleHttpClient.getInstance().execute(this);
    }

    /**
     * Unlike the dated reg/20141130 paths, invites post to reg/invite/user keyed with regKey and
     * set no extra headers.
     */
    public void inviteUser(String ujid, boolean isNotGalleryInvite, String nickname, JSONArray contacts,
                           String regKey, String serviceId, RequestListener2 listener) {

        setRequestMethod(HttpRequest.RequestMethod.HTTP_POST);

        setRequestUrlPrefix("reg/invite/user");
        setIsRc4(true);
        setRc4Key(regKey);

        JSONObject obj = new JSONObject();
        try {
            obj.put("inviter", ujid);
            obj.put("inviter_name", nickname);
            if (null != contacts) {
                obj.put("contacts", contacts);
            }
            // invite_type sms_down is added only when isNotGalleryInvite is true; contacts and
            // service_id are skipped when null, while inviter and inviter_name are always set.
            if (isNotGalleryInvite) {
                obj.put("invite_type", "sms_down");
            }
            if (null != serviceId) {
                obj.put("service_id", serviceId);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        setRequestBody(obj.toString());

        setOnNetworkListener(listener);
        SimpleHttpClient.getInstance().execute(this);
    }

}
