package com.lorvelix.group;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.lorvelix.callback.ResultCallback;
import com.lorvelix.db.model.UploadedContacts;
import com.lorvelix.entity.ContactPerson;
import com.lorvelix.network.http.acl.AclBuilder;
import com.lorvelix.network.http.data.RegisterRequest;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.protocol.base.Protocol;
import com.lorvelix.qdapp.QDApplication;
import com.lorvelix.utils.Base64Encoder;
import com.lorvelix.utils.ByteConverter;
import com.lorvelix.utils.DigestUtil;
import com.lorvelix.utils.JsonUtils;
import com.lorvelix.utils.LogUtil;
import com.lorvelix.utils.PrefsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegEngine {
    static final String TAG = "RegEngine";
    private static RegEngine instance;
    private List<String[]> pendingEntries = null;
    private ContactSyncThread syncThread;
    public String voucher;

    private RegEngine() {
    }

    public static synchronized RegEngine getInstance() {
        if (instance == null) {
            instance = new RegEngine();
        }
        return instance;
    }

    public void requestVerifyCode(String mobile, String timetamp, String sign, ResultCallback listener) {
        new RegisterRequest().requestSmsVoucher(mobile, String.valueOf(System.currentTimeMillis()), timetamp, sign, "zh_cn", new SmsRequestCallback(this, listener));
    }

    public void requestVerifyCodeExt(String mobile, String timetamp, String sign, String zone, int use_voice, ResultCallback listener) {
        new RegisterRequest().requestVoucher(mobile, String.valueOf(System.currentTimeMillis()), timetamp, sign, zone, use_voice, new VoucherCallback(this, listener));
    }

    public void submitSignedRequest(boolean reg, String phone, JSONArray contacts, ResultCallback listener) {
        Map<String, String> header = new HashMap<String, String>();
        String pwd;
        if (reg) {
            String voucherToken = AclBuilder.buildSignedTokenWithKey(phone, voucher);
            header.put("X-REG-VOUCHER", voucherToken);
            LogUtil.verbose(TAG, "mVoucher set");
            pwd = voucher;
        } else {
            header.put("X-AUTH", AclBuilder.buildSignedToken(CurrentUser.getUser().jid));
            pwd = CurrentUser.getUser().pwd;
        }
        String vcard = contacts.toString();
        byte[] vcardBytes = ByteConverter.toBytes(vcard);
        byte[] md5 = DigestUtil.digest(vcardBytes);
        String md5_base64 = Base64Encoder.encode(md5);
        RegisterRequest request = new RegisterRequest();
        request.requestVcard(String.valueOf(System.currentTimeMillis()), md5_base64, header, pwd, new LoggingJsonCallback(this, listener));
    }

    public void postContactChanges(JSONArray add_contacts, JSONArray del_contacts, ResultCallback listener) {
        Map<String, String> header = new HashMap<String, String>();
        LogUtil.verbose(TAG, "add contacts:" + add_contacts.toString());
        LogUtil.verbose(TAG, "del contacts:" + del_contacts.toString());
        String pwd = CurrentUser.getUser().pwd;
        header.put("X-AUTH", AclBuilder.buildSignedToken(CurrentUser.getUser().jid));
        String md5_base64_add = Base64Encoder.encode(DigestUtil.digest(ByteConverter.toBytes(add_contacts.toString())));
        String md5_base64_del = Base64Encoder.encode(DigestUtil.digest(ByteConverter.toBytes(del_contacts.toString())));
        RegisterRequest request = new RegisterRequest();
        request.requestGroupVcard(String.valueOf(System.currentTimeMillis()), md5_base64_add, md5_base64_del, header, pwd, new LoggingRawJsonCallback(this, listener));
    }

    public void uploadAllContacts(Context context, String phone, ResultCallback listener) {
        Cursor cursor = null;
        Cursor phones = null;
        ContentResolver resolver = context.getContentResolver();
        try {
            cursor = resolver.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
            if (cursor.getCount() == 0) {
                submitSignedRequest(true, phone, new JSONArray(), listener);
                return;
            }
            JSONObject postObj = new JSONObject();
            JSONArray array = new JSONArray();
            String name;
            String number;
            while (cursor.moveToNext()) {
                name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                int column_id = cursor.getColumnIndex(ContactsContract.Contacts._ID);
                String id = cursor.getString(column_id);
                String contact_id = ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + id;
                phones = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, contact_id, null, null);
                while (phones.moveToNext()) {
                    int column_number = phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                    number = phones.getString(column_number);
                    if (number != null) number = number.trim();
                    if (number != null) {
                        JSONObject obj = new JSONObject();
                        obj.put("n", name);
                        obj.put("t", number);
                        array.put(obj);
                    }
                }
                phones.close();
            }
            postObj.put("contacts", array);
            submitSignedRequest(true, phone, array, listener);
        } catch (Exception e) {
            e.printStackTrace();
            // on failure, still register with an empty contact list
            submitSignedRequest(true, phone, new JSONArray(), listener);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (phones != null) {
                phones.close();
            }
        }
    }

    public void startContactSync() {
        if (syncThread == null) {
            syncThread = new ContactSyncThread();
            syncThread.start();
        }
    }

    public void syncLocalContacts() {
        if (CurrentUser.getUserInfo() == null || CurrentUser.getUserInfo().phone == null) {
            return;
        }
        long start = System.currentTimeMillis();
        JSONArray add_contacts = new JSONArray();
        JSONArray del_contacts = new JSONArray();
        List<UploadedContacts> uploadContacts = UploadedContacts.queryAll();
        final List<UploadedContacts> inserDatas = new ArrayList<UploadedContacts>();
        final List<String> delDataPhones = new ArrayList<String>();
        ContentResolver resolver = QDApplication.getContext().getContentResolver();
        Cursor cursor = null;
        Cursor phones = null;
        boolean result = true;
        try {
            cursor = resolver.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
            if (cursor.getCount() == 0) {
                return;
            }
            String name;
            String number;
            while (cursor.moveToNext()) {
                name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                int column_id = cursor.getColumnIndex(ContactsContract.Contacts._ID);
                String id = cursor.getString(column_id);
                String contact_id = ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + id;
                phones = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, contact_id, null, null);
                while (phones.moveToNext()) {
                    result = false;
                    int column_number = phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                    number = phones.getString(column_number);
                    if (number != null) number = number.trim();
                    LogUtil.verbose(TAG, "contact:" + name + ", number:" + number);
                    if (number == null) continue;
                    // match against already uploaded contacts; matched entries are removed,
                    // whatever is left afterwards has been deleted locally
                    for (int i = 0; i < uploadContacts.size(); i++) {
                        UploadedContacts uploadContact = uploadContacts.get(i);
                        if (number.equals(uploadContact.phone)) {
                            if (name != null && !name.equals(uploadContact.name)) {
                                LogUtil.verbose(TAG, "Sycn contacts phone:" + number + " update name.");
                                del_contacts.put(buildContactJson(number, uploadContact.name, 0));
                                add_contacts.put(buildContactJson(number, name, 0));
                                uploadContact.name = name;
                                inserDatas.add(uploadContact);
                            }
                            uploadContacts.remove(i);
                            result = true;
                            break;
                        }
                    }
                    if (!result) {
                        add_contacts.put(buildContactJson(number, name, 0));
                        LogUtil.verbose(TAG, "Sycn contacts phone:" + number + " add.");
                        UploadedContacts uploadContact = new UploadedContacts();
                        uploadContact.name = name;
                        uploadContact.phone = number;
                        inserDatas.add(uploadContact);
                    }
                }
                phones.close();
            }

            for (int i = 0; i < uploadContacts.size(); i++) {
                UploadedContacts contact = uploadContacts.get(i);
                JSONObject delContact = buildContactJson(contact.phone, contact.name, 0);
                del_contacts.put(delContact);
                LogUtil.verbose(TAG, "Sycn contacts phone:" + contact.phone + " del.");
                delDataPhones.add(contact.phone);
            }

            if (add_contacts.length() != 0 || del_contacts.length() != 0) {
                postContactChanges(add_contacts, del_contacts, new UploadedContactsCallback(this, inserDatas, delDataPhones, start));
            } else {
                long end = System.currentTimeMillis();
                LogUtil.verbose(TAG, "Sycn contacts : " + (end - start));
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.info(TAG, e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (phones != null) {
                phones.close();
            }
        }
    }

    private JSONObject buildContactJson(String phone, String name, int delete) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("n", name);
            obj.put("t", phone);
            if (delete == 1) {
                obj.put("d", delete);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    private class ContactSyncThread extends Thread {
        @Override
        public void run() {
            syncLocalContacts();
            super.run();
        }
    }

    public void uploadContactPersons(List<ContactPerson> persons, ResultCallback listener) {
        if (persons == null || persons.size() == 0) {
            return;
        }
        JSONArray contacts = new JSONArray();
        for (int i = 0; i < persons.size(); i++) {
            ContactPerson person = persons.get(i);
            String phone = person.phone;
            if (phone == null) continue;
            phone = phone.trim();
            JSONObject obj = new JSONObject();
            try {
                obj.put("n", person.name);
                obj.put("t", phone);
                // state 2 marks a deleted contact
                if (person.state == 2) {
                    obj.put("d", 1);
                }
                contacts.put(obj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        submitSignedRequest(false, null, contacts, listener);
    }

    public void registerAccount(final String phone, String password, boolean resetPassword, final ResultCallback listener) {
        HashMap<String, String> tokens = new HashMap<String, String>();
        tokens.put("mobile", phone);
        tokens.put("password", password);
        Map<String, String> header = new HashMap<String, String>();
        String voucherToken = AclBuilder.buildSignedTokenWithKey(phone, voucher);
        header.put("X-REG-VOUCHER", voucherToken);
        LogUtil.verbose(TAG, "mVoucher set");
        RegisterRequest request = new RegisterRequest();
        request.updateMobile(phone, password, header, voucher, resetPassword, new LoginCallback2(this, listener));
    }

    public void inviteContact(ContactPerson inviteUser, String inviterName, boolean is_reg, String invite_msg, final ResultCallback listener) {
        RegisterRequest request = new RegisterRequest();
        JSONArray array = new JSONArray();
        JSONObject obj = new JSONObject();
        try {
            obj.put("invitee_phone", inviteUser.phone);
            obj.put("invitee_name", inviteUser.name);
            obj.put("registed_friends", inviteUser.reg_friends);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        array.put(obj);
        if (TextUtils.isEmpty(inviterName)) {
            inviterName = CurrentUser.getUserInfo().nickname;
        }
        request.inviteUser(CurrentUser.getUser().jid, is_reg, inviterName, array, Protocol.getDefaultKey(), invite_msg, new InviteCallback(this, listener));
    }

    public JSONObject getRegInfo() {
        String json = PrefsUtils.getString(QDApplication.getContext(), "qdconfig", "reg_info");
        return JsonUtils.parse(json);
    }

    public void saveProfileInfo(String nick, String avatar, String birth, String gender) {
        JSONObject regInfoObj = getRegInfo();
        if (regInfoObj == null) {
            regInfoObj = new JSONObject();
        }
        try {
            if (nick != null)
                regInfoObj.put("nick", nick);
            if (avatar != null)
                regInfoObj.put("avatar", avatar);
            if (birth != null)
                regInfoObj.put("birth", birth);
            if (gender != null)
                regInfoObj.put("gender", gender);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PrefsUtils.putString(QDApplication.getContext(), "qdconfig", "reg_info", regInfoObj.toString());
    }

    public void saveRegAccountInfo(String pcode, String pname, String mobile, String pwd) {
        JSONObject regInfoObj = getRegInfo();
        if (regInfoObj == null) {
            regInfoObj = new JSONObject();
        }
        try {
            regInfoObj.put("pcode", pcode);
            regInfoObj.put("pname", pname);
            regInfoObj.put("mobile", mobile);
            regInfoObj.put("pwd", pwd);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PrefsUtils.putString(QDApplication.getContext(), "qdconfig", "reg_info", regInfoObj.toString());
    }

    public void clearRegInfo() {
        PrefsUtils.remove(QDApplication.getContext(), "qdconfig", "reg_info");
    }
}
