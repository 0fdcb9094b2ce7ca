package com.galvanix.lvxin.service.impl;

import com.galvanix.lvxin.service.FileManagerService;

import java.io.File;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * Files kept in folders (buckets) under one base folder of this machine.
 */
@Service
public class LocalFileManagerServiceImpl implements FileManagerService {

	@Value("${sys.local.bucket.path}")
	private String baseBucketPath;

	@Override
	public String getBaseBucketPath() {
		return baseBucketPath;
	}

	public File getBucket(String name) {
		// Only builds the path under the base folder; the folder itself is not created here.
		return new File(baseBucketPath, name);
	}
}
