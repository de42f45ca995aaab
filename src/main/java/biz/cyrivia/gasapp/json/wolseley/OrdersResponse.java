/*
 * Wraps a response whose data is an array of orders.
 */
package biz.cyrivia.gasapp.json.wolseley;

import biz.cyrivia.gasapp.data.wolseley.Order;
import biz.cyrivia.gasapp.json.BaseResponse;

public class OrdersResponse extends BaseResponse {

	private Order[] data;

	public Order[] getData() {
		return data;
	}
}
