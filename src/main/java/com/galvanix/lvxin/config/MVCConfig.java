/*
 * Wires up the web layer. It registers request interceptors by URL pattern, adds two custom
 * controller argument resolvers, maps HTTP error statuses to error paths on the embedded servlet
 * server, and opens CORS on every path. Upload size limits come from configuration as DataSize
 * values, and field injection has set them before addInterceptors builds the size-checking
 * interceptors.
 */
package com.galvanix.lvxin.config;

import com.galvanix.lvxin.mvc.interceptor.ClientFileUploadInterceptor;
import com.galvanix.lvxin.mvc.interceptor.DashboardUploadInterceptor;
import com.galvanix.lvxin.mvc.interceptor.RestfulApiSafetyInterceptor;
import com.galvanix.lvxin.mvc.interceptor.SessionInterceptor;
import com.galvanix.lvxin.mvc.resolver.PageArgumentResolver;
import com.galvanix.lvxin.mvc.resolver.TokenArgumentResolver;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.web.server.ErrorPage;
import org.springframework.boot.web.server.WebServerFactoryCustomizer;
import org.springframework.boot.web.servlet.server.ConfigurableServletWebServerFactory;
import org.springframework.context.annotation.Configuration;
import org.springframework.http.HttpStatus;
import org.springframework.util.unit.DataSize;
import org.springframework.web.method.support.HandlerMethodArgumentResolver;
import org.springframework.web.servlet.config.annotation.CorsRegistry;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

@Configuration
public class MVCConfig implements WebMvcConfigurer, WebServerFactoryCustomizer<ConfigurableServletWebServerFactory> {

    /**
     * Bound from a size string such as "10MB"; both import endpoints share this limit.
     */
    @Value("${sys.dashboard.template.multipart.max-file-size}")
    private DataSize templateFileMaxSize;
    
    /**
     * Limit applied to logo uploads on the micro server and micro app endpoints.
     */
    @Value("${sys.dashboard.logo.multipart.max-file-size}")
    private DataSize logoFileMaxSize;

    @Resource
    private RestfulApiSafetyInterceptor tokenInterceptor;

    @Resource
    private SessionInterceptor sessionInterceptor;

    @Resource
    private ClientFileUploadInterceptor appUploadInterceptor;

    @Override
    public void addInterceptors(InterceptorRegistry registry) {

        // Every /api path goes through the token interceptor except login and message dispatch, so
        // those two can be called without a token.
        registry.addInterceptor(tokenInterceptor).addPathPatterns("/api/**").excludePathPatterns("/api/user/login","/api/message/dispatch");

        // Dashboard paths need a session, except the login page and the push endpoint.
        registry.addInterceptor(sessionInterceptor).addPathPatterns("/dashboard/**").excludePathPatterns("/dashboard/login", "/dashboard/microserver/push");

        // This one instance serves both import paths below, so they always share one limit; giving
        // one path its own limit needs a separate instance.
        DashboardUploadInterceptor templateUploadInterceptor = new DashboardUploadInterceptor(templateFileMaxSize);
        
        DashboardUploadInterceptor logoUploadInterceptor = new DashboardUploadInterceptor(logoFileMaxSize);

        // Interceptors run in registration order, so on each upload path the token or session
        // check above runs before the size check.
        registry.addInterceptor(appUploadInterceptor).addPathPatterns("/api/file/upload");
        registry.addInterceptor(templateUploadInterceptor).addPathPatterns("/dashboard/user/import");
        registry.addInterceptor(templateUploadInterceptor).addPathPatterns("/dashboard/organization/import");

        registry.addInterceptor(logoUploadInterceptor).addPathPatterns("/dashboard/microserver/logo");
        registry.addInterceptor(logoUploadInterceptor).addPathPatterns("/dashboard/microapp/logo");

    }

    @Override
    public void addArgumentResolvers(List<HandlerMethodArgumentResolver> argumentResolvers) {
        // Spring places custom resolvers after its built-in ones, so a parameter a built-in
        // resolver supports never reaches these two.
        argumentResolvers.add(new TokenArgumentResolver());
        argumentResolvers.add(new PageArgumentResolver());
    }

    @Override
    public void customize(ConfigurableServletWebServerFactory factory) {
        // Each status is forwarded to a fixed /http/<code> path, which a handler must serve; for
        // example, a 413 from an oversized upload lands on /http/413.
        factory.addErrorPages(new ErrorPage(HttpStatus.BAD_REQUEST, "/http/400"));
        factory.addErrorPages(new ErrorPage(HttpStatus.UNAUTHORIZED, "/http/401"));
        factory.addErrorPages(new ErrorPage(HttpStatus.FORBIDDEN, "/http/403"));
        factory.addErrorPages(new ErrorPage(HttpStatus.NOT_FOUND, "/http/404"));
        factory.addErrorPages(new ErrorPage(HttpStatus.METHOD_NOT_ALLOWED, "/http/405"));
        factory.addErrorPages(new ErrorPage(HttpStatus.PAYLOAD_TOO_LARGE, "/http/413"));
        factory.addErrorPages(new ErrorPage(HttpStatus.INTERNAL_SERVER_ERROR, "/http/500"));
    }

    @Override
    public void addCorsMappings(CorsRegistry registry) {
        // Any origin and any method may call any path. With credentials off, browsers send no
        // cookies on cross-origin calls, and they may cache a preflight answer for an hour.
        registry.addMapping("/**")
                .allowedOrigins("*")
                .allowCredentials(false)
                .allowedMethods("*")
                .maxAge(3600);
    }
    
   

}
