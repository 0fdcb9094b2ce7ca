/*
 * Caches one micro server per account in Redis as a plain value, keyed by "micro_server_" plus the
 * lower-cased account and encoded as protobuf. The class is its own value serializer, set up in
 * the constructor alongside string keys. As a result, save, get and remove only build the key and
 * leave the encoding to serialize and deserialize. saveOrRemove lets callers mirror a lookup
 * result: a null model clears the cached entry, and anything else overwrites it.
 */
package com.galvanix.lvxin.template;

import com.galvanix.lvxin.model.MicroServer;
import com.galvanix.lvxin.model.proto.MicroServerProto;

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
public class MicroServerRedisTemplate extends RedisTemplate<String, MicroServer> implements RedisSerializer<MicroServer> {

	private static final String CACHE_PREFIX = "micro_server_";

    @Autowired
    public MicroServerRedisTemplate(RedisConnectionFactory connectionFactory) {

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
        return new DefaultStringRedisConnection(connection);
    }
    
    public void save(MicroServer server) {
        // Lower-casing makes the key case-insensitive: saving account "Bot01" writes
        // "micro_server_bot01", which get("BOT01") also reads. A null account throws
        // NullPointerException here.
        String key = MicroServerRedisTemplate.CACHE_PREFIX + server.getAccount().toLowerCase();
        super.boundValueOps(key).set(server);
    }

    public MicroServer get(String account) {
        String key = MicroServerRedisTemplate.CACHE_PREFIX + account.toLowerCase();
        // Returns null when the key is missing, and also when the stored bytes fail to parse.
        return super.boundValueOps(key).get();
    }

    public void remove(String account) {
        String key = MicroServerRedisTemplate.CACHE_PREFIX + account.toLowerCase();
        super.delete(key);
    }
  
    public void saveOrRemove(String account,MicroServer model) {
    	
    	if(model == null) {
    		// With no model, the account argument picks the key to delete. With a model, the key
    		// comes from model.getAccount() and the account argument is not used.
    		remove(account);
    	}
    	else {
    		save(model);
    	}
    }
    
	@Override
	public byte[] serialize(MicroServer server) throws SerializationException {
		MicroServerProto.Model.Builder builder = MicroServerProto.Model.newBuilder();
		// id, account, name and timestamp are set unconditionally. The optional strings below are
		// guarded because protobuf setters reject null.
		builder.setId(server.getId());
	    builder.setAccount(server.getAccount());
	    builder.setName(server.getName());
		builder.setTimestamp(server.getTimestamp());
		
		if(server.getDescription() != null) {
			builder.setDescription(server.getDescription());
		}
		if(server.getUrl() != null) {
			builder.setUrl(server.getUrl());
		}
		if(server.getWebsite() != null) {
			builder.setWebsite(server.getWebsite());
		}
		if(server.getGreet() != null) {
			builder.setGreet(server.getGreet());
		}
		if(server.getState() != null) {
			builder.setState(server.getState());
		}
		return builder.build().toByteArray();
	}

	@Override
	public MicroServer deserialize(byte[] bytes) throws SerializationException {
		try {
			MicroServerProto.Model proto = MicroServerProto.Model.parseFrom(bytes);
			MicroServer server = new MicroServer();
			server.setId(proto.getId());
			// trimToNull maps unset, empty protobuf strings back to null, so optional fields come
			// back as null.
			server.setAccount(StringUtils.trimToNull(proto.getAccount()));
			server.setName(StringUtils.trimToNull(proto.getName()));
			server.setUrl(StringUtils.trimToNull(proto.getUrl()));
			server.setDescription(StringUtils.trimToNull(proto.getDescription()));
			server.setGreet(StringUtils.trimToNull(proto.getGreet()));
			server.setWebsite(StringUtils.trimToNull(proto.getWebsite()));
			server.setState(StringUtils.trimToNull(proto.getState()));
			server.setTimestamp(proto.getTimestamp());
			return server;
		} catch (Exception ignore) {
			return null;
		}
	
	}
}
