/*
 * Builds a JPA Criteria filter for Message rows from a Message used as an example. toPredicate
 * turns each non-blank receiver, sender, action, format or state value into an exact equality
 * test. It joins those tests with AND and orders the results by descending timestamp, so the
 * latest messages come first. The of factory is the only way to create one.
 */
package com.galvanix.lvxin.repository.specification;

import com.galvanix.lvxin.model.Message;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.apache.commons.lang3.StringUtils;
import org.springframework.data.jpa.domain.Specification;

public  class MessageSpecification implements Specification<Message> {

	
	/**
	 * Example supplying the filter values; it must be non-null, since every getter is called on it
	 * directly.
	 */
	private Message condition;
	
	private MessageSpecification(Message condition){
		 this.condition =condition;
	}
	
	@Override
	public Predicate toPredicate(Root<Message> root, CriteriaQuery<?> query, CriteriaBuilder cb) {
		 
		        List<Predicate> predicatesList = new ArrayList<>();
		        
		        
		         // Every filter in this class is an exact match, with no like patterns, so a
		         // partial receiver such as "ab" matches only a receiver equal to "ab".
		         if(StringUtils.isNotBlank(condition.getReceiver())){
		            Predicate predicate = cb.equal(root.get("receiver").as(String.class), condition.getReceiver());
		            predicatesList.add(predicate);
		        }
		        
		         if(StringUtils.isNotBlank(condition.getSender())){
		            Predicate predicate = cb.equal(root.get("sender").as(String.class), condition.getSender());
		            predicatesList.add(predicate);
		        }
		         
		         if(StringUtils.isNotBlank(condition.getAction())){
			            Predicate predicate = cb.equal(root.get("action").as(String.class), condition.getAction());
			            predicatesList.add(predicate);
			        }
		         
		         if(StringUtils.isNotBlank(condition.getFormat())){
			            Predicate predicate = cb.equal(root.get("format").as(String.class), condition.getFormat());
			            predicatesList.add(predicate);
			        }
		         
		         // state is compared as text here, and a blank state adds no test, so messages in
		         // every state are returned.
		         if(StringUtils.isNotBlank(condition.getState())){
			            Predicate predicate = cb.equal(root.get("state").as(String.class), condition.getState());
			            predicatesList.add(predicate);
			        }
		         
		        Predicate[] predicates = new Predicate[predicatesList.size()];
		        // where joins the list with AND; with no filled fields it leaves the query
		        // unrestricted.
		        query.where(predicatesList.toArray(predicates));
		        // The timestamp sort is placed on the query, replacing any ordering set earlier.
		        query.orderBy(cb.desc(root.get("timestamp").as(Long.class))); 
		        return query.getRestriction();
	}
	
	public static MessageSpecification of(Message condition) {
		return new MessageSpecification(condition);
	}

}
