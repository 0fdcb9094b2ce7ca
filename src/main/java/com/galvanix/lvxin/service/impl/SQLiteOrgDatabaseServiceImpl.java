/*
 * Links the organizations' SQLite copy to the database and to clients. initDatabase points the
 * file at the sqlite bucket and fills it, and it must run first, because the repository has no
 * file before it. Each single change writes the copy and then broadcasts a notice to online
 * sessions. A full rebuild can run with or without that notice.
 */
package com.galvanix.lvxin.service.impl;

import com.galvanix.lvxin.cim.push.BroadcastMessagePusher;
import com.galvanix.lvxin.model.Message;
import com.galvanix.lvxin.model.Organization;
import com.galvanix.lvxin.repository.OrganizationRepository;
import com.galvanix.lvxin.repository.SQLiteOrgRepository;
import com.galvanix.lvxin.service.SQLiteDatabaseService;

import java.io.File;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * The organizations' SQLite copy, kept as SQLiteUserDatabaseServiceImpl keeps the users'.
 */
@Service
public class SQLiteOrgDatabaseServiceImpl implements SQLiteDatabaseService<Organization, String> {

	@Resource
	private OrganizationRepository organizationRepository;

	@Resource
	private BroadcastMessagePusher broadcastMessagePusher;

	@Resource
	private LocalFileManagerServiceImpl localFileManagerService;

	@Resource
	private SQLiteOrgRepository sQLiteRepository;

	@Override
	public void initDatabase() {
		// The file becomes sqlite/organization.db under the base bucket path.
		sQLiteRepository.initDatabase(localFileManagerService.getBucket("sqlite"));
		// The startup fill sends no notice.
		createDatabaseQuietly();
	}

	@Override
	public void add(Organization model) {
		sQLiteRepository.add(model);
		notification();
	}

	@Override
	public void update(Organization model) {
		sQLiteRepository.update(model);
		notification();
	}

	@Override
	public void delete(String code) {
		sQLiteRepository.delete(code);
		notification();
	}

	@Override
	public void createDatabaseQuietly() {
		// Every organization row is rewritten in one transaction, replacing the table's previous
		// contents.
		sQLiteRepository.save(organizationRepository.findAll());
	}

	@Override
	public void createDatabaseNotify() {
		createDatabaseQuietly();
		notification();
	}

	@Override
	public boolean isDbFileReady() {
		File dbFile = sQLiteRepository.getDatabaseFile();
		// A file that exists but is empty does not count as ready.
		return dbFile.exists() && dbFile.length() > 0;
	}

	@Override
	public File getDatabaseFile() {
		return sQLiteRepository.getDatabaseFile();
	}

	/**
	 * The same "998" notice as a change of the users' copy: clients download the copies again.
	 */
	private void notification() {
		Message message = new Message();
		message.setAction("998");
		message.setSender("system");
		// Only sessions that are online receive the notice.
		broadcastMessagePusher.pushOnline(message);
	}
}
