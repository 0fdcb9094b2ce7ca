package com.galvanix.lvxin.mvc.controller.api;

import com.galvanix.lvxin.model.Host;
import com.galvanix.lvxin.model.dto.BaseResult;
import com.galvanix.lvxin.service.HostService;

import java.util.List;
import java.util.Random;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/host")
public class APIHostController {

    @Resource
    private HostService hostService;

    @GetMapping("")
    public BaseResult get() {
        // Each call picks a host at random, which spreads clients across the nodes.
        List<Host> list = hostService.queryList();
        // An empty host list makes nextInt(0) throw IllegalArgumentException.
        String ip = list.get(new Random().nextInt(list.size())).getIp();
        return BaseResult.makeData(ip);
    }
}
