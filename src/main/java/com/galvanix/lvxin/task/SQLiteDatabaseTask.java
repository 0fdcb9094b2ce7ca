/*
 * Every day at 23:00 rebuilds both SQLite snapshots from their main repositories, organizations
 * first and then users. The user rebuild sends no broadcast.
 */
package com.galvanix.lvxin.task;

import com.galvanix.lvxin.model.Organization;
import com.galvanix.lvxin.model.User;
import com.galvanix.lvxin.service.SQLiteDatabaseService;

import javax.annotation.Resource;

import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

@Component
public class SQLiteDatabaseTask {
	
	@Resource
	private SQLiteDatabaseService<Organization, String> sqLiteOrgDatabaseService;
	
	@Resource
	private SQLiteDatabaseService<User, String> sqLiteUserDatabaseService;

	@Scheduled(cron = "0 0 23 * * ?")
	public void execute() {
		sqLiteOrgDatabaseService.createDatabaseQuietly();
		sqLiteUserDatabaseService.createDatabaseQuietly();
	}
}
