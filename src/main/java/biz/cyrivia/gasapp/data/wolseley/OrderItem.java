/*
 * A read-only order line. price is per unit, so a line total is price times quantity: for example,
 * 2.50 times 4 gives 10.00.
 */
package biz.cyrivia.gasapp.data.wolseley;

/**
 * One line of a previous Wolseley order: the product, its unit price and the quantity ordered.
 */
public class OrderItem {

    private String description;
    private String productCode;
    private String imageUrl;
    private double price;
    private int quantity;

    public String getDescription() {
        return description;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public double getPrice() {
        return price;
    }

    public int getQuantity() {
        return quantity;
    }
}
