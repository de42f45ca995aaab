/*
 * Wraps a response whose data is a list of customers, returned as the same list by getData.
 */
package biz.cyrivia.gasapp.json.toolbox;

import biz.cyrivia.gasapp.data.forms.Customer;
import biz.cyrivia.gasapp.json.BaseResponse;

import java.util.ArrayList;

public class CustomerResponse extends BaseResponse {

	private ArrayList<Customer> data;

	public ArrayList<Customer> getData() {
		return data;
	}
}
