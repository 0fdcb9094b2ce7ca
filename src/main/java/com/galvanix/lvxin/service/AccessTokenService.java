package com.galvanix.lvxin.service;

/**
 * Maps an opaque token to the account it was issued for.
 */
public interface AccessTokenService {

	/**
	 * The account of the token, or null.
	 */
	String get(String token);

	/**
	 * Stores a new token for the account and returns it.
	 */
	String generate(String account);
}
