/*
 * Builds a JPA Criteria filter for Organization rows from an Organization example. Code and
 * parentCode match exactly, and name matches as a substring. Every test present is joined with
 * AND. Filling only parentCode lists the rows whose parentCode equals that value. No ordering is
 * set.
 */
package com.galvanix.lvxin.repository.specification;

import com.galvanix.lvxin.model.Organization;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.apache.commons.lang3.StringUtils;
import org.springframework.data.jpa.domain.Specification;

public  class OrganizationSpecification implements Specification<Organization> {

	
	/**
	 * Example supplying code, parentCode and name; it must be non-null.
	 */
	private Organization condition;
	
	private OrganizationSpecification(Organization condition){
		 this.condition =condition;
	}
	
	@Override
	public Predicate toPredicate(Root<Organization> root, CriteriaQuery<?> query, CriteriaBuilder cb) {
		 
		        List<Predicate> predicatesList = new ArrayList<>();
		        
		        if(StringUtils.isNotBlank(condition.getCode())){
		            Predicate predicate = cb.equal(root.get("code").as(String.class), condition.getCode());
		            predicatesList.add(predicate);
		        }
		        
		        // Exact match on the parent reference; combined with the code test above, both
		        // must hold for a row to match.
		        if(StringUtils.isNotBlank(condition.getParentCode())){
		            Predicate predicate = cb.equal(root.get("parentCode").as(String.class), condition.getParentCode());
		            predicatesList.add(predicate);
		        }
		        
		        if(StringUtils.isNotBlank(condition.getName())){
		            // A name of "sales" becomes %sales%, so any name containing it matches.
		            Predicate predicate = cb.like(root.get("name").as(String.class), "%"+condition.getName()+"%");
		            predicatesList.add(predicate);
		        }
		        
		        Predicate[] predicates = new Predicate[predicatesList.size()];
		        // With nothing filled, the array is empty and every organization is returned.
		        query.where(predicatesList.toArray(predicates));
		        return query.getRestriction();
	}
	
	public static OrganizationSpecification of(Organization condition) {
		return new OrganizationSpecification(condition);
	}

}
