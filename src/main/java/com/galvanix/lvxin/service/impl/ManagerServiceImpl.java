/*
 * Seeds the dashboard manager from the sys.manager.account and sys.manager.password settings.
 */
package com.galvanix.lvxin.service.impl;

import com.galvanix.lvxin.model.Manager;
import com.galvanix.lvxin.repository.ManagerRepository;
import com.galvanix.lvxin.service.ManagerService;

import javax.annotation.Resource;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class ManagerServiceImpl implements ManagerService {

	@Resource
	private ManagerRepository managerRepository;

	@Value("${sys.manager.account}")
	private String account;

	@Value("${sys.manager.password}")
	private String password;

	@Override
	public void insertDefaultManager() {
		// An existing manager under this account is kept as it is, so a later change to the
		// configured password does not reach the stored one.
		if (managerRepository.existsById(account)) {
			return;
		}
		Manager manager = new Manager();
		manager.setAccount(account);
		// The configured password is stored exactly as given; nothing here transforms it.
		manager.setPassword(password);
		managerRepository.save(manager);
	}
}
