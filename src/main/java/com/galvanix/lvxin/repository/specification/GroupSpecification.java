/*
 * Turns a Group example object into a JPA Criteria filter for Spring Data repository queries. The
 * static of factory wraps the example, and toPredicate reads its filled fields, ANDs one test per
 * field and sorts the rows by descending id. An example with nothing filled matches every row.
 */
package com.galvanix.lvxin.repository.specification;

import com.galvanix.lvxin.model.Group;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.apache.commons.lang3.StringUtils;
import org.springframework.data.jpa.domain.Specification;

public  class GroupSpecification implements Specification<Group> {

	
	/**
	 * Example whose filled fields become filters; it must be non-null, because toPredicate reads
	 * it without a check.
	 */
	private Group condition;
	
	private GroupSpecification(Group condition){
		 this.condition =condition;
	}
	
	@Override
	public Predicate toPredicate(Root<Group> root, CriteriaQuery<?> query, CriteriaBuilder cb) {
		 
		        List<Predicate> predicatesList = new ArrayList<>();
		        
		        if(condition.getId() != null){
		            Predicate predicate = cb.equal(root.get("id").as(Long.class), condition.getId());
		            predicatesList.add(predicate);
		        }
		        
		        // isNotBlank skips null, empty and whitespace-only text, so a founder of "  " adds
		        // no test, while id above only needs to be non-null.
		        if(StringUtils.isNotBlank(condition.getFounder())){
		            Predicate predicate = cb.equal(root.get("founder").as(String.class), condition.getFounder());
		            predicatesList.add(predicate);
		        }
		        
		        if(StringUtils.isNotBlank(condition.getCategory())){
		            Predicate predicate = cb.equal(root.get("category").as(String.class), condition.getCategory());
		            predicatesList.add(predicate);
		        }
		        
		        if(StringUtils.isNotBlank(condition.getName())){
		            // Contains match: a name of "li" becomes the pattern %li%, which finds any
		            // name holding li anywhere.
		            Predicate predicate = cb.like(root.get("name").as(String.class), "%"+condition.getName()+"%");
		            predicatesList.add(predicate);
		        }
		        
		        Predicate[] predicates = new Predicate[predicatesList.size()];
		        // where joins the predicates with AND and replaces any earlier restriction; an
		        // empty array leaves the query unrestricted.
		        query.where(predicatesList.toArray(predicates));
		        // Ordering is set on the query itself and replaces any ordering set before, so
		        // newest ids come first.
		        query.orderBy(cb.desc(root.get("id").as(Long.class)));
		        return query.getRestriction();
	}
	
	public static GroupSpecification of(Group condition) {
		return new GroupSpecification(condition);
	}

}
