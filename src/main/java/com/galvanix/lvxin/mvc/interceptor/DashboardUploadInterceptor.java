/*
 * Interceptor built with a size limit; it checks only the declared Content-Length of multipart
 * requests.
 */
package com.galvanix.lvxin.mvc.interceptor;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.springframework.http.HttpStatus;
import org.springframework.util.unit.DataSize;
import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;

/**
 * Rejects a dashboard multipart upload longer than its size with 413, before a handler reads the body.
 */
public class DashboardUploadInterceptor extends HandlerInterceptorAdapter {

    private final DataSize maxSize;

    public DashboardUploadInterceptor(DataSize maxSize) {
        this.maxSize = maxSize;
    }

    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {
        // getContentLength is -1 when the length is unknown, as with a chunked body, so such a
        // request passes. Example: with a 10 MB limit, an upload that declares 12 MB gets 413.
        if (ServletFileUpload.isMultipartContent(request) && request.getContentLength() > maxSize.toBytes()) {
            response.sendError(HttpStatus.PAYLOAD_TOO_LARGE.value());
            return false;
        }
        return true;
    }
}
