/*
 * Gson fills these fields from the reply; a missing status stays 0 and so counts as failure.
 */
package noproguard.unity;

/**
 * 服务器返回数据的基类：status 为 1 时表示成功，info 为提示信息
 */
public class BaseUnity {

    private int status;
    private String info;

    public int getStatus() {
        return status;
    }

    public String getInfo() {
        return info;
    }
}
