/*
 * Serves the dashboard login form and checks a posted account and password against the stored
 * Manager. On success the Manager object is placed in the HTTP session under
 * SessionInterceptor.MANAGER, the attribute that interceptor requires, and the browser is
 * redirected to the host list; on failure the form is shown again with an error.
 */
package com.galvanix.lvxin.mvc.controller.dashboard;

import com.galvanix.lvxin.model.Manager;
import com.galvanix.lvxin.mvc.interceptor.SessionInterceptor;
import com.galvanix.lvxin.repository.ManagerRepository;

import java.util.Objects;

import javax.annotation.Resource;
import javax.servlet.http.HttpSession;

import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;

@Controller
@RequestMapping("/dashboard/login")
public class LoginController {

    @Resource
    private ManagerRepository managerRepository;

    @GetMapping("")
    public String page() {
        return "dashboard/login";
    }

    @PostMapping("")
    public String login(@RequestParam String account, @RequestParam String password, HttpSession session, Model model) {
        // findById gives an empty Optional for an unknown account, and mapping it to null lets one
        // check cover both failures.
        Manager manager = managerRepository.findById(account).orElse(null);
        if (manager == null || !Objects.equals(manager.getPassword(), password)) {
            model.addAttribute("error", "Wrong account or password");
            return "dashboard/login";
        }
        session.setAttribute(SessionInterceptor.MANAGER, manager);
        return "redirect:/dashboard/host/list";
    }
}
