/*
 * Saves, lists by source and deletes tags, and adds or removes lists of accounts on a tag by id.
 */
package com.galvanix.lvxin.service;

import com.galvanix.lvxin.model.Tag;

import java.util.List;

public interface TagService {

	void save(Tag model);

	List<Tag> queryList(String source);

	void delete(long id);

	void remove(long id, List<String> removeList);

	void add(long id, List<String> addList);

	void update(Tag tag);
}
