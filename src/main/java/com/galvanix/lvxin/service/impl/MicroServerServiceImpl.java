/*
 * Reads a micro-server through the Redis cache and falls back to the database on a miss; the
 * subscription list always goes straight to the database.
 */
package com.galvanix.lvxin.service.impl;

import com.galvanix.lvxin.model.MicroServer;
import com.galvanix.lvxin.repository.MicroServerRepository;
import com.galvanix.lvxin.service.MicroServerService;
import com.galvanix.lvxin.template.MicroServerRedisTemplate;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class MicroServerServiceImpl implements MicroServerService {

	@Resource
	private MicroServerRepository microServerRepository;

	@Resource
	private MicroServerRedisTemplate microServerRedisTemplate;

	@Override
	public MicroServer queryById(String account) {
		MicroServer microServer = microServerRedisTemplate.get(account);
		if (microServer == null) {
			// A null from the cache always leads to a database read, even for accounts with no
			// micro-server; the result, which may be null, is handed to saveOrRemove and then
			// returned.
			microServer = microServerRepository.findOneByAccount(account);
			microServerRedisTemplate.saveOrRemove(account, microServer);
		}
		return microServer;
	}

	@Override
	public List<MicroServer> queryListByUserAccount(String account) {
		return microServerRepository.findListByUserAccount(account);
	}
}
