/*
 * Describes one basket line by quantity and product code, with an optional price and order option;
 * it has no getters.
 */
package biz.cyrivia.gasapp.json.wolseley;

import biz.cyrivia.gasapp.data.wolseley.CatalogueItem;

public class CheckBasketStockItem {
	private int quantity;
	private String productCode;
	private double price;
	private CatalogueItem.ReadyOptions orderOption;

	public CheckBasketStockItem(int quantity, String productCode, double price) {
		this.quantity = quantity;
		this.productCode = productCode;
		this.price = price;
	}

	/**
	 * This constructor leaves price at 0.0 and orderOption at null; setOrderOption can set the
	 * option afterwards.
	 */
	public CheckBasketStockItem(int quantity, String productCode) {
		this.quantity = quantity;
		this.productCode = productCode;
	}

	public void setOrderOption(CatalogueItem.ReadyOptions orderOption) {
		this.orderOption = orderOption;
	}
}
