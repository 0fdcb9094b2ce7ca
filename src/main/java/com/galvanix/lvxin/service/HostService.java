/*
 * Lists, saves and deletes hosts, each host keyed by its ip.
 */
package com.galvanix.lvxin.service;

import com.galvanix.lvxin.model.Host;

import java.util.List;

public interface HostService {

	List<Host> queryList();

	void save(Host host);

	void delete(String ip);
}
