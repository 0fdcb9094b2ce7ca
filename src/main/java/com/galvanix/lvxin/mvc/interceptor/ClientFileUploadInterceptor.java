/*
 * Rejects multipart uploads whose declared length exceeds a configured byte limit before any
 * handler runs, and marks the session as an api request.
 */
package com.galvanix.lvxin.mvc.interceptor;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Component;
import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;

@Component
public class ClientFileUploadInterceptor extends HandlerInterceptorAdapter {

    private long maxSize;

    /**
     * The SpEL expression parses the configured size text into bytes, so a setting of 10MB gives
     * 10485760.
     */
    public ClientFileUploadInterceptor(@Value("#{T(org.springframework.util.unit.DataSize).parse('${sys.app.multipart.max-file-size}').toBytes()}") long maxSize) {
        this.maxSize = maxSize;
    }

    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {
        request.getSession().setAttribute("Origin", "api");

        // A request of unknown length reports -1 and passes; an oversized one gets 413 and false
        // halts the chain.
        if (ServletFileUpload.isMultipartContent(request) && request.getContentLength() > this.maxSize) {
            response.sendError(HttpStatus.PAYLOAD_TOO_LARGE.value());
            return false;
        }

        return true;
    }
}
