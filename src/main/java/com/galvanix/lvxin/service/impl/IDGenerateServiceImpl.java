package com.galvanix.lvxin.service.impl;

import com.galvanix.lvxin.service.IDGenerateService;

import org.springframework.stereotype.Service;

/**
 * Ids are the current time in microseconds, moved on by one where two would meet.
 */
@Service
public class IDGenerateServiceImpl implements IDGenerateService {

	private long lastId;

	@Override
	public synchronized long getLongId() {
		// E.g. two calls in millisecond 1000 give 1000000 and 1000001; a clock that goes back
		// never lowers the ids.
		lastId = Math.max(lastId + 1, System.currentTimeMillis() * 1000);
		return lastId;
	}
}
