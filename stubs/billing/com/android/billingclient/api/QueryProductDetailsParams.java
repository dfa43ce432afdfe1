// Stand-in for Google Play Billing (not served): it answers unpaid unless a test sets a purchase.
package com.android.billingclient.api;

import java.util.List;

public class QueryProductDetailsParams {

    List<Product> products;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final QueryProductDetailsParams params = new QueryProductDetailsParams();

        public Builder setProductList(List<Product> products) {
            params.products = products;
            return this;
        }

        public QueryProductDetailsParams build() {
            return params;
        }
    }

    public static class Product {

        String productId;
        String productType;

        public static Builder newBuilder() {
            return new Builder();
        }

        public static class Builder {
            private final Product product = new Product();

            /** Sets the product id (setProductId in the library). */
            public Builder b(String productId) {
                product.productId = productId;
                return this;
            }

            /** Sets the product type (setProductType in the library). */
            public Builder c(String productType) {
                product.productType = productType;
                return this;
            }

            public Product build() {
                // Nothing is checked; the library rejects a missing id or type.
                return product;
            }
        }
    }
}
