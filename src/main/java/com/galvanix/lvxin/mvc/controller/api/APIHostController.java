/*
 * Hands a client the ip of one stored host picked at random, spreading clients across the known
 * hosts.
 */
package com.galvanix.lvxin.mvc.controller.api;

import com.galvanix.lvxin.model.Host;
import com.galvanix.lvxin.model.dto.BaseResult;
import com.galvanix.lvxin.service.HostService;

import java.util.List;
import java.util.Random;

import javax.annotation.Resource;

import org.springframework.http.HttpStatus;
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
        List<Host> list = hostService.queryList();
        // With no host stored there is none to pick: code 404 and no data.
        if (list.isEmpty()) {
            BaseResult result = BaseResult.make();
            result.code = HttpStatus.NOT_FOUND.value();
            return result;
        }
        // nextInt(size) yields 0 to size-1, so with three hosts each index 0, 1 or 2 is equally
        // likely; a new Random is made per request.
        String ip = list.get(new Random().nextInt(list.size())).getIp();
        return BaseResult.makeData(ip);
    }
}
