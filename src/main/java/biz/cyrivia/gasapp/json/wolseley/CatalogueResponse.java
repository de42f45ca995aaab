/*
 * Wraps a response whose data is an array of catalogue items.
 */
package biz.cyrivia.gasapp.json.wolseley;

import biz.cyrivia.gasapp.data.wolseley.CatalogueItem;
import biz.cyrivia.gasapp.json.BaseResponse;

public class CatalogueResponse extends BaseResponse {

	private CatalogueItem[] data;

	public CatalogueItem[] getData() {
		return data;
	}
}
