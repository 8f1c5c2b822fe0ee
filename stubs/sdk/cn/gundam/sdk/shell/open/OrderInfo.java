/*
 * Stand-in for the UC game SDK's order record, handed to the pay result events.
 */
package cn.gundam.sdk.shell.open;

public class OrderInfo {
    private final String orderId;
    private final String orderAmount;

    public OrderInfo(String orderId, String orderAmount) {
        this.orderId = orderId;
        this.orderAmount = orderAmount;
    }

    @Override
    public String toString() {
        return "order " + orderId + " amount " + orderAmount;
    }
}
