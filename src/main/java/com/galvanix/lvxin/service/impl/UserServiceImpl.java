/*
 * Reads and saves users through the JPA repository only; neither method touches the SQLite copy or
 * sends a notice.
 */
package com.galvanix.lvxin.service.impl;

import com.galvanix.lvxin.model.User;
import com.galvanix.lvxin.repository.UserRepository;
import com.galvanix.lvxin.service.UserService;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class UserServiceImpl implements UserService {

	@Resource
	private UserRepository userRepository;

	@Override
	public User get(String account) {
		// An empty Optional becomes null.
		return userRepository.findById(account).orElse(null);
	}

	@Override
	public void updateQuietly(User user) {
		userRepository.save(user);
	}
}
