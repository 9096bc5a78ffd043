package com.velnonex.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Number, amount and label formatting, on the kinds of values the screens pass. */
@RunWith(RobolectricTestRunner.class)
public class FormatRulesTest {

    @Test
    public void numbersFromTheServerReadLenientlyAndShowWithoutNoise() {
        // Order counts arrive as decimals or text; anything unreadable counts as 0.
        assertEquals(3, NumberUtils.toInteger("3.0"));
        assertEquals(12, NumberUtils.toInteger(" 12.9 "));
        assertEquals(0, NumberUtils.toInteger(null));
        assertEquals(0, NumberUtils.toInteger("n/a"));
        // Counts read by Gson into a map are Doubles: a whole count shows without ".0".
        assertEquals("3", NumberUtils.format((Object) 3.0d));
        assertEquals("2.5", NumberUtils.format((Object) 2.5d));
        assertEquals("", NumberUtils.format((Object) null));
        // Shop scores are text rounded half up; share money is already two decimals.
        assertEquals("4.9", NumberUtils.format((Object) "4.85", 1));
        assertEquals("2.39", NumberUtils.format((Object) "2.39", 2));
        assertEquals("0.00", NumberUtils.format((Object) null, 2));
        // Product prices in fen, turned to yuan as a float.
        assertEquals("19.99", NumberUtils.format(1999 / 100f, 2));
        assertEquals("10.05", NumberUtils.format(1005 / 100f, 2));
        // Commission amounts in fen as text.
        assertEquals("200.00", NumberUtils.formatAmount("20000.0"));
        assertEquals("123.45", NumberUtils.formatAmount("12345"));
        assertEquals("0.00", NumberUtils.formatAmount(null));
    }

    @Test
    public void imageUrlsAndDatesAreNormalised() {
        assertEquals("https://img.alicdn.com/i/a.jpg_300x300.jpg",
                NumberUtils.formatImageUrl("//img.alicdn.com/i/a.jpg", 300));
        assertEquals("https://img.alicdn.com/i/a.jpg_400x400.jpg",
                NumberUtils.formatImageUrl("https://img.alicdn.com/i/a.jpg_400x400.jpg", 300));
        assertEquals("https://cdn.example.com/a.png", NumberUtils.formatImageUrl("https://cdn.example.com/a.png", 300));
        assertNull(NumberUtils.formatImageUrl(null, 300));

        // Timestamps come as numbers or numeric text; text that is not a number is shown as it is.
        assertEquals(NumberUtils.formatDate(1600000000000L, "yyyy-MM-dd HH:mm"),
                NumberUtils.formatDate((Object) " 1600000000000 ", "yyyy-MM-dd HH:mm"));
        assertEquals("2020-09-13 12:26", NumberUtils.formatDate((Object) "2020-09-13 12:26", "yyyy-MM-dd"));
        assertEquals("", NumberUtils.formatDate((Object) null, "yyyy-MM-dd"));
    }

    @Test
    public void shareMoneyAndLabels() {
        // es with a positive commission amount: the amount times the user's rate, as a fraction or
        // a percentage; no rate means the whole commission.
        assertEquals("3.30", PriceUtil.calculateShareMoney("5.5", "0.6", null, "20", "29.9", true));
        assertEquals("3.30", PriceUtil.calculateShareMoney("5.5", "60", null, "20", "29.9", true));
        assertEquals("5.50", PriceUtil.calculateShareMoney("5.5", null, null, "20", "29.9", true));
        // Otherwise the price times the commission rate, the discount price before the promotion price.
        assertEquals("2.39", PriceUtil.calculateShareMoney("5.5", "0.6", "19.9", "20", "29.9", false));
        assertEquals("3.59", PriceUtil.calculateShareMoney("0", "0.6", "", "20", "29.9", true));
        // A half cent rounds up: half of 0.35 is 0.175, 30% of 2.05 is 0.615.
        assertEquals("0.18", PriceUtil.calculateShareMoney("0.35", "50", null, "20", "29.9", true));
        assertEquals("0.62", PriceUtil.calculateShareMoney("2.05", "30", null, "20", "29.9", true));

        assertEquals("A级：人", MoneyFormat.concat("A级：", null, "人"));
        StringBuilder builder = new StringBuilder();
        MoneyFormat.concat(builder, MoneyFormat.currencySymbol(), "1.00");
        assertEquals("¥2.00", MoneyFormat.concat(builder, MoneyFormat.currencySymbol(), "2.00"));
    }
}
