/*
 * Dashboard endpoints for managing the stored host list: render it into a view, add a host bound
 * from request parameters, and delete one by ip.
 */
package com.galvanix.lvxin.mvc.controller.dashboard;

import com.galvanix.lvxin.model.Host;
import com.galvanix.lvxin.model.dto.BaseResult;
import com.galvanix.lvxin.service.HostService;

import javax.annotation.Resource;

import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/dashboard/host")
public class HostController {

    @Resource
    private HostService hostService;

    @GetMapping("/list")
    public String list(Model model) {
        // The view reads the hosts under the model name list.
        model.addAttribute("list", hostService.queryList());
        return "dashboard/host/manage";
    }

    @PostMapping("")
    @ResponseBody
    public BaseResult add(Host host) {
        hostService.save(host);
        return BaseResult.make();
    }

    @DeleteMapping(value = "/{ip}")
    @ResponseBody
    public BaseResult delete(@PathVariable String ip) {
        hostService.delete(ip);
        return BaseResult.make();
    }
}
