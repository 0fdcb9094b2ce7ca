/*
 * Resolves @TokenAccount parameters from the request attribute named account.
 */
package com.galvanix.lvxin.mvc.resolver;

import com.galvanix.lvxin.mvc.annotation.TokenAccount;

import org.springframework.core.MethodParameter;
import org.springframework.web.bind.support.WebDataBinderFactory;
import org.springframework.web.context.request.NativeWebRequest;
import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.method.support.HandlerMethodArgumentResolver;
import org.springframework.web.method.support.ModelAndViewContainer;

/**
 * Gives a @TokenAccount parameter the account that the token interceptor put in the request.
 */
public class TokenArgumentResolver implements HandlerMethodArgumentResolver {

    @Override
    public boolean supportsParameter(MethodParameter parameter) {
        // Only the annotation is checked, not the parameter type, so the annotated parameter must
        // accept the type of the stored attribute.
        return parameter.hasParameterAnnotation(TokenAccount.class);
    }

    @Override
    public Object resolveArgument(MethodParameter parameter, ModelAndViewContainer container, NativeWebRequest request, WebDataBinderFactory binderFactory) {
        // Returns null when no attribute was set, so a handler reached without the token
        // interceptor gets a null account.
        return request.getAttribute("account", RequestAttributes.SCOPE_REQUEST);
    }
}
