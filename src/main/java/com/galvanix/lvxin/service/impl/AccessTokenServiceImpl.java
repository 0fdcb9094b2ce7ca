/*
 * Issues random tokens and resolves them back to accounts through Redis string values: generate
 * stores the pair and get reads it. No expiry is given when the key is set.
 */
package com.galvanix.lvxin.service.impl;

import com.galvanix.lvxin.service.AccessTokenService;

import java.util.UUID;

import javax.annotation.Resource;

import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Service;

/**
 * Tokens live in Redis, one key a token holding its account.
 */
@Service
public class AccessTokenServiceImpl implements AccessTokenService {

	private static final String CACHE_PREFIX = "access_token_";

	@Resource
	private StringRedisTemplate stringRedisTemplate;

	@Override
	public String get(String token) {
		// Redis returns null for an absent key, so an unknown token maps to no account.
		return stringRedisTemplate.opsForValue().get(CACHE_PREFIX + token);
	}

	@Override
	public String generate(String account) {
		// A random UUID with its four hyphens removed, leaving 32 hex characters.
		String token = UUID.randomUUID().toString().replace("-", "");
		stringRedisTemplate.opsForValue().set(CACHE_PREFIX + token, account);
		return token;
	}
}
