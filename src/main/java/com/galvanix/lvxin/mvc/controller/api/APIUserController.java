/*
 * REST entry for token login under /api/user: it checks credentials against UserService and leaves
 * token creation to AccessTokenService.
 */
package com.galvanix.lvxin.mvc.controller.api;

import com.galvanix.lvxin.model.User;
import com.galvanix.lvxin.model.dto.BaseResult;
import com.galvanix.lvxin.service.AccessTokenService;
import com.galvanix.lvxin.service.UserService;

import java.util.Objects;

import javax.annotation.Resource;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/user")
public class APIUserController {

    @Resource
    private UserService userService;

    @Resource
    private AccessTokenService accessTokenService;

    /**
     * Answers a new access token as data; an unknown account or a wrong password gets code 403 and no token.
     */
    @PostMapping("/login")
    public BaseResult login(@RequestParam String account, @RequestParam String password) {
        User user = userService.get(account);
        // A user whose stored password is null never matches, since a required request parameter
        // is never null.
        if (user == null || !Objects.equals(user.getPassword(), password)) {
            BaseResult result = BaseResult.make();
            // The HTTP status stays 200; the refusal is carried only in the body's code, 403.
            result.code = HttpStatus.FORBIDDEN.value();
            result.message = "wrong account or password";
            return result;
        }
        return BaseResult.makeData(accessTokenService.generate(account));
    }
}
