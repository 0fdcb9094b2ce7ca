/*
 * Not mapped to a table. Because equals and hashCode read only id, adding an edited copy to a set
 * that already holds the app leaves the old copy in place, since HashSet.add keeps the existing
 * equal element.
 */
package com.galvanix.lvxin.model;

import java.util.Objects;

/**
 * An app shown in the client's app list; only cached (MicroAppRedisTemplate), the same app being the same id.
 */
public class MicroApp {

	private long id;

	private String code;

	private String name;

	private String url;

	private String color;

	private int sort;

	private long timestamp;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof MicroApp && ((MicroApp) other).id == id;
	}

	@Override
	public int hashCode() {
		// Hashing the same single field that equals compares keeps equal apps in the same hash
		// bucket.
		return Objects.hash(id);
	}
}
