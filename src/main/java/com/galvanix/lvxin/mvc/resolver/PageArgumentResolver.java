/*
 * Handler argument resolver that builds Pageable parameters from the page and size request
 * parameters.
 */
package com.galvanix.lvxin.mvc.resolver;

import org.apache.commons.lang3.math.NumberUtils;
import org.springframework.core.MethodParameter;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.web.bind.support.WebDataBinderFactory;
import org.springframework.web.context.request.NativeWebRequest;
import org.springframework.web.method.support.HandlerMethodArgumentResolver;
import org.springframework.web.method.support.ModelAndViewContainer;

/**
 * Gives a Pageable parameter the request's page (from 0) and size.
 */
public class PageArgumentResolver implements HandlerMethodArgumentResolver {

    private static final int DEFAULT_SIZE = 10;

    @Override
    public boolean supportsParameter(MethodParameter parameter) {
        return Pageable.class.equals(parameter.getParameterType());
    }

    @Override
    public Object resolveArgument(MethodParameter parameter, ModelAndViewContainer container, NativeWebRequest request, WebDataBinderFactory binderFactory) {
        // NumberUtils.toInt falls back on missing or non-numeric text: ?page=x gives page 0,
        // ?size=20 gives size 20, and no size gives 10.
        int page = NumberUtils.toInt(request.getParameter("page"), 0);
        int size = NumberUtils.toInt(request.getParameter("size"), DEFAULT_SIZE);
        // PageRequest.of throws IllegalArgumentException for a negative page or a size below 1, as
        // with ?page=-1 or ?size=0.
        return PageRequest.of(page, size);
    }
}
