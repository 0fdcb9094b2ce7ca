/*
 * On application start, creates the local storage bucket folders, then inserts the default
 * manager, then initialises the user and organisation SQLite databases, in that order.
 */
package com.galvanix.lvxin.config;

import com.galvanix.lvxin.model.Organization;
import com.galvanix.lvxin.model.User;
import com.galvanix.lvxin.service.FileManagerService;
import com.galvanix.lvxin.service.ManagerService;
import com.galvanix.lvxin.service.SQLiteDatabaseService;

import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.annotation.Resource;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.context.event.ApplicationStartedEvent;
import org.springframework.context.ApplicationListener;
import org.springframework.context.annotation.Configuration;
import org.springframework.lang.NonNull;

@Configuration
public class StartedConfig implements ApplicationListener<ApplicationStartedEvent> {

    private final Logger LOGGER = LoggerFactory.getLogger(StartedConfig.class);
  
    @Resource
    private ManagerService managerService;

    @Resource
    private SQLiteDatabaseService<Organization, String> sqLiteOrgDatabaseService;

    @Resource
    private SQLiteDatabaseService<User, String> sqLiteUserDatabaseService;

    @Resource
    private FileManagerService localFileManagerService;

    /**
     * Splits the property on a literal pipe, since the character class stops the regex from
     * reading it as alternation; for example, "a|b" gives ["a", "b"].
     */
    @Value("#{'${sys.local.bucket.list}'.split('[|]')}")
    private List<String> bucketList; 

    /**
     * forceMkdir creates missing parents and does nothing for a folder that already exists, so
     * repeated starts pass. An IOException stops the remaining buckets but is only logged, so
     * startup carries on.
     */
    private void createLocalBuckets() {

        try {

            String bucketPath = localFileManagerService.getBaseBucketPath();
            File bucketDir = new File(bucketPath);
            FileUtils.forceMkdir(bucketDir);

            for (String bucket : bucketList) {
                FileUtils.forceMkdir(new File(bucketDir, bucket));
            }

        }catch (IOException e){
            LOGGER.error("create local bucket error",e);
        }
        
    }

    @Override
    public void onApplicationEvent(@NonNull ApplicationStartedEvent event) {
        createLocalBuckets();
        managerService.insertDefaultManager();
        sqLiteUserDatabaseService.initDatabase();
        sqLiteOrgDatabaseService.initDatabase();

    }
}
