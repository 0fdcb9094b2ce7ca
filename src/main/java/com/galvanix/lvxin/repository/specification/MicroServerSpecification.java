/*
 * Builds a JPA Criteria filter for MicroServer rows from an example object created through of. An
 * account tests for equality and a name tests for containment. The two tests are joined with AND.
 * No ordering is set, so row order is left to the caller and the database.
 */
package com.galvanix.lvxin.repository.specification;

import com.galvanix.lvxin.model.MicroServer;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.apache.commons.lang3.StringUtils;
import org.springframework.data.jpa.domain.Specification;

public  class MicroServerSpecification implements Specification<MicroServer> {

	
	/**
	 * Example holding the filter values; it must be non-null.
	 */
	private MicroServer condition;
	
	private MicroServerSpecification(MicroServer condition){
		 this.condition =condition;
	}
	
	@Override
	public Predicate toPredicate(Root<MicroServer> root, CriteriaQuery<?> query, CriteriaBuilder cb) {
		 
		        List<Predicate> predicatesList = new ArrayList<>();
		        
		        // account is a Long here and is only checked for null, so any number, including
		        // zero, becomes a filter.
		        if(condition.getAccount() != null){
		            Predicate predicate = cb.equal(root.get("account").as(Long.class), condition.getAccount());
		            predicatesList.add(predicate);
		        }
		        
		        if(StringUtils.isNotBlank(condition.getName())){
		            // A name of "api" becomes %api%, matching any name containing it.
		            Predicate predicate = cb.like(root.get("name").as(String.class), "%"+condition.getName()+"%");
		            predicatesList.add(predicate);
		        }
		        
		        Predicate[] predicates = new Predicate[predicatesList.size()];
		        // With neither field set, the array is empty and the query is left unrestricted.
		        query.where(predicatesList.toArray(predicates));
		        return query.getRestriction();
	}
	
	public static MicroServerSpecification of(MicroServer condition) {
		return new MicroServerSpecification(condition);
	}

}
