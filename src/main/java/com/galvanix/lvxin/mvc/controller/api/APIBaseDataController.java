/*
 * Serves a client its base data: the tag, group and micro server lists for the account bound via
 * @TokenAccount, plus the user and org database files as downloads. Each database file is built on
 * demand when its service reports it not ready, then streamed by the shared download helper.
 */
package com.galvanix.lvxin.mvc.controller.api;

import com.galvanix.lvxin.model.dto.BaseDataResult;
import com.galvanix.lvxin.mvc.annotation.TokenAccount;
import com.galvanix.lvxin.service.GroupService;
import com.galvanix.lvxin.service.MicroServerService;
import com.galvanix.lvxin.service.TagService;
import com.galvanix.lvxin.service.impl.SQLiteOrgDatabaseServiceImpl;
import com.galvanix.lvxin.service.impl.SQLiteUserDatabaseServiceImpl;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/base")
public class APIBaseDataController {

    @Resource
    private GroupService groupService;
    @Resource
    private TagService tagService;
    @Resource
    private SQLiteOrgDatabaseServiceImpl sqLiteOrgDatabaseService;
    @Resource
    private SQLiteUserDatabaseServiceImpl sqLiteUserDatabaseService;
    @Resource
    private MicroServerService microServerService;

    @GetMapping("")
    public BaseDataResult sync(@TokenAccount String account) {
        BaseDataResult result = new BaseDataResult();
        result.tagList = tagService.queryList(account);
        result.groupList = groupService.getRelevantList(account);
        result.microServerList = microServerService.queryListByUserAccount(account);
        return result;
    }


    @GetMapping("/user/db")
    public void getUserDb(HttpServletResponse response) throws IOException {
        // Creates the file only when the service reports it not ready; later requests serve the
        // file already on disk.
        if (!sqLiteUserDatabaseService.isDbFileReady()) {
            sqLiteUserDatabaseService.createDatabaseQuietly();
        }
        File dbFile = sqLiteUserDatabaseService.getDatabaseFile();
        download(dbFile, response);
    }

    @GetMapping("/org/db")
    public void getOrgDb(HttpServletResponse response) throws IOException {
        // Same lazy creation as the user database, using the org service.
        if (!sqLiteOrgDatabaseService.isDbFileReady()) {
            sqLiteOrgDatabaseService.createDatabaseQuietly();
        }
        File dbFile = sqLiteOrgDatabaseService.getDatabaseFile();
        download(dbFile, response);
    }

    /**
     * Sets type, length and attachment name before writing the body, since headers must be in
     * place before the output stream is committed.
     */
    private void download(File dbFile, HttpServletResponse response) throws IOException {
        // The platform guesses the content type from the file path, for example its extension.
        response.setContentType(Files.probeContentType(Paths.get(dbFile.getAbsolutePath())));
        response.setContentLengthLong(dbFile.length());
        response.setHeader("Content-Disposition", "attachment;fileName=" + dbFile.getName());
        // try-with-resources closes the file stream; the response stream is left for the servlet
        // container to finish.
        try (FileInputStream inputStream = FileUtils.openInputStream(dbFile)) {
            IOUtils.copy(inputStream, response.getOutputStream());
        }
    }


}
