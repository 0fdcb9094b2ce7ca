/*
 * Exposes the base folder path under which buckets of stored files live.
 */
package com.galvanix.lvxin.service;

public interface FileManagerService {

	String getBaseBucketPath();
}
