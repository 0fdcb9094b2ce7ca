/*
 * Manages tags through Spring Data: saving, listing by source, deleting, renaming and editing a
 * tag's account membership. Membership edits load the tag by id and let the Tag object merge or
 * drop the given accounts. Only the resulting account value is written back. An unknown id is
 * ignored without error.
 */
package com.galvanix.lvxin.service.impl;

import com.galvanix.lvxin.model.Tag;
import com.galvanix.lvxin.repository.TagRepository;
import com.galvanix.lvxin.service.TagService;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.data.domain.Example;
import org.springframework.stereotype.Service;

@Service
public class TagServiceImpl implements TagService {

    @Resource
    private TagRepository tagRepository;

    @Override
    public void save(Tag model) {
        tagRepository.save(model);
    }

    @Override
    public List<Tag> queryList(String source) {
        Tag e = new Tag();
        e.setSource(source);
        // Builds a probe Tag carrying only the source and lets query-by-example match stored tags
        // against it.
        return tagRepository.findAll(Example.of(e));
    }

    @Override
    public void delete(long id) {
        tagRepository.deleteById(id);
    }

    @Override
    public void remove(long id, List<String> removeList) {
        Tag tag = tagRepository.findById(id).orElse(null);
        if (tag != null) {
            tag.delAccountList(removeList);
            // Writes back just the account field instead of saving the whole entity.
            tagRepository.updateAccount(id, tag.getAccount());
        }
    }

    @Override
    public void add(long id, List<String> addList) {
        Tag tag = tagRepository.findById(id).orElse(null);
        if (tag != null) {
            tag.addAccountList(addList);
            tagRepository.updateAccount(id, tag.getAccount());
        }
    }

    @Override
    public void update(Tag tag) {
        // Only the name is written; the other fields of the passed tag are not stored.
        tagRepository.updateName(tag.getId(),tag.getName());
    }
}
