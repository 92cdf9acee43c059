/*
 * Carries two lists of product ids, in-app and subscription.
 */
package billing;

import java.util.List;

public class ProductDetailsRequest {
    public List<String> inAppProductIds;
    public List<String> subscriptionProductIds;
}
