package com.velnonex.common.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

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
        // Decimal arithmetic: with floats a half cent (half of "0.35") could round down.
        BigDecimal commission = decimal(commissionAmount);
        if (!es || commission.signum() <= 0) {
            BigDecimal price = decimal(discountPrice);
            if (price.signum() <= 0) {
                price = decimal(promotionPrice);
            }
            commission = price.multiply(decimal(commissionRate)).movePointLeft(2);
        }
        return commission.multiply(ratio(rate)).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** The user's rate as a fraction; empty or zero gives 1. */
    private static BigDecimal ratio(String rate) {
        BigDecimal value = decimal(rate);
        if (value.signum() <= 0) {
            return BigDecimal.ONE;
        }
        return value.compareTo(BigDecimal.ONE) > 0 ? value.movePointLeft(2) : value;
    }

    /** The amount as written ("2.05" exactly); unreadable text is 0. */
    private static BigDecimal decimal(String amount) {
        return BigDecimal.valueOf(NumberUtils.toNumber(amount).doubleValue());
    }
}
