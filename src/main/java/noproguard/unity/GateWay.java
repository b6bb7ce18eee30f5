/*
 * Gson fills these fields from the gateway reply. OrderPayAty reads code to pick the payment path,
 * then copies the other fields into a WeChat PayReq or passes content to the card SDK.
 */
package noproguard.unity;

import com.google.gson.annotations.SerializedName;

/**
 * 支付网关参数：code 为支付方式，微信支付时带 PayReq 所需字段，银行卡支付时带 content
 */
public class GateWay extends BaseUnity {

    private String code;
    private String content;
    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    private String timestamp;
    /**
     * The JSON key is package, a Java keyword, so the field has another name and this annotation
     * maps the key to it.
     */
    @SerializedName("package")
    private String packageValue;
    private String sign;

    public String getCode() {
        return code;
    }

    public String getContent() {
        return content;
    }

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getSign() {
        return sign;
    }
}
