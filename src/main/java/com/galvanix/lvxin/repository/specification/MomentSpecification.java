/*
 * Builds a JPA Criteria filter for Moment rows from a Moment example. A non-blank account and a
 * non-blank type each become an exact equality test. The tests are joined with AND, and results
 * are ordered by descending timestamp so the newest entries come first. Instances are made only
 * through of.
 */
package com.galvanix.lvxin.repository.specification;

import com.galvanix.lvxin.model.Moment;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.apache.commons.lang3.StringUtils;
import org.springframework.data.jpa.domain.Specification;

public  class MomentSpecification implements Specification<Moment> {

	
	/**
	 * Example supplying account and type; it must be non-null.
	 */
	private Moment condition;
	
	private MomentSpecification(Moment condition){
		 this.condition =condition;
	}
	
	@Override
	public Predicate toPredicate(Root<Moment> root, CriteriaQuery<?> query, CriteriaBuilder cb) {
		 
		        List<Predicate> predicatesList = new ArrayList<>();
		        
		         // Unlike MicroServer, account here is text, and blank values such as "" or " "
		         // are skipped.
		         if(StringUtils.isNotBlank(condition.getAccount())){
		            Predicate predicate = cb.equal(root.get("account").as(String.class), condition.getAccount());
		            predicatesList.add(predicate);
		        }
		        
		         if(StringUtils.isNotBlank(condition.getType())){
			            Predicate predicate = cb.equal(root.get("type").as(String.class), condition.getType());
			            predicatesList.add(predicate);
			        }
		         
		        Predicate[] predicates = new Predicate[predicatesList.size()];
		        // Both tests are joined with AND; an empty example returns all rows.
		        query.where(predicatesList.toArray(predicates));
		        // Descending timestamp order replaces any ordering already set on the query.
		        query.orderBy(cb.desc(root.get("timestamp").as(Long.class))); 
		        return query.getRestriction();
	}
	
	public static MomentSpecification of(Moment condition) {
		return new MomentSpecification(condition);
	}

}
