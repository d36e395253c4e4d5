package com.galromex.app.seller.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * Description: 接口返回结果 {"resCode": 0, "resMsg": "...", "resData": {...}}，resCode为0表示成功
 */
public class Result {

    private int resCode;
    private String resMsg;
    private Map<String, Object> resData;

    public Result() {
    }

    /**
     * A local failure (network, parsing) with an empty resData.
     */
    public Result(int resCode, String resMsg) {
        this.resCode = resCode;
        this.resMsg = resMsg;
        this.resData = new HashMap<>();
    }

    public int getResCode() {
        return resCode;
    }

    public String getResMsg() {
        return resMsg;
    }

    public Map<String, Object> getResData() {
        return resData;
    }
}
