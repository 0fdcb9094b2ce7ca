/*
 * Maintains a SQLite copy of the user table and tells online clients when it changes. initDatabase
 * must run first. It points the SQLite repository at the local "sqlite" bucket, then fills it with
 * every user from UserRepository. Single-record add, update and delete write only to the SQLite
 * copy and then broadcast a system message. createDatabaseQuietly and createDatabaseNotify rebuild
 * the whole copy from the main repository, and only the second one broadcasts.
 */
package com.galvanix.lvxin.service.impl;

import com.galvanix.lvxin.cim.push.BroadcastMessagePusher;
import com.galvanix.lvxin.model.Message;
import com.galvanix.lvxin.model.User;
import com.galvanix.lvxin.repository.SQLiteUserRepository;
import com.galvanix.lvxin.repository.UserRepository;
import com.galvanix.lvxin.service.SQLiteDatabaseService;

import java.io.File;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class SQLiteUserDatabaseServiceImpl implements SQLiteDatabaseService<User, String> {
	
	@Resource
	private UserRepository userRepository;
	
	@Resource
	private BroadcastMessagePusher broadcastMessagePusher;
	
	@Resource
	private LocalFileManagerServiceImpl localFileManagerService;
	
	@Resource
	private SQLiteUserRepository sQLiteRepository;


	@Override
	public void initDatabase() {

		File bucket = localFileManagerService.getBucket("sqlite");

		sQLiteRepository.initDatabase(bucket);
		
		createDatabaseQuietly();
		
	}

	@Override
	public void add(User model) {
		this.sQLiteRepository.add(model);
		notification();

	}

	@Override
	public void update(User model) {
		this.sQLiteRepository.update(model);
		notification();
	}

	@Override
	public void delete(String id) {
		this.sQLiteRepository.delete(id);
		notification();
	}

	@Override
	public void createDatabaseQuietly() {
		this.sQLiteRepository.save(userRepository.findAll());
	}

	@Override
	public void createDatabaseNotify() {
		this.sQLiteRepository.save(userRepository.findAll());
		notification();
	}

	@Override
	public boolean isDbFileReady() {
		File dbFile = this.sQLiteRepository.getDatabaseFile();
		// A file that exists but has zero length is reported as not ready, so callers need both
		// the file and some content.
		return dbFile.exists() && dbFile.length() > 0;
	}

	@Override
	public File getDatabaseFile() {
		return this.sQLiteRepository.getDatabaseFile();
	}
	
	/**
	 * Pushes a message with action "998" and sender "system" to online clients only, through
	 * pushOnline. It sets nothing that says which record changed.
	 */
	private void notification() {
		Message message = new Message();
		message.setAction("998");
		message.setSender("system");
		broadcastMessagePusher.pushOnline(message);
	}
}
