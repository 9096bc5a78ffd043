package com.velnonex.common.util;

/**
 * What an agent earns from a product. Amounts are yuan as text; results have two decimals.
 */
public class PriceUtil {

    /**
     * The share of the commission the user earns.
     * <p>
     * The commission is commissionAmount when es is set and it is positive. Otherwise it is the
     * price times commissionRate percent, where the price is discountPrice when positive and
     * promotionPrice otherwise. The user's rate is a fraction ("0.6") or a percentage ("60"); a
     * missing rate counts as the whole commission.
     */
    public static String calculateShareMoney(String commissionAmount, String rate, String discountPrice,
                                             String commissionRate, String promotionPrice, boolean es) {
        float commission = NumberUtils.toFloat(commissionAmount);
        if (!es || commission <= 0) {
            float price = NumberUtils.toFloat(discountPrice);
            if (price <= 0) {
                price = NumberUtils.toFloat(promotionPrice);
            }
            commission = price * NumberUtils.toFloat(commissionRate) / 100;
        }
        return NumberUtils.formatDecimal(commission * ratio(rate), 2);
    }

    /** The user's rate as a fraction; empty or zero gives 1. */
    private static float ratio(String rate) {
        float value = NumberUtils.toFloat(rate);
        if (value <= 0) {
            return 1;
        }
        return value > 1 ? value / 100 : value;
    }
}
