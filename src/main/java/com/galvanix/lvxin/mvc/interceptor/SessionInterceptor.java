/*
 * Guards dashboard requests by the manager attribute that LoginController sets.
 */
package com.galvanix.lvxin.mvc.interceptor;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.springframework.stereotype.Component;
import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;

/**
 * Lets a dashboard request through only when its session holds the signed-in manager.
 */
@Component
public class SessionInterceptor extends HandlerInterceptorAdapter {

    public static final String MANAGER = "manager";

    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {
        // Passing false avoids creating a session for a visitor who has none, so an anonymous
        // request leaves no session behind.
        HttpSession session = request.getSession(false);
        if (session != null && session.getAttribute(MANAGER) != null) {
            return true;
        }
        // The context path is prefixed so the redirect works when the app is not deployed at the
        // root.
        response.sendRedirect(request.getContextPath() + "/dashboard/login");
        return false;
    }
}
