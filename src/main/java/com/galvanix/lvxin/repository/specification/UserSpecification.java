/*
 * Builds a JPA Criteria filter for User rows from a User example created by of. Account, email and
 * telephone each become an exact equality test when non-blank. Name becomes a substring test. The
 * tests are joined with AND, and no ordering is set.
 */
package com.galvanix.lvxin.repository.specification;

import com.galvanix.lvxin.model.User;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.apache.commons.lang3.StringUtils;
import org.springframework.data.jpa.domain.Specification;

public class UserSpecification implements Specification<User> {
	
	/**
	 * Example supplying the lookup values; it must be non-null, since toPredicate reads it
	 * directly.
	 */
	private User condition;
	
	private UserSpecification(User condition){
		this.condition=condition;
	}

	@Override
	public Predicate toPredicate(Root<User> root, CriteriaQuery<?> query, CriteriaBuilder cb) {
		 
		        List<Predicate> predicatesList = new ArrayList<>();
		        
		        // Exact match on account; blank values such as "" or " " are skipped rather than
		        // matched.
		        if(StringUtils.isNotBlank(condition.getAccount())){
		            Predicate predicate = cb.equal(root.get("account").as(String.class), condition.getAccount());
		            predicatesList.add(predicate);
		        }
		        if(StringUtils.isNotBlank(condition.getEmail())){
		            Predicate predicate = cb.equal(root.get("email").as(String.class), condition.getEmail());
		            predicatesList.add(predicate);
		        }
		        
		        if(StringUtils.isNotBlank(condition.getTelephone())){
		            Predicate predicate = cb.equal(root.get("telephone").as(String.class), condition.getTelephone());
		            predicatesList.add(predicate);
		        }
		        
		        if(StringUtils.isNotBlank(condition.getName())){
		            // Contains match: a name of "wei" becomes %wei%, matching any name containing
		            // it.
		            Predicate predicate = cb.like(root.get("name").as(String.class), "%"+condition.getName()+"%");
		            predicatesList.add(predicate);
		        }
		        
		        Predicate[] predicates = new Predicate[predicatesList.size()];
		        // where ANDs the tests and replaces any prior restriction; an empty example leaves
		        // all users unrestricted.
		        query.where(predicatesList.toArray(predicates));
		        return query.getRestriction();
		    }
	 
	 /**
	  * Sole way to build an instance, since the constructor is private.
	  */
	 public static UserSpecification of(User condition) {
		 return new UserSpecification(condition);
	 }
}
