/*
 * Holds one payment account in mutable fields: account and card identification, the entered card
 * details, two boolean flags and a balance. The constructor sets all twelve fields, and each field
 * has a getter and setter that does no validation. OrderConstants keeps one instance as its shared
 * creditCard.
 */
package com.com.le6end4.ordering.data;

public class DataPaymentOlo {
	String accountId;
	String accountType;
	String cardSuffix;
	String cardType;
	String cardDescription;
	/**
	 * accountNumber, expirationDate, securityCode and zipCode are plain strings with no format
	 * checks, so callers decide their layout.
	 */
	String accountNumber;
	String expirationDate;
	String securityCode;
	String zipCode;

	/**
	 * justAdded and checked carry no behavior here; they change only through the constructor,
	 * setIsJustAdded and setChecked.
	 */
	boolean justAdded;
	boolean checked;
	/**
	 * Stored as a double with no range check, so a negative or fractional balance is kept as
	 * given.
	 */
	double balance;

	/**
	 * Argument order matches the field order above. Most parameters are Strings, so swapping two
	 * adjacent ones still compiles without error.
	 */
	public DataPaymentOlo(String accountId, String accountType, String cardSuffix, String cardType,
	                      String cardDescription,
	                      String accountNumber,
	                      String expirationDate,
	                      String securityCode,
	                      String zipCode,
	                      boolean justAdded,
	                      boolean checked,
	                      double balance
	) {
		super();
		this.accountId = accountId;
		this.accountType = accountType;
		this.cardSuffix = cardSuffix;
		this.cardType = cardType;
		this.cardDescription = cardDescription;
		this.accountNumber = accountNumber;
		this.expirationDate = expirationDate;
		this.securityCode = securityCode;
		this.zipCode = zipCode;
		this.justAdded = justAdded;
		this.checked = checked;
		this.balance = balance;
	}

	public double getBalance() {
		return balance;
	}

	public void setBalance(double balance) {
		this.balance = balance;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public String getAccountId() {
		return accountId;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public String getAccountType() {
		return accountType;
	}

	public void setAccountType(String accountType) {
		this.accountType = accountType;
	}

	public String getAccountNumber() {
		return accountNumber;
	}

	public void setAccountNumber(String accountNumber) {
		this.accountNumber = accountNumber;
	}

	public String getExpirationDate() {
		return expirationDate;
	}

	public void setExpirationDate(String expirationDate) {
		this.expirationDate = expirationDate;
	}

	public String getSecurityCode() {
		return securityCode;
	}

	public void setSecurityCode(String securityCode) {
		this.securityCode = securityCode;
	}

	public String getZipCode() {
		return zipCode;
	}

	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}

	public String getCardSuffix() {
		return cardSuffix;
	}

	public void setCardSuffix(String cardSuffix) {
		this.cardSuffix = cardSuffix;
	}

	public String getCardType() {
		return cardType;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	public String getCardDescription() {
		return cardDescription;
	}

	public void setCardDescription(String cardDescription) {
		this.cardDescription = cardDescription;
	}

	public boolean isJustAdded() {
		return justAdded;
	}

	public void setIsJustAdded(boolean justAdded) {
		this.justAdded = justAdded;
	}
}
