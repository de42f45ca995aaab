/*
 * Wraps a response whose data is a single address lookup result.
 */
package biz.cyrivia.gasapp.json.toolbox;

import biz.cyrivia.gasapp.data.forms.AddressLookup;
import biz.cyrivia.gasapp.json.BaseResponse;

public class AddressLookupResponse extends BaseResponse{

	private AddressLookup data;

	public AddressLookup getData() {
		return data;
	}
}
