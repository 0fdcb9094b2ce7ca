package com.galvanix.lvxin.service;

/**
 * Ids for new messages that arrive without one.
 */
public interface IDGenerateService {

	/**
	 * Unique and increasing, time based.
	 */
	long getLongId();
}
