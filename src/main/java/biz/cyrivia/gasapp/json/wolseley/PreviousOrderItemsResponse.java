/*
 * Wraps a response whose data is an array of order items.
 */
package biz.cyrivia.gasapp.json.wolseley;

import biz.cyrivia.gasapp.data.wolseley.OrderItem;
import biz.cyrivia.gasapp.json.BaseResponse;

public class PreviousOrderItemsResponse extends BaseResponse {
	private OrderItem[] data;

	public OrderItem[] getData() {
		return data;
	}

}
