/*
 * Reads the delivery result from a decoded mailer: the result code, plus the server timestamp and
 * message body id, each converted through IdCodec.toInteger. toString() prints these three values
 * followed by the parent's own text.
 */
package com.lorvelix.protocol.model;

import com.lorvelix.protocol.codec.IdCodec;

import qd.protocol.messages.qd_deliver_message_res;
import qd.protocol.messages.qd_mailer;

public class DeliverMsgResp extends MsgResp {
	public Integer ret;
	public Integer serverTimestamp;
	public Integer msgBodyId;

	public DeliverMsgResp(qd_mailer mailer) {
		super(mailer);
		qd_deliver_message_res resp = mailer.response_set.qd_deliver_message;
		ret = resp.qd_result;
		serverTimestamp = IdCodec.toInteger(resp.server_timestamp);
		msgBodyId = IdCodec.toInteger(resp.message_body_id);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// The closing bracket comes before super.toString(), so the parent's text follows outside
		// it.
		sb.append("DeliverMsgResp[ret:").append(ret).append(",")
				.append("serverTimestamp:").append(serverTimestamp).append(",")
				.append("msgBodyId:").append(msgBodyId)
				.append("]")
				.append(super.toString());
		return sb.toString();
	}
}
