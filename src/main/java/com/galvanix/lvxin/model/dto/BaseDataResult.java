package com.galvanix.lvxin.model.dto;

import com.galvanix.lvxin.model.Group;
import com.galvanix.lvxin.model.MicroServer;
import com.galvanix.lvxin.model.Tag;

import java.util.List;

/**
 * Result that adds public lists of groups, tags and micro servers to the BaseResult fields.
 */
public class BaseDataResult extends BaseResult {

    public List<Group> groupList;
    public List<Tag> tagList;
    public List<MicroServer> microServerList;
  
}
