/*
 * Holds one bank branch record: text fields for branch, centre, district, state, city, address,
 * contact, bank, bank code, MICR and IFSC, plus three boolean flags, RTGS, NEFT and IMPS. Each
 * text getter except getMICR passes its field through the inherited getValidString before
 * returning it. The boolean getters return the raw field, which is false until it is set. Every
 * setter stores its value unchanged, with no validation, and the accessors keep the upper-case
 * field names as they stand.
 */
package com.app.model;

import com.app.appbase.AppBaseModel;

public class IfscModel extends AppBaseModel {

	private String BRANCH;
	private String CENTRE;
	private String DISTRICT;
	private String STATE;
	private String ADDRESS;
	private String CONTACT;
	private boolean RTGS;
	private String CITY;
	private boolean NEFT;
	private boolean IMPS;
	private String MICR;
	private String BANK;
	private String BANKCODE;
	private String IFSC;

	public String getBRANCH() {
		return getValidString(BRANCH);
	}

	public void setBRANCH(String BRANCH) {
		this.BRANCH = BRANCH;
	}

	public String getCENTRE() {
		return getValidString(CENTRE);
	}

	public void setCENTRE(String CENTRE) {
		this.CENTRE = CENTRE;
	}

	public String getDISTRICT() {
		return getValidString(DISTRICT);
	}

	public void setDISTRICT(String DISTRICT) {
		this.DISTRICT = DISTRICT;
	}

	public String getSTATE() {
		return getValidString(STATE);
	}

	public void setSTATE(String STATE) {
		this.STATE = STATE;
	}

	public String getADDRESS() {
		return getValidString(ADDRESS);
	}

	public void setADDRESS(String ADDRESS) {
		this.ADDRESS = ADDRESS;
	}

	public String getCONTACT() {
		return getValidString(CONTACT);
	}

	public void setCONTACT(String CONTACT) {
		this.CONTACT = CONTACT;
	}

	public boolean isRTGS() {
		return RTGS;
	}

	public void setRTGS(boolean RTGS) {
		this.RTGS = RTGS;
	}

	public String getCITY() {
		return getValidString(CITY);
	}

	public void setCITY(String CITY) {
		this.CITY = CITY;
	}

	public boolean isNEFT() {
		return NEFT;
	}

	public void setNEFT(boolean NEFT) {
		this.NEFT = NEFT;
	}

	public boolean isIMPS() {
		return IMPS;
	}

	public void setIMPS(boolean IMPS) {
		this.IMPS = IMPS;
	}

	/**
	 * Unlike the other text getters, returns the stored field without getValidString, so callers
	 * get null when nothing was set.
	 */
	public String getMICR() {
		return MICR;
	}

	public void setMICR(String MICR) {
		this.MICR = MICR;
	}

	public String getBANK() {
		return getValidString(BANK);
	}

	public void setBANK(String BANK) {
		this.BANK = BANK;
	}

	public String getBANKCODE() {
		return getValidString(BANKCODE);
	}

	public void setBANKCODE(String BANKCODE) {
		this.BANKCODE = BANKCODE;
	}

	public String getIFSC() {
		return getValidString(IFSC);
	}

	public void setIFSC(String IFSC) {
		this.IFSC = IFSC;
	}
}
