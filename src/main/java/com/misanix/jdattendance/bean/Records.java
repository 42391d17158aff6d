/*
 * Mutable row object for the records table; MyRecords fills it through the six-argument
 * constructor when reading rows.
 */
package com.misanix.jdattendance.bean;

public class Records {
	/**
	 * The table's autoincrement ID; stays 0 for an instance built with the no-argument
	 * constructor.
	 */
	private int id;
	private String cardSignature;
	private String date;
	private String localPhoto;
	/**
	 * Maps to the CLOULDPHOTO column, which query_table_md5_null tests for null.
	 */
	private String cloudPhoto;
	/**
	 * Mirrors FLAG; query_table_flag selects only rows where it is 0.
	 */
	private Long flag;
	

	/**
	 * Leaves all fields at defaults; MyRecords.query_table(String) returns such an object when no
	 * row matches.
	 */
	public Records() {

	}

	public Records(int id, String cardSignature, String date,
			String localPhoto, String cloudPhoto,Long flag) {
		this.id = id;
		this.cardSignature = cardSignature;
		this.date = date;
		this.localPhoto = localPhoto;
		this.cloudPhoto = cloudPhoto;
		this.flag = flag;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getCardSignature() {
		return cardSignature;
	}

	public void setCardSignature(String cardSignature) {
		this.cardSignature = cardSignature;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getLocalPhoto() {
		return localPhoto;
	}

	public void setLocalPhoto(String localPhoto) {
		this.localPhoto = localPhoto;
	}

	public String getCloudPhoto() {
		return cloudPhoto;
	}

	public void setCloudPhoto(String cloudPhoto) {
		this.cloudPhoto = cloudPhoto;
	}
	
	public Long getFlag() {
		return flag;
	}

	public void setFlag(Long flag) {
		this.flag = flag;
	}

	@Override
	public String toString() {
		return "Records [id=" + id +", cardSignature=" + cardSignature
				+ ", date=" + date +", localPhoto=" + localPhoto +  ", cloudPhoto=" + cloudPhoto
				+ ", flag=" + flag + "]";
	}

}
