/*
 * Renders the shared http/error view for any status code in the path, setting that code as the
 * response status and adding its standard reason phrase.
 */
package com.galvanix.lvxin.mvc.controller;

import javax.servlet.http.HttpServletResponse;

import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * The error pages MVCConfig forwards to: each answers with its own status.
 */
@Controller
public class HttpErrorController {

    @RequestMapping("/http/{code}")
    public String error(@PathVariable int code, HttpServletResponse response, Model model) {
        response.setStatus(code);
        model.addAttribute("code", code);
        // HttpStatus.valueOf throws IllegalArgumentException for a code it does not know, such as
        // 599.
        model.addAttribute("reason", HttpStatus.valueOf(code).getReasonPhrase());
        return "http/error";
    }
}
