/*
 * Converts a get-pins response into a result code and a list of QdPin. Each pin from the body has
 * its id and name copied, in the order received.
 */
package com.lorvelix.protocol.model;

import java.util.ArrayList;
import java.util.List;

import qd.protocol.messages.qd_get_pins_res;
import qd.protocol.messages.qd_mailer;
import qd.protocol.messages.qd_pin;

public class GetPinsResp extends MsgResp {
	private static final String TAG = GetPinsResp.class.getSimpleName();

	public List<QdPin> pins = new ArrayList<QdPin>();
	public Integer ret;

	public GetPinsResp(qd_mailer mailer) {
		super(mailer);
		qd_get_pins_res qdrespbody = mailer.response_set.qd_get_pins;
		ret = qdrespbody.qd_result;
		List<qd_pin> pinsList = qdrespbody.pins;
		// A null pin list leaves pins empty instead of failing.
		if (pinsList != null) {
			for (int i = 0; i < pinsList.size(); i++) {
				pins.add(parseFromQdPin(pinsList.get(i)));
			}
		}
	}

	/**
	 * Copies only the id and name. A null pin gives null, which the constructor adds as a null
	 * element.
	 */
	private QdPin parseFromQdPin(qd_pin qdPin) {
		if (qdPin == null) {
			return null;
		}
		QdPin pinInfo = new QdPin();
		pinInfo.pin_id = qdPin.pin_id;
		pinInfo.pin_name = qdPin.pin_name;
        return pinInfo;
	}
}
