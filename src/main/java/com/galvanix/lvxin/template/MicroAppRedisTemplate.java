/*
 * Caches the micro app list in a single Redis list under "micro_app_list", storing each app as
 * protobuf bytes. The template is its own value serializer, so every push, range and remove passes
 * through serialize and deserialize. Bulk save prepends the given apps and getAll reads the whole
 * list. The single-app save replaces a matching entry in place or prepends a new one, and delete
 * drops the first equal entry.
 */
package com.galvanix.lvxin.template;

import com.galvanix.lvxin.model.MicroApp;
import com.galvanix.lvxin.model.proto.MicroAppProto;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.connection.DefaultStringRedisConnection;
import org.springframework.data.redis.connection.RedisConnection;
import org.springframework.data.redis.connection.RedisConnectionFactory;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.serializer.RedisSerializer;
import org.springframework.data.redis.serializer.SerializationException;
import org.springframework.data.redis.serializer.StringRedisSerializer;
import org.springframework.stereotype.Component;

@Component
public class MicroAppRedisTemplate extends RedisTemplate<String, MicroApp> implements RedisSerializer<MicroApp> {

	private static final String CACHE_PREFIX = "micro_app_list";

    @Autowired
    public MicroAppRedisTemplate(RedisConnectionFactory connectionFactory) {

        StringRedisSerializer stringSerializer = new StringRedisSerializer();
        
        setKeySerializer(stringSerializer);
        setHashKeySerializer(stringSerializer);
        setValueSerializer(this);
        setHashValueSerializer(this);
        setConnectionFactory(connectionFactory);
        // The serializers and connection factory must already be set, because this call completes
        // the template's setup with them.
        afterPropertiesSet();
    }

    @Override
    protected RedisConnection preProcessConnection(RedisConnection connection, boolean existingConnection) {
        // Wraps each connection in DefaultStringRedisConnection, which adds String-based command
        // methods over the raw connection.
        return new DefaultStringRedisConnection(connection);
    }
    
    public void save(List<MicroApp> list) {
    	if(list.isEmpty()) {
    		return ;
    	}
    	
        // leftPushAll puts each element at the head in turn, so [A, B, C] is stored as C, B, A.
        // Nothing is cleared first, so repeated calls add duplicates.
        super.boundListOps(CACHE_PREFIX).leftPushAll(list.toArray(new MicroApp[] {}));
    }
    
    public List<MicroApp> getAll() {
    	
    	long size = super.boundListOps(CACHE_PREFIX).size();
    	// The range 0 to size-1 covers every element. For a missing or empty key this becomes
    	// range(0, -1), which Redis also reads as the whole list, so an empty list comes back.
    	return super.boundListOps(CACHE_PREFIX).range(0, size - 1);
    }
    
    public void save(MicroApp microapp) {

    	List<MicroApp> list = getAll();
    	// When the cache is empty nothing is written, so a single app is only stored once a bulk
    	// save has filled the list.
    	if(list == null || list.isEmpty()) {
    		return ;
    	}
    	
    	// indexOf uses MicroApp's equals, so what counts as the same app depends on that method.
    	int index = list.indexOf(microapp);
    	if(index >= 0) {
    		super.boundListOps(CACHE_PREFIX).set(index,microapp);
    	}
    	else {
    		super.boundListOps(CACHE_PREFIX).leftPush(microapp);
    	}
    }
    
    public Boolean delete(MicroApp app) {
        // A count of 1 removes only the first element from the head whose serialized bytes equal
        // those of app. The method returns true even when nothing matched.
        super.boundListOps(CACHE_PREFIX).remove(1, app);
        return true;
    }
    
	@Override
	public byte[] serialize(MicroApp app) throws SerializationException {
		MicroAppProto.Model.Builder builder = MicroAppProto.Model.newBuilder();
		builder.setId(app.getId());
	    builder.setCode(app.getCode());
	    builder.setName(app.getName());
	    builder.setUrl(app.getUrl());
		builder.setSort(app.getSort());
		builder.setTimestamp(app.getTimestamp());
		
		// Protobuf setters reject null, so a null color is left unset and later reads back as
		// empty.
		if(app.getColor() != null) {
			builder.setColor(app.getColor());
		}
		return builder.build().toByteArray();
	}

	@Override
	public MicroApp deserialize(byte[] bytes) throws SerializationException {
		try {
			MicroAppProto.Model proto = MicroAppProto.Model.parseFrom(bytes);
			MicroApp model = new MicroApp();
			model.setId(proto.getId());
			// trimToNull turns the empty strings protobuf returns for unset fields back into null,
			// and it also trims whitespace.
			model.setName(StringUtils.trimToNull(proto.getName()));
			model.setCode(StringUtils.trimToNull(proto.getCode()));
			model.setUrl(StringUtils.trimToNull(proto.getUrl()));
			model.setColor(StringUtils.trimToNull(proto.getColor()));
			model.setSort(proto.getSort());
			model.setTimestamp(proto.getTimestamp());
			return model;
		} catch (Exception ignore) {
			return null;
		}
	}
}
