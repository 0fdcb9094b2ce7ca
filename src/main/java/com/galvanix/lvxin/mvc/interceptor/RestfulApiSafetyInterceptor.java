/*
 * Admits an api request only when its access-token header maps to an account through
 * AccessTokenService, exposing that account and token as request attributes for later handlers;
 * otherwise it answers 401.
 */
package com.galvanix.lvxin.mvc.interceptor;

import com.galvanix.lvxin.service.AccessTokenService;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Component;
import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;

@Component
public class RestfulApiSafetyInterceptor extends HandlerInterceptorAdapter {

    @Resource
    private AccessTokenService accessTokenService;

    private static final String ACCESS_TOKEN = "access-token";

    public RestfulApiSafetyInterceptor(AccessTokenService accessTokenService) {
        this.accessTokenService = accessTokenService;
    }

    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) {
        // getSession() creates a session when none exists, so each api call ends up with one.
        request.getSession().setAttribute("req_source", "api");
        String token = request.getHeader(ACCESS_TOKEN);
        String account;
        if (token != null && (account = accessTokenService.get(token)) != null) {
            request.setAttribute("account", account);
            request.setAttribute("token", token);
            return true;
        }
        // Only the status is set, with no body; returning false stops the handler from running.
        response.setStatus(HttpStatus.UNAUTHORIZED.value());
        return false;
    }

}
