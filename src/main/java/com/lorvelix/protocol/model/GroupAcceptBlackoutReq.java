/*
 * Encodes a group request carrying one group id. It wraps the request in a gp_mailer with command
 * code 100012 and a fresh serial id, then hands the bytes to the base class encoder.
 */
package com.lorvelix.protocol.model;

import com.lorvelix.protocol.base.Protocol;

import qd.protocol.messages.GroupSerialIDGenerator;
import qd.protocol.messages.gp_accept_blackout_req;
import qd.protocol.messages.gp_mailer;
import qd.protocol.messages.gp_request;

/**
 * 群功能入口关闭标记
 *
 */

public class GroupAcceptBlackoutReq extends ServiceReq {
	private long mGid;

	public GroupAcceptBlackoutReq(long gid) {
		super("10000001");
		mGid = gid;
	}

	@Override
	public byte[] encode() {
		gp_accept_blackout_req.Builder accept = new gp_accept_blackout_req.Builder()
				.group_id(mGid);
		gp_request req = new gp_request.Builder().accept_blackout(accept.build()).build();
		// The serial id is taken each time encode() runs, not when the object is constructed.
		gp_mailer gmailer = Protocol.composeGpMailer(GroupSerialIDGenerator.getSeriId(), 100012, null, req);
		mReqBytes = gp_mailer.ADAPTER.encode(gmailer);

		return super.encode();
	}

}
