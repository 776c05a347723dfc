// Stand-in for the SwiftPass SDK's PayResult (com.swiftfintech.pay.activity.PayResult): parses an Alipay
// result string "resultStatus={..};memo={..};result={..}".
package com.swiftfintech.pay.activity;

public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        for (String part : rawResult.split(";")) {
            if (part.startsWith("resultStatus")) {
                resultStatus = value(part, "resultStatus");
            } else if (part.startsWith("result")) {
                result = value(part, "result");
            }
        }
    }

    private static String value(String part, String key) {
        String prefix = key + "={";
        return part.substring(part.indexOf(prefix) + prefix.length(), part.lastIndexOf("}"));
    }

    public String getResultStatus() { return resultStatus; }
    public String getResult() { return result; }
}
