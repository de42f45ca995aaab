/*
 * Wraps a response whose data is a single catalogue item.
 */
package biz.cyrivia.gasapp.json.wolseley;

import biz.cyrivia.gasapp.data.wolseley.CatalogueItem;
import biz.cyrivia.gasapp.json.BaseResponse;

public class ProductDetailsResponse extends BaseResponse {

	private CatalogueItem data;

	public CatalogueItem getData() {
		return data;
	}
}
