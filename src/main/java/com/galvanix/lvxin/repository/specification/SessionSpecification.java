/*
 * Builds a JPA Criteria filter for CIMSession rows from a CIMSession example. Account, nid,
 * channel, deviceId, clientVersion and systemVersion each give an exact test when non-blank.
 * deviceModel gives a substring test. state is always tested, even when nothing else is filled.
 * Every test is joined with AND, and results are ordered by descending bindTime, so the most
 * recently bound sessions come first.
 */
package com.galvanix.lvxin.repository.specification;

import com.galvanix.cim.sdk.server.model.CIMSession;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.apache.commons.lang3.StringUtils;
import org.springframework.data.jpa.domain.Specification;

public  class SessionSpecification implements Specification<CIMSession> {

	
	/**
	 * Example holding the filter values; it must be non-null.
	 */
	private CIMSession condition;
	
	private SessionSpecification(CIMSession condition){
		 this.condition =condition;
	}
	
	@Override
	public Predicate toPredicate(Root<CIMSession> root, CriteriaQuery<?> query, CriteriaBuilder cb) {
		 
		        List<Predicate> predicatesList = new ArrayList<>();
		        
		        if(StringUtils.isNotBlank(condition.getAccount())){
		            Predicate predicate = cb.equal(root.get("account").as(String.class), condition.getAccount());
		            predicatesList.add(predicate);
		        }
		        
		       if(StringUtils.isNotBlank(condition.getNid())){
		            Predicate predicate = cb.equal(root.get("nid").as(String.class), condition.getNid());
		            predicatesList.add(predicate);
		        }
		        
		          if(StringUtils.isNotBlank(condition.getChannel())){
		            Predicate predicate = cb.equal(root.get("channel").as(String.class), condition.getChannel());
		            predicatesList.add(predicate);
		        }
		          
		          if(StringUtils.isNotBlank(condition.getDeviceId())){
			            Predicate predicate = cb.equal(root.get("deviceId").as(String.class), condition.getDeviceId());
			            predicatesList.add(predicate);
			        }
		          
		          if(StringUtils.isNotBlank(condition.getDeviceModel())){
			            // deviceModel is the only contains match here: "Pixel" becomes %Pixel%.
			            Predicate predicate = cb.like(root.get("deviceModel").as(String.class),  "%"+condition.getDeviceModel()+"%");
			            predicatesList.add(predicate);
			        }
		          
		          if(StringUtils.isNotBlank(condition.getClientVersion())){
			            Predicate predicate = cb.equal(root.get("clientVersion").as(String.class), condition.getClientVersion());
			            predicatesList.add(predicate);
			        }
		          
		          if(StringUtils.isNotBlank(condition.getSystemVersion())){
			            Predicate predicate = cb.equal(root.get("systemVersion").as(String.class), condition.getSystemVersion());
			            predicatesList.add(predicate);
			        }
		          
		         // Unlike every other field, state is added without a check and compared as an
		         // Integer. Every query built from this spec therefore constrains state to
		         // whatever the example holds.
		         Predicate predicate = cb.equal(root.get("state").as(Integer.class), condition.getState());
		            predicatesList.add(predicate);
		        
		        Predicate[] predicates = new Predicate[predicatesList.size()];
		        // The list is never empty because of the state test, so the query always has at
		        // least one restriction.
		        query.where(predicatesList.toArray(predicates));
		        // bindTime descending replaces any ordering set earlier on the query.
		        query.orderBy(cb.desc(root.get("bindTime").as(Long.class)));
		        return query.getRestriction();
	}
	
	public static SessionSpecification of(CIMSession condition) {
		return new SessionSpecification(condition);
	}

}
