/*
 * initDatabase sets the target file and must run before any write. Every change then goes through
 * the one synchronized write method. It opens a fresh connection, creates the table if it is
 * absent, runs one batch in a single transaction and commits it.
 */
package com.galvanix.lvxin.repository;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

/**
 * A copy of one table as a SQLite file in a bucket, for clients to download; written with plain JDBC. Subclasses
 * name the file, the table and its text columns, the first column being the key.
 */
public abstract class SQLiteRepository<T> {

	/**
	 * Null until initDatabase runs; a write before that fails on getAbsolutePath.
	 */
	private File databaseFile;

	protected abstract String getFileName();

	protected abstract String getTable();

	protected abstract String[] getColumns();

	protected abstract Object[] getValues(T model);

	public void initDatabase(File bucket) {
		databaseFile = new File(bucket, getFileName());
	}

	public File getDatabaseFile() {
		return databaseFile;
	}

	public void add(T model) {
		write(getInsertSql(), Collections.singletonList(getValues(model)), false);
	}

	/**
	 * The insert replaces any row with the same key, so an update is the same statement as an add.
	 */
	public void update(T model) {
		add(model);
	}

	public void delete(String id) {
		// Deletes by the first column, which is the table's primary key; an unknown id changes
		// nothing.
		write("delete from " + getTable() + " where " + getColumns()[0] + " = ?", Collections.singletonList(new Object[] {id}), false);
	}

	/**
	 * Rewrites every row.
	 */
	public void save(List<T> list) {
		// With clear set, the old rows are deleted in the same transaction as the new inserts, so
		// the table is replaced only on commit; an empty list leaves an empty table.
		write(getInsertSql(), list.stream().map(this::getValues).collect(Collectors.toList()), true);
	}

	private String getInsertSql() {
		String[] columns = getColumns();
		// For the columns account, name, motto, email and telephone this gives insert or replace
		// into t_user (account,name,motto,email,telephone) values (?,?,?,?,?).
		return "insert or replace into " + getTable() + " (" + String.join(",", columns) + ") values (" + String.join(",", Collections.nCopies(columns.length, "?")) + ")";
	}

	/**
	 * Synchronized on the repository instance, so writes to one file run one at a time, and each
	 * call opens and closes its own connection.
	 */
	private synchronized void write(String sql, List<Object[]> rows, boolean clear) {
		try (Connection connection = DriverManager.getConnection("jdbc:sqlite:" + databaseFile.getAbsolutePath());
				Statement statement = connection.createStatement();
				PreparedStatement prepared = prepare(connection, statement, sql)) {
			if (clear) {
				statement.execute("delete from " + getTable());
			}
			for (Object[] row : rows) {
				// JDBC parameters count from 1, so value i goes to placeholder i + 1.
				for (int i = 0; i < row.length; i++) {
					prepared.setObject(i + 1, row[i]);
				}
				prepared.addBatch();
			}
			prepared.executeBatch();
			// Auto-commit is off (see prepare), so nothing is committed unless the whole batch
			// ran; an SQLException skips the commit and is rethrown unchecked.
			connection.commit();
		} catch (SQLException e) {
			throw new IllegalStateException("write " + databaseFile + " failed", e);
		}
	}

	private PreparedStatement prepare(Connection connection, Statement statement, String sql) throws SQLException {
		connection.setAutoCommit(false);
		// For organizations this runs create table if not exists t_organization (code text,
		// parent_code text, name text, primary key (code)). It runs before the insert or delete is
		// prepared, so a new file already has its table.
		statement.execute("create table if not exists " + getTable() + " (" + String.join(" text, ", getColumns()) + " text, primary key (" + getColumns()[0] + "))");
		return connection.prepareStatement(sql);
	}
}
