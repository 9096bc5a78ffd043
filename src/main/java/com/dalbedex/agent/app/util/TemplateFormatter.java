package com.dalbedex.agent.app.util;

import com.dalbedex.agent.app.data.PromoteData;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Fills a share-text template with a product: each placeholder ({标题}, {原价}, {券后价}, {优惠券},
 * {淘口令}, {下单链接}, {推荐语}) becomes the product's value. A line whose placeholders all have no
 * value (no coupon, no Taobao password ...) is left out; other lines and unknown braces stay.
 */
public class TemplateFormatter {

    public static String format(String template, PromoteData data) {
        if (template == null) {
            return "";
        }
        Map<String, String> values = new LinkedHashMap<>();
        values.put("{标题}", data.getProdName());
        values.put("{原价}", data.getSalesPrice());
        values.put("{券后价}", data.getPromotionPrice());
        values.put("{优惠券}", data.getCouponPrice() > 0 ? String.valueOf(data.getCouponPrice()) : null);
        values.put("{淘口令}", data.getTaokePwd());
        values.put("{下单链接}", data.getRecommendUrl());
        values.put("{推荐语}", data.getIntroduce());
        StringBuilder out = new StringBuilder();
        String separator = "";
        for (String line : template.split("\n", -1)) {
            boolean placeholder = false;
            boolean filled = false;
            for (Map.Entry<String, String> value : values.entrySet()) {
                if (line.contains(value.getKey())) {
                    placeholder = true;
                    String text = value.getValue() == null ? "" : value.getValue().trim();
                    filled |= !text.isEmpty();
                    line = line.replace(value.getKey(), text);
                }
            }
            if (placeholder && !filled) {
                continue;
            }
            out.append(separator).append(line);
            separator = "\n";
        }
        return out.toString();
    }
}
