/*
 * Parses a pay result string and keeps only its resultStatus value; isSuccess compares that value
 * with the success code, so a null or unparsable string counts as failure.
 */
package pay;

/**
 * 支付宝客户端支付结果：解析 pay() 返回的结果串，形如
 * resultStatus={9000};memo={...};result={...}。只有 resultStatus 为 9000 才算支付成功。
 */
public class PayResult {

    private static final String STATUS_SUCCESS = "9000";
    private static final String KEY_RESULT_STATUS = "resultStatus";

    private String resultStatus;

    public PayResult(String rawResult) {
        resultStatus = fieldOf(rawResult, KEY_RESULT_STATUS);
    }

    public boolean isSuccess() {
        return STATUS_SUCCESS.equals(resultStatus);
    }

    /** The value inside key={...}, where key starts the string or follows a ';'; null if missing. */
    private static String fieldOf(String raw, String key) {
        if (raw == null) {
            return null;
        }
        String start = key + "={";
        int from = 0;
        while (true) {
            int idx = raw.indexOf(start, from);
            if (idx < 0) {
                return null;
            }
            // A match counts only at the start or right after ';', so a key merely ending in
            // resultStatus is skipped and the search resumes one char later. For
            // "resultStatus={9000};..." valueStart is 14, valueEnd 18, giving "9000".
            if (idx == 0 || raw.charAt(idx - 1) == ';') {
                int valueStart = idx + start.length();
                int valueEnd = raw.indexOf('}', valueStart);
                return valueEnd < 0 ? null : raw.substring(valueStart, valueEnd);
            }
            from = idx + 1;
        }
    }
}
