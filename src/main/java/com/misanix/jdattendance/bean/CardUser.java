/*
 * Carries one card record as plain mutable fields with no checks or derived values. Callers either
 * pass all seven values to the full constructor, or start from the empty constructor and use the
 * setters; readers use the getters.
 */
package com.misanix.jdattendance.bean;

/**
 * 本地卡号表carduser中的一条记录
 */
public class CardUser {
	private Long id;
	private String cardSignature;
	/**
	 * A primitive, so it reads 0 until set, while the Long and String fields read null.
	 */
	private int userType;
	private String userName;
	private String relation;
	private Long classId;
	private String className;

	/**
	 * Leaves every field at its default, for code that fills the record through the setters.
	 */
	public CardUser() {

	}

	public CardUser(Long id, String cardSignature, int userType,
			String userName, String relation, Long classId, String className) {
		this.id = id;
		this.cardSignature = cardSignature;
		this.userType = userType;
		this.userName = userName;
		this.relation = relation;
		this.classId = classId;
		this.className = className;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getCardSignature() {
		return cardSignature;
	}

	public void setCardSignature(String cardSignature) {
		this.cardSignature = cardSignature;
	}

	public int getUserType() {
		return userType;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getRelation() {
		return relation;
	}

	public void setRelation(String relation) {
		this.relation = relation;
	}

	public Long getClassId() {
		return classId;
	}

	public void setClassId(Long classId) {
		this.classId = classId;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}
}
