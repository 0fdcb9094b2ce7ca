package com.galvanix.lvxin.model.dto;

/**
 * The reply body of the REST API; code 200 means ok.
 */
public class BaseResult {

    /**
     * Defaults to 200, so make() alone is an ok reply.
     */
    public int code = 200;
    public String message;
    public Object data;

    public static BaseResult make() {
        return new BaseResult();
    }

    /**
     * An ok reply carrying data, with no message.
     */
    public static BaseResult makeData(Object data) {
        BaseResult result = new BaseResult();
        result.data = data;
        return result;
    }
}
