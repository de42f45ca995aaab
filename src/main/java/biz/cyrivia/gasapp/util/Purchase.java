package biz.cyrivia.gasapp.util;

/**
 * A purchase as MainActivity.OnSubscriptionTokenResultListener hands it on with the server's
 * answer to a subscription token. Nothing reads any of its details, so it holds none.
 */
public class Purchase {
}
