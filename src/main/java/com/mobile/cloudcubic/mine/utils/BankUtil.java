/*
 * Checks a card number with the Luhn checksum and maps its leading digits to an issuer label. The
 * two static methods share only the constant prefix table.
 */
package com.mobile.cloudcubic.mine.utils;

/**
 * 银行卡号校验（Luhn）与按卡号前缀识别发卡行
 */
public class BankUtil {
    /**
     * Each row holds a six-digit prefix and its label. getNameOfBank scans the rows in order and
     * stops at the first prefix the card starts with.
     */
    private static final String[][] BINS = {
            {"622202", "工商银行"}, {"621226", "工商银行"}, {"622700", "建设银行"}, {"621700", "建设银行"},
            {"622848", "农业银行"}, {"623052", "农业银行"}, {"621660", "中国银行"}, {"621661", "中国银行"},
            {"622588", "招商银行"}, {"621483", "招商银行"}, {"622260", "交通银行"}, {"621799", "邮储银行"}};

    public static boolean checkBankCard(String cardId) {
        // Only 12 to 19 ASCII digits pass. Null, spaces, dashes or a shorter number return false
        // before any arithmetic.
        if (cardId == null || !cardId.matches("\\d{12,19}")) {
            return false;
        }
        int sum = 0;
        boolean doubled = false;
        // Walks from the rightmost digit and doubles every second one, starting with the second
        // from the right. A doubled 8 gives 16, and subtracting 9 gives 7, the same as adding its
        // digits 1 and 6.
        for (int i = cardId.length() - 1; i >= 0; i--) {
            int k = cardId.charAt(i) - '0';
            if (doubled) {
                k *= 2;
                if (k > 9) {
                    k -= 9;
                }
            }
            sum += k;
            doubled = !doubled;
        }
        return sum % 10 == 0;
    }

    /** 识别不到时返回空串 */
    public static String getNameOfBank(String cardId) {
        for (String[] bin : BINS) {
            if (cardId.startsWith(bin[0])) {
                return bin[1];
            }
        }
        return "";
    }
}
