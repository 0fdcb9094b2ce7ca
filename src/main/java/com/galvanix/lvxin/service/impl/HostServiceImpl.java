/*
 * Thin service over the host repository: all hosts, save, and delete by ip, the entity key.
 */
package com.galvanix.lvxin.service.impl;

import com.galvanix.lvxin.model.Host;
import com.galvanix.lvxin.repository.HostRepository;
import com.galvanix.lvxin.service.HostService;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class HostServiceImpl implements HostService {

	@Resource
	private HostRepository hostRepository;

	@Override
	public List<Host> queryList() {
		return hostRepository.findAll();
	}

	@Override
	public void save(Host host) {
		// Saving inserts a new host or overwrites the one with the same ip.
		hostRepository.save(host);
	}

	@Override
	public void delete(String ip) {
		hostRepository.deleteById(ip);
	}
}
