/*
 * Formats money amounts for display with exactly two decimal places.
 */
package com.ralnobex.official.image;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 金额显示格式
 */
public class DecimalFormatter {

	/**
	 * 保留两位小数，例如 12.5 显示为 12.50；没有价格(null)时显示空字符串，和详情页一样
	 */
	public static String format2(BigDecimal value) {
		if (value == null) {
			return "";
		}
		// HALF_UP rounds 12.345 to 12.35 and 12.344 to 12.34.
		return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

}
