/*
 * Wraps a decoded mailer's contact-delinks response, exposing its result code and contact list as
 * public fields taken straight from the response body.
 */
package com.lorvelix.protocol.model;

import java.io.Serializable;
import java.util.List;

import qd.protocol.messages.qd_contact;
import qd.protocol.messages.qd_get_contact_delinks_res;
import qd.protocol.messages.qd_mailer;

public class GetContactDelinksResp extends MsgResp implements Serializable {
    private static final String TAG = "GetUserResp";
    private static final long serialVersionUID = -366879569057722666L;
    public Integer ret;
    public List<qd_contact> contacts;

    public GetContactDelinksResp(qd_mailer mailer) {
        super(mailer);
        qd_get_contact_delinks_res qdrespbody = mailer.response_set.qd_get_contact_delinks;
        ret = qdrespbody.result;
        // This is the body's own list object, not a copy, and it is null or empty exactly as the
        // body delivers it.
        contacts = qdrespbody.contacts;
    }
}
